package app.melmetra.ui;

import app.repository.ShelfHolder;

import com.library.booklibrary.ui.shelf.MelmeTraActivity;

// Trzyma aktywność regału dla wywołań zwrotnych
public final class MelmeTraRef implements ShelfHolder {
    /**
     * MelmeTraErrorRunnable reads this to reach the activity on error.
     */
    public final MelmeTraActivity activity;
    public MelmeTraRef(MelmeTraActivity activity) {
        this.activity = activity;
    }
}
