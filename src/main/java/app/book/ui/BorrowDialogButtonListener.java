/*
 * Handles the positive buttons of the book details dialogs. Action 0 builds a BorrowDialogState
 * from the BookDetailsDialog and stores it as controller.host. It then inflates and shows the
 * borrow form, with the loan date set to today and the return date 14 days later. Date pickers,
 * contact picking and the save button are all wired to BorrowDialogClickListener. Any other action
 * restores the book: a BookBackgroundTask runs on the local repository's executor, holding a
 * remote task and a failure task that both report to one ActionCallback.
 */
package app.book.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.library.booklibrary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.repository.LibraryRepository;
import app.repository.LoanRepository;
import androidx.appcompat.app.AlertDialog;
import tasks.TaskRunnable;

/**
 * Listener dla przycisków w dialogach szczegółów książki.
 *
 */
public final class BorrowDialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;
    public final BookDetailsDialog controller;

    public BorrowDialogButtonListener(BookDetailsDialog controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    /**
     * Callback wywoływany gdy użytkownik kliknie przycisk dialogu.
     *
     * @param dialog  Dialog z którego pochodzi event
     * @param which   ID przycisku (BUTTON_POSITIVE, BUTTON_NEGATIVE, itd.)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 opens the borrow form. Every other value, including the 1 passed by the restore
        // confirmation, restores the book.
        switch (action) {
            case 0:

                BorrowDialogState holder = new BorrowDialogState();

                Activity ctx = controller.activity;

                holder.activity = ctx;
                holder.book = controller.book;
                // The controller's onChanged runnable becomes onBorrowed. Its onEdit and onDelete
                // fields become the contact and permission launchers that
                // BorrowDialogClickListener later starts.
                holder.onBorrowed = controller.onChanged;
                holder.contactLauncher = controller.onEdit;

                holder.permissionLauncher = controller.onDelete;

                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                holder.loanDate = Calendar.getInstance();
                holder.expectedReturnDate = Calendar.getInstance();
                // Calendar.add rolls past the end of a month: for example, day 25 of a 30-day
                // month gives day 9 of the next month.
                holder.expectedReturnDate.add(Calendar.DAY_OF_MONTH, 14);


                holder.loanRepository = new LoanRepository(ctx, 1);

                // host is set before the dialog is shown, so the permission result callbacks can
                // already find this state and its contact launcher.
                controller.host = holder;

                LayoutInflater inflater = LayoutInflater.from(ctx);
                View dialogView = inflater.inflate(R.layout.dialog_borrow_book, null);

                // Inicjalizacja layoutów
                holder.borrowerFirstNameLayout = dialogView.findViewById(R.id.til_borrower_first_name);
                holder.borrowerLastNameLayout = dialogView.findViewById(R.id.til_borrower_last_name);
                holder.borrowerPhoneLayout = dialogView.findViewById(R.id.til_borrower_phone);
                holder.loanDateLayout = dialogView.findViewById(R.id.til_loan_date);

                // Inicjalizacja pól tekstowych
                holder.borrowerFirstNameField = dialogView.findViewById(R.id.et_borrower_first_name);
                holder.borrowerLastNameField = dialogView.findViewById(R.id.et_borrower_last_name);
                holder.borrowerPhoneField = dialogView.findViewById(R.id.et_borrower_phone);
                holder.loanDateField = dialogView.findViewById(R.id.et_loan_date);
                holder.expectedReturnDateField = dialogView.findViewById(R.id.et_expected_return_date);
                holder.notesField = dialogView.findViewById(R.id.et_notes);

                // Ustaw początkowe wartości dat
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                // The text fields show dd.MM.yyyy. The Calendar objects hold the dates, and
                // BorrowDateSetListener updates both of them.
                holder.loanDateField.setText(sdf.format(holder.loanDate.getTime()));

                SimpleDateFormat sdfReturn = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                holder.expectedReturnDateField.setText(sdfReturn.format(holder.expectedReturnDate.getTime()));

                // Code 0 opens the loan-date picker, 1 the return-date picker, and 2 below starts
                // contact picking.
                holder.loanDateField.setOnClickListener(new BorrowDialogClickListener(holder, 0));
                holder.expectedReturnDateField.setOnClickListener(new BorrowDialogClickListener(holder, 1));

                dialogView.findViewById(R.id.btn_pick_contact).setOnClickListener(
                        new BorrowDialogClickListener(holder, 2));

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setView(dialogView);
                // The positive button is first given a null listener and replaced after show(). An
                // AlertDialog button listener set through the builder would dismiss the dialog on
                // every click.
                builder.setPositiveButton(ctx.getString(R.string.button_borrow), null);
                builder.setNegativeButton(ctx.getString(R.string.button_cancel), null);
                holder.dialog = builder.create();

                holder.dialog.show();



                // getButton returns the button only once the dialog is shown, so this line must
                // come after show(). Code 3 runs the save step.
                holder.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new BorrowDialogClickListener(holder, 3));
                break;
            default:

                Long bookId = controller.book.getId();

                ActionCallback callback = new ActionCallback(controller);

                // Przywracanie książki w tle przez lokalne repozytorium
                LibraryRepository repository = controller.shelfRepository;
                // The restore runs on the local repository. The cast requires
                // repository.localRepository to be a LibraryRepository.
                LibraryRepository localRepository = (LibraryRepository) repository.localRepository;
                TaskRunnable remoteTask = new TaskRunnable(repository, bookId, callback, 13);
                app.tasks.TaskRunnable failureTask = new app.tasks.TaskRunnable(16, bookId, callback);
                androidx.work.impl.BookBackgroundTask restoreTask =
                        new androidx.work.impl.BookBackgroundTask(localRepository, bookId, remoteTask, failureTask, 2);
                // Example: for book id 42, the remote task and the failure task are both built
                // with 42 and the same callback, so either outcome reaches the controller through
                // ActionCallback.
                localRepository.executor.execute(restoreTask);
                break;
        }
    }
}
