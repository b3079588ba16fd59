package app.book.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Listener dla zmiany daty w DatePicker dialogu z kalendarzem.
 * Używane w dialogu wypożyczenia książki.
 *
 * Ustawia datę (loanDate lub expectedReturnDate) na podstawie konfiguracji.
 */
public final class BorrowDateSetListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 0 updates expectedReturnDate. Any other value updates loanDate.
     */
    public final int dateTarget;
    public final BorrowDialogState holder;

    public BorrowDateSetListener(BorrowDialogState holder, int dateTarget) {
        this.dateTarget = dateTarget;
        this.holder = holder;
    }

    /**
     * Callback obsługujący wybór daty z DatePicker dialog.
     *
     * @param year  Rok
     * @param month Miesiąc (0-11)
     * @param day   Dzień (1-31)
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        switch (dateTarget) {
            case 0:
                Calendar returnDate = holder.expectedReturnDate;
                // Only year, month and day are set, so the time of day from the calendar's
                // creation is kept. Month is 0-based in both the picker and Calendar.
                returnDate.set(Calendar.YEAR, year);
                returnDate.set(Calendar.MONTH, month);
                returnDate.set(Calendar.DAY_OF_MONTH, day);

                // The field shows the date as day.month.year with two-digit day and month.
                SimpleDateFormat returnFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                holder.expectedReturnDateField.setText(returnFormat.format(holder.expectedReturnDate.getTime()));
                break;
            default:

                Calendar loanDate = holder.loanDate;
                loanDate.set(Calendar.YEAR, year);
                loanDate.set(Calendar.MONTH, month);
                loanDate.set(Calendar.DAY_OF_MONTH, day);

                SimpleDateFormat fmtLoan = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                holder.loanDateField.setText(fmtLoan.format(holder.loanDate.getTime()));
                break;
        }
    }
}
