/*
 * Relays a book lookup result onto AddBookActivity's UI thread. A loaded book posts an
 * OperationDoneRunnable with code 21, and an error posts a DispatchTask with code 6 that carries
 * the message. The Book object itself is not passed on.
 */
package app.book.ui;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.repository.BookCallback;
import app.tasks2.DispatchTask;

public final class BookSearchCallback implements BookCallback
{
    public final AddBookActivity activity;

    public BookSearchCallback(AddBookActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBookLoaded(Book book)
    {
        Runnable task = new androidx.activity.OperationDoneRunnable(this, 21);

        this.activity.runOnUiThread(task);
    }

    @Override
    public void onError(String errorMessage)
    {
        Runnable task = new DispatchTask(6, this, errorMessage);

        this.activity.runOnUiThread(task);
    }
}
