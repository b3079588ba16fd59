package app.books.list;

import androidx.recyclerview.widget.RecyclerView;

import databinding.CompactBookBinding;

/**
 * A row of the compact book layout; onBindViewHolder reads its binding and its adapter's prefs.
 */
public final class CompactViewHolder extends RecyclerView.ViewHolder {
    public final BookListAdapter adapter;
    public final CompactBookBinding binding;

    public CompactViewHolder(BookListAdapter adapter, CompactBookBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
