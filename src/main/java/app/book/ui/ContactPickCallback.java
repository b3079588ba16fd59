/*
 * Receives launcher results for DeletedBooksFragment: action 0 for a contact pick, any other
 * action for the contacts permission request. A successful pick is passed to the fragment's host
 * dialog. A granted permission starts the contact picker through the host's BorrowDialogState. A
 * denial, or a grant with no host, ends in a toast.
 */
package app.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * Obsługa wyników launcherów (wybór kontaktu, uprawnienia) dla DeletedBooksFragment.
 */
public final class ContactPickCallback implements androidx.activity.result.ActivityResultCallback {

    public final int action;
    public final DeletedBooksFragment fragment;

    public ContactPickCallback(DeletedBooksFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object value) {
        switch (action) {
            case 0:

                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;

                int resCode = result.getResultCode();
                Activity act = fragment.getActivity();
                // Only RESULT_OK is passed on. Cancelled picks, and results that arrive while host
                // is null, are dropped.
                if (resCode == Activity.RESULT_OK) {
                    if (fragment.host != null) {
                            fragment.host.onContactPicked(result.getData());
                    }
                }
                break;
            default:

                Boolean isGranted = (Boolean) value;
                // The inner break skips the toast only when the host exists. A grant with a null
                // host falls through to the toast, and so does a denial.
                if (isGranted) {
                    if (fragment.host != null) {
                        BorrowDialogState holder = fragment.host.host;
                        if (holder != null) {
                            Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            holder.contactLauncher.launch(pickContactIntent);
                        }
                        break;
                    }
                }
                Toast.makeText(fragment.getContext(), "Brak uprawnień do kontaktów", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
