package app.books.list;

import android.view.View;

import com.library.booklibrary.model.Book;

/**
 * A tap on a book row hands the book to the adapter's click function. The layout code (0 compact,
 * 1 detailed, 2 standard) does not change what happens.
 */
public final class BookClickListener implements View.OnClickListener {
    public final BookListAdapter adapter;
    public final Book book;
    public final int layout;

    public BookClickListener(BookListAdapter adapter, Book book, int layout) {
        this.adapter = adapter;
        this.book = book;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        adapter.bookRepository.invoke(book);
    }
}
