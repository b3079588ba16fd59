/*
 * Shows a list of Bookcase models as cards in a RecyclerView. The owner assigns the public
 * bookcases list and listener before attaching the adapter. onCreateViewHolder inflates
 * item_bookcase and looks up each view once into a BookcaseViewHolder. onBindViewHolder fills
 * those views from the bookcase at the given position and installs a click listener that carries
 * the listener and that bookcase.
 */
package bookcase.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Bookcase;

import app.booklibrary.support.ShelfIcons;

import java.util.List;

public final class BookcaseAdapter extends RecyclerView.Adapter {
    public BookcaseListActions listener;
    /**
     * Read by position on every bind and on every count, so it must be non-null before the
     * RecyclerView lays out.
     */
    public List<Bookcase> bookcases;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Bookcase bookcase = (Bookcase)this.bookcases.get(position);
        BookcaseViewHolder bookcaseViewHolder = (BookcaseViewHolder) holder;
        bookcaseViewHolder.getClass();
        String name = bookcase.getName();
        bookcaseViewHolder.nameView.setText(name);
        // The count is followed directly by the text_shelves_suffix string with no separator
        // added, so a count of 3 yields "3" plus the suffix.
        String shelfCountText = "" + bookcase.getShelfCount() + bookcaseViewHolder.itemView.getContext().getString(R.string.text_shelves_suffix);
        bookcaseViewHolder.shelfCountView.setText(shelfCountText);
        String description = bookcase.getDescription();
        TextView descriptionView = bookcaseViewHolder.descriptionView;

        // Both branches set the visibility because holders are recycled: without the VISIBLE call,
        // a holder hidden for an earlier item with no description would stay hidden.
        if (description == null || bookcase.getDescription().isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(bookcase.getDescription());
            descriptionView.setVisibility(View.VISIBLE);
        }

        ShelfIcons.setIcon(bookcaseViewHolder.iconView, bookcase.getIconName());
        // A new listener is built on every bind, so the card refers to the bookcase now at this
        // position and not to one bound earlier.
        com.google.android.material.snackbar.ItemClickListener cardClickListener = new com.google.android.material.snackbar.ItemClickListener(5, this.listener, bookcase);
        bookcaseViewHolder.cardView.setOnClickListener(cardClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookcase, parent, false);
        BookcaseViewHolder viewHolder = new BookcaseViewHolder(itemView);
        viewHolder.iconView = (ImageView)itemView.findViewById(R.id.iv_bookcase_icon);
        viewHolder.nameView = (TextView)itemView.findViewById(R.id.tv_bookcase_name);
        viewHolder.descriptionView = (TextView)itemView.findViewById(R.id.tv_bookcase_description);
        viewHolder.shelfCountView = (TextView)itemView.findViewById(R.id.tv_shelf_count);
        viewHolder.cardView = (CardView)itemView.findViewById(R.id.card_view);
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return this.bookcases.size();
    }
}
