/*
 * Packages a deferred action as a Runnable: the constructor stores an int argument, a kind
 * selector and an untyped target, and run() casts target to the type that kind implies. Kind 0
 * reports a font retrieval failure to a ResourcesCompat.FontCallback, and kind 2 appends a book
 * count line to a StringBuilder. Any other kind validates a borrow form held by a
 * BorrowDialogState and, when every check passes, sends a BookLoanRequest through the fragment's
 * repository as a background task. When the loan limit blocks the form path, an upgrade dialog is
 * shown instead.
 */
package app.ui;

import android.app.Activity;

import androidx.appcompat.view.menu.BaseRepository;

import com.library.booklibrary.R;
import com.library.booklibrary.model.BookLoanRequest;
import com.library.booklibrary.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import androidx.appcompat.app.AlertDialog;
import tasks.TaskRunnable;
import app.book.ui.BorrowDialogState;
import app.book.ui.LoanOperationCallback;
import app.booklibrary.support.TimeZoneUtils;
import app.booklibrary.support.UpgradeClickListener;
import app.subscription.SubscriptionManager;

// Runs one of several deferred actions, selected by kind.
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the action in run(): 0 and 2 have their own cases, and every other value takes
     * the loan form path.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type must match kind, because run() casts it without a
     * check and a mismatch throws ClassCastException.
     */
    public final Object target;

    /**
     * Its meaning depends on kind. Case 0 passes it on, case 2 appends it as a book count,
     * and otherwise it is the existing loan count checked against the limit.
     */
    public final int argument;

    /**
     * Argument order differs from field order: argument comes first, then kind, then target.
     */
    public DispatchRunnable(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((androidx.core.content.res.ResourcesCompat.FontCallback) target).onFontRetrievalFailed(argument);
                return;
            case 2:
                {
                    StringBuilder builder = (StringBuilder) target;
                    int defaultIndex = MainActivity.DEFAULT_INDEX;
                    // With argument 3 this appends "Historia: 3 książek" followed by a newline.
                    builder.append("Historia: ").append(argument).append(" książek\n");
                    return;
                }
            default:
                // This cast assumes target is a BorrowDialogState for every kind other than 0 and
                // 2.
                BorrowDialogState fragment = (BorrowDialogState) target;
                Activity activity = fragment.activity;
                // Without premium, a new loan is allowed only below 5 existing loans
                if (SubscriptionManager.getInstance(activity).isPremium() || argument < 5) {
                    // Errors from any earlier attempt are cleared first, so only problems in the
                    // current input stay shown.
                    fragment.borrowerFirstNameLayout.setError(null);
                    fragment.borrowerLastNameLayout.setError(null);
                    fragment.borrowerPhoneLayout.setError(null);
                    fragment.loanDateLayout.setError(null);
                    // Every field is trimmed, so whitespace-only input counts as empty and the
                    // length checks ignore surrounding spaces.
                    String firstName = fragment.borrowerFirstNameField
                            .getText()
                            .toString()
                            .trim();
                    String lastName = fragment.borrowerLastNameField.getText()
                            .toString()
                            .trim();
                    String phone = fragment.borrowerPhoneField
                            .getText()
                            .toString()
                            .trim();
                    String notes = fragment.notesField
                            .getText()
                            .toString()
                            .trim();
                    // valid collects name errors; all checks still run, so each failing field gets
                    // its own message in one pass.
                    boolean valid = true;
                    if (firstName.isEmpty()) {
                        fragment.borrowerFirstNameLayout.setError(
                                "Imię jest wymagane"
                        );
                        valid = false;
                    } else if (firstName.length() < 2) {
                        fragment
                                .borrowerFirstNameLayout
                                .setError(
                                        "Imię musi mieć co najmniej 2 znaki"
                                );
                        valid = false;
                    }
                    if (lastName.isEmpty()) {
                        fragment
                                .borrowerLastNameLayout
                                .setError(
                                        "Nazwisko jest wymagane"
                                );
                        valid = false;
                    } else if (lastName.length() < 2) {
                        fragment
                                .borrowerLastNameLayout
                                .setError(
                                        "Nazwisko musi mieć co najmniej 2 znaki"
                                );
                        valid = false;
                    }
                    // canSubmit becomes true only when the phone passes and both names were valid;
                    // the phone branches set an error without touching valid.
                    boolean canSubmit = false;
                    if (phone.isEmpty()) {
                        fragment
                                .borrowerPhoneLayout
                                .setError(
                                        "Numer telefonu jest wymagany"
                                );
                    } else if (phone.length() < 9) {
                        // Length counts every character, including spaces, dashes, plus signs and
                        // parentheses, so "12 345 678" (10 characters) passes this check.
                        fragment
                                .borrowerPhoneLayout
                                .setError(
                                        "Numer telefonu musi mieć co najmniej 9 cyfr"
                                );
                    } else if (
                        !phone.matches("[0-9\\s\\-\\+\\(\\)]+")
                    ) {
                        // Only digits, whitespace, '-', '+', '(' and ')' are accepted;
                        // "123-456-789" passes, while "123.456.789" fails here.
                        fragment
                                .borrowerPhoneLayout
                                .setError(
                                        "Nieprawidłowy format numeru telefonu"
                                );
                    } else {
                        canSubmit = valid;
                    }
                    String loanDateInput = fragment.loanDateField
                            .getText()
                            .toString()
                            .trim();
                    // An empty date stops submission even when canSubmit is true, and it sets its
                    // error whatever the other fields hold.
                    if (loanDateInput.isEmpty()) {
                        fragment
                                .loanDateLayout
                                .setError(
                                        "Data wypożyczenia jest wymagana"
                                );
                    } else {
                        // Submission needs both canSubmit and a non-empty date text; otherwise
                        // run() returns and the errors already set stay visible.
                        if (canSubmit) {
                            // The request dates come from the fragment's stored Calendar fields,
                            // not from the typed text; a null Calendar or null time yields a null
                            // date string.
                            Calendar calendar = fragment.loanDate;
                            SimpleDateFormat SIMPLE_DATE_FORMAT =
                                    TimeZoneUtils.ISO_FORMAT;
                            String loanDateText;
                            if (calendar == null) {
                                loanDateText = null;
                            } else {
                                Date time = calendar.getTime();
                                loanDateText = time == null
                                        ? null
                                        : TimeZoneUtils.ISO_FORMAT.format(time);
                            }
                            Calendar calendar2 = fragment.expectedReturnDate;
                            String returnDateText;
                            if (calendar2 == null) {
                                returnDateText = null;
                            } else {
                                Date time = calendar2.getTime();
                                returnDateText = time == null
                                        ? null
                                        : TimeZoneUtils.ISO_FORMAT.format(time);
                            }
                            BaseRepository loanRepository =
                                    fragment.loanRepository;
                            // Empty notes are sent as null rather than as an empty string.
                            BookLoanRequest bookLoanRequest =
                                    new BookLoanRequest(
                                            fragment.book.getId(),
                                            firstName,
                                            lastName,
                                            phone,
                                            loanDateText,
                                            returnDateText,
                                            (notes.isEmpty())
                                                    ? null
                                                    : notes
                                    );
                            // The callback is constructed around the same fragment whose fields
                            // supplied the request.
                            LoanOperationCallback loanOperationCallback =
                                    new LoanOperationCallback(
                                            fragment
                                    );
                            bookLoanRequest.getBookId();
                            // The request and callback are wrapped in a TaskRunnable with selector
                            // 17 and passed to runInBackground on the fragment's repository.
                            loanRepository.runInBackground(
                                    new TaskRunnable(
                                            loanRepository,
                                            bookLoanRequest,
                                            loanOperationCallback,
                                            17
                                    )
                            );
                            return;
                        }
                        return;
                    }
                } else {
                    // Reached when the user is not premium and already has 5 or more loans; the
                    // message is formatted with the limit 5, the positive button gets an
                    // UpgradeClickListener for this activity with 2, and the negative button has
                    // no listener.
                    AlertDialog.Builder dialogBuilder =
                            new AlertDialog.Builder(activity);
                    dialogBuilder.setTitle(
                            activity.getString(
                                    R.string.limit_reached_title
                            )
                    );
                    dialogBuilder.setMessage(
                            activity.getString(
                                    R.string.limit_loans_reached,
                                    Integer.valueOf(
                                            5
                                    )
                            )
                    );
                    dialogBuilder.setPositiveButton(
                            activity.getString(
                                    R.string.action_upgrade_premium
                            ),
                            new UpgradeClickListener(
                                    activity,
                                    2
                            )
                    );
                    dialogBuilder.setNegativeButton(
                            activity.getString(
                                    R.string.button_cancel
                            ),
                            null
                    );
                    dialogBuilder.show();
                    return;
                }
        }
    }
}
