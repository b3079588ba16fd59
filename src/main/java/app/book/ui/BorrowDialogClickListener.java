/*
 * Handles clicks inside the borrow form and reads and updates the shared BorrowDialogState. Codes
 * 0 and 1 open date pickers that start at the loan and expected-return calendars. Code 2 requests
 * the contacts permission or starts the contact picker. Any other code runs the save step on a new
 * single-thread executor.
 */
package app.book.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listener used to handle click events inside the borrow dialog UI.
 */
public final class BorrowDialogClickListener implements View.OnClickListener {

    public final int action;
    public final BorrowDialogState holder;

    public BorrowDialogClickListener(BorrowDialogState holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The codes match those passed in BorrowDialogButtonListener: 0 loan date, 1 return date,
        // 2 contact button, 3 save button.
        switch (action) {
            case 0:
                Calendar loanDateValue =  holder.loanDate;
                // The target codes are swapped: the loan picker passes 1 and the return picker
                // passes 0. This matches BorrowDateSetListener, where 0 writes the return date and
                // any other value writes the loan date.
                DatePickerDialog loanDateValuePicker = new DatePickerDialog(holder.activity,
                        new BorrowDateSetListener(holder, 1),
                        loanDateValue.get(Calendar.YEAR),
                        loanDateValue.get(Calendar.MONTH),
                        loanDateValue.get(Calendar.DAY_OF_MONTH));
                loanDateValuePicker.show();
                break;
            case 1:
                Calendar returnDate = holder.expectedReturnDate;
                DatePickerDialog returnDatePicker = new DatePickerDialog(holder.activity,
                        new BorrowDateSetListener(holder, 0),
                        returnDate.get(Calendar.YEAR),
                        returnDate.get(Calendar.MONTH),
                        returnDate.get(Calendar.DAY_OF_MONTH));
                returnDatePicker.show();
                break;
            case 2:
                // Without permission, the request goes through permissionLauncher, and the picker
                // is started from that launcher's result callback rather than here.
                if (androidx.core.content.ContextCompat.checkSelfPermission(holder.activity, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {

                    holder.permissionLauncher.launch(Manifest.permission.READ_CONTACTS);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    holder.contactLauncher.launch(intent);
                }
                break;
            default:
                // Each save click creates a new executor. shutdown() still lets the queued task
                // finish before the thread is released.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(
                        new androidx.activity.OperationDoneRunnable(holder, 28)
                );
                executor.shutdown();
                break;
        }


    }
}
