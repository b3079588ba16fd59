/*
 * Connects MelmeTraActivity to the bottom bar and to two activity results. The bookcases item
 * closes the activity, the other known items ask it to open the matching main tab, and unknown ids
 * return false so the bar does not select them. Both results go to the BookDetailsDialog stored in
 * the activity's positionUpdater: a picked contact goes to onContactPicked, and a granted
 * permission launches a contact picker through the dialog's host.
 */
package app.melmetra.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationBarView;
import com.library.booklibrary.R;
import com.library.booklibrary.ui.shelf.MelmeTraActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.book.ui.BookDetailsDialog;
import app.book.ui.BorrowDialogState;

/**
 * Bottom navigation and activity-result handler for MelmeTraActivity. kind picks which result
 * it expects: 0 a contact pick, any other value a permission answer.
 */
public final class MelmeTraNavListener implements ActivityResultCallback, NavigationBarView.OnItemSelectedListener {

    /**
     * Only the difference between 0 and non-zero matters, and only in onActivityResult; navigation
     * ignores it.
     */
    public final int kind;

    public final MelmeTraActivity activity;

    public MelmeTraNavListener(MelmeTraActivity melmeTraActivity, int kind) {
        this.kind = kind;
        this.activity = melmeTraActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MelmeTraActivity melmeTraActivity = this.activity;
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_books) {
            melmeTraActivity.openMainTab(R.id.navigation_books);
            return true;
        }
        // Bookcases finishes this activity instead of calling openMainTab like the other items.
        if (itemId == R.id.navigation_bookcases) {
            melmeTraActivity.finish();
            return true;
        }
        if (itemId == R.id.navigation_loans) {
            melmeTraActivity.openMainTab(R.id.navigation_loans);
            return true;
        }
        if (itemId == R.id.navigation_deleted) {
            melmeTraActivity.openMainTab(R.id.navigation_deleted);
            return true;
        }
        if (itemId != R.id.navigation_settings) {
            return false;
        }
        melmeTraActivity.openMainTab(R.id.navigation_settings);
        return true;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        MelmeTraActivity melmeTraActivity = this.activity;
        switch (i) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                // -1 is Activity.RESULT_OK. A cancelled pick (RESULT_CANCELED, 0) is dropped
                // without a message.
                if (result.getResultCode() == -1) {
                    BookDetailsDialog bookDetailsDialog = melmeTraActivity.positionUpdater;
                    // positionUpdater may be null, and in that case a picked contact is ignored.
                    if (bookDetailsDialog != null) {
                        bookDetailsDialog.onContactPicked(result.getData());
                    }
                }
                return;
            default:
                Boolean isGranted = (Boolean) obj;
                // When permission is granted and a dialog is stored, an ACTION_PICK on Contacts is
                // launched. If host is null the method still returns without a toast.
                if (isGranted.booleanValue()) {
                    BookDetailsDialog bookDetailsDialog2 = melmeTraActivity.positionUpdater;
                    if (bookDetailsDialog2 != null) {
                        BorrowDialogState hostFragment = bookDetailsDialog2.host;
                        if (hostFragment != null) {
                            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                            hostFragment.contactLauncher.launch(intent);
                        }
                        return;
                    }
                }
                // This is reached on a denial, or on a grant while positionUpdater is null. For
                // example, a grant with no dialog open still shows the no-permission toast.
                Toast.makeText(melmeTraActivity, melmeTraActivity.getString(R.string.toast_no_contacts_permission), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
