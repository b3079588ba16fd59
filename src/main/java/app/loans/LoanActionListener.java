/*
 * Handles taps on a loan row's buttons. action 0 opens the phone dialer with the borrower's
 * number; any other action asks for confirmation and, on the positive button, hands the loan to a
 * DialogClickListener built with 5, the fragment and the loan. The fragment is reached through the
 * target of the MapBuilder given at construction, which must be a LoansFragment or the cast
 * throws.
 */
package app.loans;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.listeners.DialogClickListener;
import androidx.appcompat.app.AlertDialog;

import com.library.booklibrary.R;
import com.library.booklibrary.model.BookLoan;

import util.MapBuilder;

public final class LoanActionListener implements View.OnClickListener {
    public final int action;
    public final MapBuilder fragment;
    public final BookLoan loan;

    public LoanActionListener(MapBuilder fragment, BookLoan loan, int action) {
        this.action = action;
        this.fragment = fragment;
        this.loan = loan;
    }

    @Override
    public final void onClick(View view) {
        int n = this.action;
        BookLoan bookLoan = this.loan;
        MapBuilder mapBuilder = this.fragment;
        // Only 0 reaches the dial code below: case 0 is empty and falls out of the switch, while
        // every other value returns from default.
        switch (n) {
            default: {
                // Ask for confirmation before marking the loan as returned
                LoansFragment loansFragment = (LoansFragment)mapBuilder.target;
                n = LoansFragment.DEFAULT_FLAGS;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(loansFragment.getContext());
                dialogBuilder.setTitle(loansFragment.getString(R.string.dialog_title_return_book));
                dialogBuilder.setMessage(loansFragment.getString(R.string.dialog_confirm_return_book_named, bookLoan.getBookTitle()));
                dialogBuilder.setPositiveButton(loansFragment.getString(R.string.button_save), new DialogClickListener(5, loansFragment, bookLoan));
                // A null listener on the negative button just closes the dialog and leaves the
                // loan untouched.
                dialogBuilder.setNegativeButton(loansFragment.getString(R.string.button_cancel), null);
                dialogBuilder.show();
                return;
            }
            case 0: 
        }
        LoansFragment loansFragment = (LoansFragment)mapBuilder.target;
        String string3 = bookLoan.getBorrowerPhone();
        n = LoansFragment.DEFAULT_FLAGS;
        try {
            // ACTION_DIAL opens the dialer with the number filled in without placing the call; if
            // starting it throws, the user gets a toast instead of a crash.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + string3));
            loansFragment.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(loansFragment.getContext(), "Nie mo\u017cna wykona\u0107 po\u0142\u0105czenia", Toast.LENGTH_SHORT).show();
        }
        return;
    }
}
