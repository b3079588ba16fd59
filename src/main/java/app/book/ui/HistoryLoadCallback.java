package app.book.ui;

import com.google.android.material.button.MaterialButton;

import java.util.List;

import app.repository.ShelfCallback;
import app.tasks2.DispatchTask;
import tasks.TaskRunnable;

/**
 * Callback obsługujący ładowanie historii wypożyczeń książki
 */
public final class HistoryLoadCallback implements ShelfCallback {
    // ========================================
    // POLA INSTANCJI
    // ========================================

    /**
     * Referencja do dialogu, dla dostępu do activity
     */
    public final BookDetailsDialog controller;

    /**
     * Przycisk historii przekazywany do obsługi wyniku
     */
    public final MaterialButton historyButton;

    // ========================================
    // KONSTRUKTOR
    // ========================================

    /**
     * Tworzy nowy callback dla ładowania historii
     *
     * @param controller Dialog, dla dostępu do activity
     * @param historyButton Przycisk historii
     */
    public HistoryLoadCallback(BookDetailsDialog controller, MaterialButton historyButton) {
        // The controller supplies the activity whose UI thread handles both outcomes.
        this.controller = controller;
        this.historyButton = historyButton;
    }

    // ========================================
    // IMPLEMENTACJA ShelfCallback
    // ========================================

    /**
     * Przekazuje załadowaną listę wypożyczeń do obsługi na wątku UI.
     *
     * @param data Lista wypożyczeń
     */
    @Override
    public final void onResult(Object data, boolean fromCache) {
        // The result hops to the activity's UI thread together with historyButton, so the UI task
        // can update the button for the outcome. fromCache does not change the handling.
        List loans = (List) data;
        controller.activity.runOnUiThread(
                new TaskRunnable(this, loans, historyButton, 21)
        );
    }

    /**
     * Przekazuje obsługę błędu ładowania historii na wątek UI.
     *
     * @param error Komunikat błędu z repozytorium
     */
    @Override
    public final void onError(String error) {
        // The error message is not forwarded. Only the button goes to the error task.
        controller.activity.runOnUiThread(
                new DispatchTask(8,
                        this,
                        historyButton
                )
        );
    }
}
