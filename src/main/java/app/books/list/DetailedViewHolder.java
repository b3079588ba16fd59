package app.books.list;

import androidx.recyclerview.widget.RecyclerView;

import databinding.DetailedBookBinding;

/**
 * A row of the detailed book layout; onBindViewHolder reads its binding and its adapter's prefs.
 */
public final class DetailedViewHolder extends RecyclerView.ViewHolder {
    public final BookListAdapter adapter;
    public final DetailedBookBinding binding;

    public DetailedViewHolder(BookListAdapter adapter, DetailedBookBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
