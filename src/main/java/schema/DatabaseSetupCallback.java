package schema;

import android.content.Context;

import androidx.room.RoomDatabase;

/**
 * The callback AppDatabase registers on its builder. Nothing in the app overrides Room's hooks
 * here, so it keeps Room's defaults; the context it is built with is not needed.
 */
public final class DatabaseSetupCallback extends RoomDatabase.Callback {
    public DatabaseSetupCallback(Context context) {
    }
}
