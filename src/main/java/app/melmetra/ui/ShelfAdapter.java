/*
 * Binds each Shelf to an item_shelf card showing its name, a book count with a string suffix, an
 * optional description and an icon that ShelfIcons picks from the icon name. setShelves swaps the
 * list and redraws every row. A tap on a card goes to clickListener through an ItemClickListener
 * that carries that shelf. clickListener is read during binding, so it should be set before rows
 * are bound.
 */
package app.melmetra.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.booklibrary.support.ShelfIcons;
import bookcase.ui.BookcaseNavigationListener;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Shelf;

import java.util.List;

/**
 * Adapter REGAŁÓW (displays list of Shelf objects)
 */
public final class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Shelf> shelves;
    public BookcaseNavigationListener clickListener;

    public void setShelves(List<Shelf> shelves) {
        String countStr = shelves != null ? String.valueOf(shelves.size()) : "null";

        if (shelves != null) {
            for (Shelf s : shelves) {
                String booksInsideShelf = s.getBooks() != null ? String.valueOf(s.getBooks().size()) : "null";
            }
        }

        // The caller's list is stored as given, so changes made to it later appear only after
        // another notify call.
        this.shelves = shelves;
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing.
        return shelves == null ? 0 : shelves.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShelfViewHolder viewHolder = (ShelfViewHolder) holder;
        Shelf shelf = shelves.get(position);

        String name = shelf.getName();
        viewHolder.nameView.setText(name);

        // A shelf whose book list is null counts as 0, giving "0" followed by the suffix.
        int booksCount = shelf.getBooks() != null ? shelf.getBooks().size() : 0;
        String countText = booksCount + viewHolder.itemView.getContext().getString(R.string.text_books_suffix);
        viewHolder.bookCountView.setText(countText);

        // Holders are recycled, so the description must be made VISIBLE again explicitly. A null
        // or empty description uses GONE so it leaves no blank space.
        if (shelf.getDescription() != null && !shelf.getDescription().isEmpty()) {
            viewHolder.descriptionView.setText(shelf.getDescription());
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descriptionView.setVisibility(View.GONE);
        }

        String iconName = shelf.getIconName();
        ShelfIcons.setIcon(viewHolder.iconView, iconName);

        // A new listener is created on each bind so a recycled card always reports the shelf it
        // currently shows.
        viewHolder.cardView.setOnClickListener(new com.google.android.material.snackbar.ItemClickListener(9, clickListener, shelf));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_shelf, parent, false);
        ShelfViewHolder holder = new ShelfViewHolder(view);
        // The child views are looked up once per holder and cached in its fields for later binds.
        holder.iconView = (ImageView) view.findViewById(R.id.iv_shelf_icon);
        holder.nameView = (TextView) view.findViewById(R.id.tv_shelf_name);
        holder.descriptionView = (TextView) view.findViewById(R.id.tv_shelf_description);
        holder.bookCountView = (TextView) view.findViewById(R.id.tv_book_count);
        holder.cardView = (CardView) view.findViewById(R.id.card_view);
        return holder;
    }
}
