/*
 * Caches the views of one item_notification row so binding does not search the hierarchy each
 * time. The root view is cast to MaterialCardView, and the other seven fields are looked up by id.
 * The adapter uses every field.
 */
package notifications;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.library.booklibrary.R;

/**
 * ViewHolder dla pojedynczego powiadomienia
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    
    public final MaterialCardView card;
    public final ImageView icon;
    public final TextView title;
    public final TextView message;
    public final TextView time;
    public final ImageButton acknowledgeButton;
    public final ImageButton deleteButton;
    /**
     * The adapter shows this only for unread notifications.
     */
    public final View unreadIndicator;
    
    public NotificationViewHolder(View itemView) {
        super(itemView);
        
        // Throws ClassCastException if the layout root is anything other than a MaterialCardView.
        card = (MaterialCardView) itemView;
        icon = itemView.findViewById(R.id.notificationIcon);
        title = itemView.findViewById(R.id.notificationTitle);
        message = itemView.findViewById(R.id.notificationMessage);
        time = itemView.findViewById(R.id.notificationTime);
        acknowledgeButton = itemView.findViewById(R.id.btnAcknowledge);
        deleteButton = itemView.findViewById(R.id.btnDelete);
        unreadIndicator = itemView.findViewById(R.id.unreadIndicator);
    }
}
