/*
 * Plain holder whose public view fields stay null until BookcaseAdapter.onCreateViewHolder assigns
 * them; the constructor only passes the item view to RecyclerView.ViewHolder.
 */
package bookcase.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one bookcase item.
 */
public final class BookcaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Equals the 0 returned by RecyclerView.Adapter's default getItemViewType, which
     * BookcaseAdapter does not override.
     */
    public static final int ITEM_VIEW_TYPE = 0;
    public ImageView iconView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView shelfCountView;
    public CardView cardView;

    public BookcaseViewHolder(View itemView) {
        super(itemView);
    }
}
