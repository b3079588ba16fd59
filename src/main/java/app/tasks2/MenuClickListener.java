/*
 * Dispatches menu clicks by action: 0 opens notifications, 1 forces a sync, 2 opens the terms, and
 * any other value opens the privacy policy in DocumentViewerActivity.
 */
package app.tasks2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.booklibrary.support.NetworkChecker;
import tasks.BookActionListener;
import app.tasks.TaskRunnable;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.MainActivity;
import com.library.booklibrary.ui.legal.DocumentViewerActivity;

import notifications.NotificationsFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MenuClickListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(action) {
            case 0:
                // Otwórz ekran powiadomień
                activity.showFragment(new NotificationsFragment());
                break;

            case 1:
                // Wymuś synchronizację
                Toast.makeText(activity, activity.getString(R.string.toast_forcing_sync), Toast.LENGTH_SHORT).show();

                // Wyczyść cache NetworkChecker aby wymusić rzeczywiste odpytanie serwera
                NetworkChecker.lastCheckTime.set(0L);
                AtomicBoolean checking = NetworkChecker.checking;
                // Zeroing lastCheckTime above clears the cached check time; compareAndSet then
                // claims the checking flag, so only one check is queued at a time and a click
                // while one is running skips it.
                if (checking.compareAndSet(false, true)) {
                    NetworkChecker.executor.execute(new BookActionListener(activity, 3));
                }

                // The background task starts on its own thread whether or not a network check was
                // queued.
                new Thread(new TaskRunnable(28, activity, activity.getApplicationContext())).start();
                break;

            case 2:
                // Regulamin
                Intent termsIntent = new Intent(activity, DocumentViewerActivity.class);
                // The viewer picks the document from these two extras; the terms and privacy
                // branches differ only in document_type.
                termsIntent.putExtra("document_type", "terms");
                termsIntent.putExtra("document_version", "1");
                activity.startActivity(termsIntent);
                break;

            default:
                // Polityka prywatności
                Intent privacyIntent = new Intent(activity, DocumentViewerActivity.class);
                privacyIntent.putExtra("document_type", "privacy");
                privacyIntent.putExtra("document_version", "1");
                activity.startActivity(privacyIntent);
                break;
        }
    }
}
