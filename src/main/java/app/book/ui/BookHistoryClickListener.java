/*
 * Handles clicks in the history section of the book details dialog. It reaches the activity and
 * book through the HistoryLoadCallback's BookDetailsDialog. Action 0 opens BookHistoryActivity
 * with the book's id and title as extras. Any other action shows a short toast with the no-history
 * message.
 */
package app.book.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.BookHistoryActivity;

/**
 * Listener obsługujący kliknięcia przycisków w dialogu historii.
 */
public final class BookHistoryClickListener implements View.OnClickListener {

    public final int action;
    public final HistoryLoadCallback controller;

    public BookHistoryClickListener(HistoryLoadCallback controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Case 1 and the default branch are identical, so every non-zero action ends in the same
        // empty-history toast.
        switch (action) {
            case 0:

                BookDetailsDialog outerCtx = controller.controller;
                Intent intent = new Intent(outerCtx.activity, BookHistoryActivity.class);
                Book book = outerCtx.book;
                Long bookId = book.getId();
                String bookTitle = book.getTitle();

                intent.putExtra("book_id", bookId);
                // Both extras are read from the controller's book at click time, so they always
                // match the book the dialog currently shows.
                intent.putExtra("book_title", bookTitle);

                outerCtx.activity.startActivity(intent);
                break;
            case 1:

                Context context = controller.controller.activity;
                Toast.makeText(
                        context,
                        context.getString(R.string.empty_state_no_history_message),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            default:

                Context ctx = controller.controller.activity;
                Toast.makeText(
                        ctx,
                        ctx.getString(R.string.empty_state_no_history_message),
                        Toast.LENGTH_SHORT
                ).show();
                break;
        }
    }
}
