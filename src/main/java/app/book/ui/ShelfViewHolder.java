/*
 * Holds the name, location and card views that ShelfAdapter looks up once at creation and fills on
 * every bind.
 */
package app.book.ui;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class ShelfViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView location;
    public CardView card;

    public static final int viewType = 0;

    public ShelfViewHolder(
            View view) {
        super(view);
    }
}
