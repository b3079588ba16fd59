/*
 * Routes results in BookListFragment's book-details flow to the dialog stored in detailController.
 * Kind 0 handles the contact-picker activity result. Any other kind handles the
 * contacts-permission result and, when permission is granted, launches the picker itself. The
 * chip-group listener ignores kind and refreshes the book list.
 */
package app.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

/** Two listeners (activity result / contacts permission result) plus a chip-group check listener. See {@link #kind}. */
public final class ContactPickHandler implements
        androidx.activity.result.ActivityResultCallback,
        ChipGroup.OnCheckedStateChangeListener {

    public final int kind;
    public final BookListFragment owner;

    public ContactPickHandler(BookListFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 0: {
                androidx.activity.result.ActivityResult base = (androidx.activity.result.ActivityResult) result;
                BookListFragment fragment = (BookListFragment) owner;
                int resultCode = base.getResultCode();
                Intent data = base.getData();
                fragment.getActivity();
                // Only a RESULT_OK result is forwarded, so a cancelled picker is ignored. Nothing
                // happens either when no details dialog is open.
                if (resultCode == Activity.RESULT_OK
                        && fragment.detailController
                                != null) {
                    fragment.detailController.onContactPicked(data);
                }
                break;
            }
            default: {
                Boolean granted = (Boolean) result;
                BookListFragment fragment = (BookListFragment) owner;
                // The toast below appears when permission was denied or when no details dialog
                // exists. If permission is granted and a dialog exists but its host is null,
                // nothing happens at all.
                if (granted) {
                    if (fragment.detailController
                            != null) {
                        if (fragment.detailController.host != null) {
                            // ACTION_PICK on the contacts content URI asks the system to let the
                            // user choose one contact.
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    ContactsContract
                                            .Contacts.CONTENT_URI);
                            fragment.detailController.host
                                    .contactLauncher.launch(intent);
                        }
                        break;
                    }
                }
                Toast.makeText(
                        fragment.getContext(),
                        "Brak uprawnień do kontaktów",
                        Toast.LENGTH_SHORT)
                     .show();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(
            ChipGroup group,
            List checkedIds) {
        // Any change of checked chips, including unchecking all of them, refreshes the list
        // whichever ids are checked.
        BookListFragment fragment = (BookListFragment) owner;
        fragment.refreshBookList();
    }
}
