/*
 * RecyclerView adapter that lists Shelf objects from the shelves field and binds each one to the
 * views a ShelfViewHolder caches when it is created. shelves must be set before the RecyclerView
 * asks for items, because getItemCount reads it directly. Each card's click is wired to the
 * listener field together with its shelf.
 */
package app.book.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Shelf;

import java.util.List;

/** Simplified adapter showing only shelf name and location. */
public final class ShelfAdapter
        extends
        RecyclerView.Adapter {

    public List shelves;
    public i0.BookItemListener listener;

    @Override
    public int getItemCount() {
        return shelves.size();
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            int i) {
        ShelfViewHolder holder =
                (ShelfViewHolder) viewHolder;
        Shelf shelf =
                (Shelf) shelves.get(i);
        String name =
                shelf.getName();
        holder.name.setText(name);

        // The bookcase label is joined directly to the bookcase name, or to the text_none string
        // when the name is null. No space is added, so any separator must come from the label
        // resource.
        String location =
                holder.itemView
                        .getContext()
                        .getString(R.string.label_bookcase)
                        + (shelf.getBookcaseName() != null
                                ? shelf.getBookcaseName()
                                : holder.itemView
                                        .getContext()
                                        .getString(
                                                R.string.text_none));
        holder.location.setText(location);

        // A new click listener is made on every bind, so the card reports the shelf now at this
        // position and not one bound earlier to a recycled holder.
        com.google.android.material.snackbar.ItemClickListener clickListener =
                new com.google.android.material.snackbar.ItemClickListener(4, this.listener, shelf);
        holder.card.setOnClickListener(clickListener);
    }

    @Override
    public ShelfViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        View view =
                LayoutInflater.from(parent
                        .getContext())
                        .inflate(
                                R.layout.item_shelf_simple,
                                parent, false);
        ShelfViewHolder holder = createShelfViewHolder(view);
        return holder;
    }

    /**
     * Looking the views up once here means onBindViewHolder never calls findViewById.
     */
    private ShelfViewHolder createShelfViewHolder(View v) {
        ShelfViewHolder holder = new ShelfViewHolder(v);
        holder.name =
                v
                        .findViewById(
                                R.id.tv_shelf_name);
        holder.location =
                v
                        .findViewById(
                                R.id.tv_shelf_location);
        holder.card =
                v.findViewById(
                        R.id.card_view);
        return holder;
    }
}
