package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's display settings in the "BookLibrary" preferences: theme, colour scheme, list
 * layout ("book_layout": compact, standard or detailed) and what a book row shows.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE);
    }

    /**
     * The system keeps one preferences object per file, so every store reads the same values.
     */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    /**
     * The book list layout; "detailed" until the user picks another.
     */
    public final String getViewMode() {
        String mode = preferences.getString("book_layout", "detailed");
        return mode != null ? mode : "detailed";
    }

    public final String getLayoutMode() {
        return getViewMode();
    }
}
