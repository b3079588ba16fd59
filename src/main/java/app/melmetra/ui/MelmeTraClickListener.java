/*
 * Handles a dialog choice on the shelf screen, with the branch fixed by kind at construction. Kind
 * 0 sorts the adapter's current list by title, author or pages. Kind 1 shows the progress bar and
 * queues a repository task for the shelf on the repository's executor, with MelmeTraRef receiving
 * the outcome. Any other kind either opens AddBookActivity for this shelf or shows
 * AddExistingBookDialog. In every kind, which is the index of the item picked in that dialog.
 */
package app.melmetra.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tasks.TaskRunnable;
import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.AddBookActivity;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;
import util.MapBuilder;

import java.util.List;

/**
 * Obsługa dialogów ekranu regału: 0 – wybór sortowania, 1 – zadanie repozytorium dla regału,
 * pozostałe – dodawanie książki do regału.
 */
public final class MelmeTraClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MelmeTraActivity activity;

    public MelmeTraClickListener(MelmeTraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                List<Book> booksToSort = activity.booksAdapter.getCurrentList();
                // A null or empty list shows a toast instead of sorting. A which above 2 falls
                // through the inner switch and does nothing.
                if (booksToSort != null && !booksToSort.isEmpty()) {
                    switch (which) {
                        case 0:
                            activity.sortBooks("title", booksToSort);
                            break;

                        case 1:
                            activity.sortBooks("author", booksToSort);
                            break;

                        case 2:
                            activity.sortBooks("pages", booksToSort);
                            break;
                    }
                } else {
                    Toast.makeText(activity, "Brak książek do posortowania", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                // The progress bar is shown before the task is queued. MelmeTraErrorRunnable hides
                // it again when the error reaches MelmeTraRef.
                activity.progressBar.setVisibility(View.VISIBLE);
                androidx.appcompat.view.menu.BaseRepository repository = activity.shelfRepository;
                Long shelfId = activity.shelfId;
                MelmeTraRef callback = new MelmeTraRef(activity);
                // The MelmeTraRef is wrapped in a MapBuilder tagged 15, and that wrapper, not the
                // bare callback, is what TaskRunnable receives.
                MapBuilder wrappedCallback = new MapBuilder(callback, 15);
                // Zadanie repozytorium na jego wykonawcy; wynik trafia do MelmeTraRef
                repository.executor.execute(new TaskRunnable(repository, shelfId, wrappedCallback, 19));
                return;
            }
            default: {
                // Item 0 creates a new book on this shelf, and any other index adds an existing
                // book.
                if (which == 0) {
                    Intent intent = new Intent(activity, AddBookActivity.class);
                    // The shelf id travels as the "shelf_id" extra, a Long that may be null.
                    intent.putExtra("shelf_id", activity.shelfId);
                    activity.startActivity(intent);
                } else {
                    Long shelfId = activity.shelfId;
                    MelmeTraNavListener action = new MelmeTraNavListener(activity, 5);
                    AddExistingBookDialog booksDialog = new AddExistingBookDialog(activity);
                    // Both fields are assigned before show() is called.
                    booksDialog.shelfId = shelfId;
                    booksDialog.melmeTraListener = action;
                    booksDialog.show();
                }
                return;
            }
        }
    }
}
