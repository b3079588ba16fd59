/*
 * Binds each book of a list to an item_book row: title and author with fallback text, an ISBN line
 * only when one exists, and a Glide-loaded cover or a placeholder. setBooks swaps the list and
 * redraws every row, and each card's tap passes that row's book to clickListener.
 */
package app.book.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;

import java.util.List;

import i0.BookItemListener;

/**
 * A plain list of books to pick from (item_book), used by the shelf screen's "add an existing
 * book" dialog. Both fields must be set before the adapter is shown; a tap hands the book to
 * clickListener.
 */
public final class BookListAdapter extends RecyclerView.Adapter {
    public List books;
    public BookItemListener clickListener;

    /**
     * Shows the given books (AddExistingBookCallback's filtered list).
     */
    public final void setBooks(List books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
        // looked up again on every bind instead of being kept in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Book book = (Book) books.get(position);
        ((TextView) row.findViewById(R.id.tv_book_title)).setText(book.getTitle() != null ? book.getTitle() : "No Title");
        ((TextView) row.findViewById(R.id.tv_book_author)).setText(book.getAuthor() != null ? book.getAuthor() : "Unknown Author");
        TextView isbn = row.findViewById(R.id.tv_book_isbn);
        // Rows are recycled, so visibility is set in both branches; otherwise a line hidden for an
        // earlier book would stay hidden.
        if (book.getIsbn() != null && !book.getIsbn().isEmpty()) {
            isbn.setText("ISBN: " + book.getIsbn());
            isbn.setVisibility(View.VISIBLE);
        } else {
            isbn.setVisibility(View.GONE);
        }
        ImageView cover = row.findViewById(R.id.iv_book_cover);
        if (book.getCoverImageUrl() != null && !book.getCoverImageUrl().isEmpty()) {
            Glide.with(row.getContext()).load(book.getCoverImageUrl()).placeholder(R.drawable.ic_book_placeholder)
                    .error(R.drawable.ic_book_placeholder).into(cover);
        } else {
            // Also clears a cover left by the row's previous book.
            cover.setImageResource(R.drawable.ic_book_placeholder);
        }
        // Replaces the listener from the row's earlier binding; clickListener is read only at tap
        // time, so it just has to be set by then.
        row.findViewById(R.id.book_card).setOnClickListener(view -> clickListener.invoke(book));
    }
}
