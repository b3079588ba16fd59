package app.book.ui;

import com.library.booklibrary.model.Book;
import com.library.booklibrary.ui.book.AddBookActivity;

import app.repository.BookCallback;
import app.tasks2.DispatchTask;

/**
 * Callback zapisu książki; wyniki przekazuje na wątek UI aktywności.
 */
public final class BookSaveCallbackImpl implements BookCallback {
    // ========================================
    // POLA INSTANCJI
    // ========================================

    /**
     * Referencja do activity, na której wątku UI obsługiwany jest wynik.
     */
    public final AddBookActivity activity;

    // ========================================
    // KONSTRUKTOR
    // =======================================

    /**
     * Tworzy callback z referencją do activity.
     *
     * @param activity Activity dla dostępu do metod UI
     */
    public BookSaveCallbackImpl(AddBookActivity activity) {
        // Results from the save operation are handled on this activity's UI thread.
        this.activity = activity;
    }

    // ========================================
    // IMPLEMENTACJA BookCallback
    // ========================================

    /**
     * Obsługuje pomyślny zapis książki na wątku UI.
     *
     * @param book Książka zwrócona przez serwis
     */
    @Override
    public final void onBookLoaded(Book book) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise. The returned book is not passed to the UI task.
        androidx.activity.OperationDoneRunnable uiTask = new androidx.activity.OperationDoneRunnable(this, 22);
        activity.runOnUiThread(uiTask);
    }

    /**
     * Obsługuje błąd zapisu na wątku UI.
     *
     * @param error Komunikat błędu z serwisu
     */
    @Override
    public final void onError(String error) {
        DispatchTask uiTask = new DispatchTask(7, this, error);
        activity.runOnUiThread(uiTask);
    }
}
