/*
 * Handles the buttons on a loan card in the book details dialog, each listener bound to one fixed
 * BookLoan. Action 0 opens the dialer with the borrower's phone filled in. Any other action asks
 * for confirmation to return the book and, when save is pressed, passes the loan id to
 * DialogClickListener with code 2.
 */
package app.book.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.model.BookLoan;

import app.listeners.DialogClickListener;
import androidx.appcompat.app.AlertDialog;

/**
 * Listener obsługujący kliknięcia przycisków na karcie wypożyczenia.
 */
public final class LoanClickListener implements View.OnClickListener {

    public final int action;
    public final BookDetailsDialog controller;
    public final BookLoan loan;

    public LoanClickListener(BookDetailsDialog controller, BookLoan loan, int action) {
        this.action = action;
        this.controller = controller;
        this.loan = loan;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:

                String borrowerPhoneValue = loan.getBorrowerPhone();

                Activity hostActivity = controller.activity;
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only fills in the dialer and needs no call permission. If the
                    // intent cannot be started, for example because no app handles it, a toast is
                    // shown instead.
                    callIntent.setData(Uri.parse("tel:" + borrowerPhoneValue));
                    hostActivity.startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(hostActivity, "Nie można wykonać połączenia", Toast.LENGTH_SHORT).show();
                }
                break;
            default:

                Long loanIdentifier = loan.getId();

                AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(controller.activity);
                confirmDialogBuilder.setTitle(controller.activity.getString(R.string.dialog_title_return_book));
                confirmDialogBuilder.setMessage(controller.activity.getString(R.string.dialog_confirm_return_book));

                // The id comes from the loan bound to this listener, so confirming returns the
                // loan shown on this card.
                confirmDialogBuilder.setPositiveButton(controller.activity.getString(R.string.button_save),
                        new DialogClickListener(2, controller, loanIdentifier));

                confirmDialogBuilder.setNegativeButton(controller.activity.getString(R.string.button_cancel), null);
                confirmDialogBuilder.show();
                break;
        }
    }
}
