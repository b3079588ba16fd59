package app.books.list;

import android.view.View;

import com.library.booklibrary.model.Book;

/**
 * A long press on a book row asks the adapter's long-click function, whose Boolean says whether
 * the press was consumed.
 */
public final class BookLongClickListener implements View.OnLongClickListener {
    public final BookListAdapter adapter;
    public final Book book;

    public BookLongClickListener(BookListAdapter adapter, Book book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public final boolean onLongClick(View view) {
        return Boolean.TRUE.equals(adapter.progressRepository.invoke(book));
    }
}
