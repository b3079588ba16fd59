/*
 * Caches the five views of a shelf card. The fields stay null until
 * ShelfAdapter.onCreateViewHolder assigns them right after construction.
 */
package app.melmetra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ShelfViewHolder extends RecyclerView.ViewHolder {
    public static final int ZERO = 0;

    public ImageView iconView;
    public TextView nameView;
    public TextView descriptionView;
    public TextView bookCountView;
    public CardView cardView;

    public ShelfViewHolder(View itemView) {
        super(itemView);
    }
}
