package app.books.list;

import androidx.recyclerview.widget.RecyclerView;

import databinding.StandardBookBinding;

/**
 * A row of the standard book layout; onBindViewHolder reads its binding and its adapter's prefs.
 */
public final class StandardViewHolder extends RecyclerView.ViewHolder {
    public final BookListAdapter adapter;
    public final StandardBookBinding binding;

    public StandardViewHolder(BookListAdapter adapter, StandardBookBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
