/*
 * RecyclerView adapter that shows one BookLoan per row. onCreateViewHolder inflates item_loan and
 * caches its views in a LoanViewHolder, and onBindViewHolder fills them from the loan at that
 * position: title, borrower, phone, loan date and, when present, the expected return date. The
 * call and return buttons get LoanActionListener instances with actions 0 and 1, each carrying the
 * loan of that row. loans must be set before the list is drawn, since getItemCount reads its size.
 */
package app.loans;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.booklibrary.support.TimeZoneUtils;

import com.google.android.material.button.MaterialButton;
import com.library.booklibrary.R;
import com.library.booklibrary.model.BookLoan;

import java.util.List;

import util.MapBuilder;

public final class LoanAdapter
extends RecyclerView.Adapter {
    /**
     * Replaced from outside, as UiTask does for loaded loans, followed by notifyDataSetChanged;
     * items are cast to BookLoan when bound.
     */
    public List loans;
    /**
     * Passed on to each LoanActionListener; while it is null, binding attaches no button
     * listeners.
     */
    public MapBuilder fragment;

    @Override
    public final int getItemCount() {
        return this.loans.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        LoanViewHolder loanViewHolder = (LoanViewHolder)viewHolder;
        BookLoan loan = (BookLoan)this.loans.get(n);
        MapBuilder mapBuilder = this.fragment;
        String title;
        if (loan.getBookTitle() != null) {
            title = loan.getBookTitle();
        } else {
            title = loanViewHolder.itemView.getContext().getString(R.string.text_unknown_title);
        }
        loanViewHolder.titleView.setText(title);
        String string2 = loanViewHolder.itemView.getContext().getString(R.string.label_loaned_by);
        // Labels are joined to values with no separator, so any spacing must come from the string
        // resource.
        String borrowerName = string2 + loan.getFullBorrowerName();
        loanViewHolder.borrowerNameView.setText(borrowerName);
        String string3 = loanViewHolder.itemView.getContext().getString(R.string.label_phone);
        String string4 = loan.getBorrowerPhone();
        String phone = string3 + string4;
        loanViewHolder.borrowerPhoneView.setText(phone);
        StringBuilder stringBuilder = new StringBuilder();
        String string5 = loanViewHolder.itemView.getContext().getString(R.string.label_from);
        stringBuilder.append(string5);
        string5 = loan.getLoanDate();
        // A missing or empty loan date leaves only the label; otherwise the stored date is
        // reformatted as dd.MM.yyyy.
        if (string5 != null && !string5.isEmpty()) {
            string5 = TimeZoneUtils.formatDate(loanViewHolder.itemView.getContext(), string5, "dd.MM.yyyy");
        } else {
            string5 = "";
        }
        stringBuilder.append(string5);
        string5 = stringBuilder.toString();
        loanViewHolder.loanDateView.setText(string5);
        string5 = loan.getExpectedReturnDate();
        TextView expectedReturnView = loanViewHolder.expectedReturnView;
        // Without an expected return date the line is hidden rather than shown with a bare label;
        // VISIBLE is set again when a date exists because a recycled view may arrive hidden from
        // an earlier row.
        if (string5 != null && !loan.getExpectedReturnDate().isEmpty()) {
            stringBuilder = new StringBuilder();
            string5 = loanViewHolder.itemView.getContext().getString(R.string.label_to);
            stringBuilder.append(string5);
            string5 = loan.getExpectedReturnDate();
            if (string5 != null && !string5.isEmpty()) {
                string5 = TimeZoneUtils.formatDate(loanViewHolder.itemView.getContext(), string5, "dd.MM.yyyy");
            } else {
                string5 = "";
            }
            stringBuilder.append(string5);
            string5 = stringBuilder.toString();
            expectedReturnView.setText(string5);
            expectedReturnView.setVisibility(View.VISIBLE);
        } else {
            expectedReturnView.setVisibility(View.GONE);
        }
        if (mapBuilder != null) {
            // New listeners are made on every bind so each click acts on the loan now shown in
            // this row, not one bound before recycling.
            loanViewHolder.callButton.setOnClickListener(new LoanActionListener(mapBuilder, loan, 0));
            loanViewHolder.returnButton.setOnClickListener(new LoanActionListener(mapBuilder, loan, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan, parent, false);
        LoanViewHolder loanViewHolder = new LoanViewHolder(view);
        loanViewHolder.titleView = (TextView)view.findViewById(R.id.tv_book_title);
        loanViewHolder.borrowerNameView = (TextView)view.findViewById(R.id.tv_borrower_name);
        loanViewHolder.borrowerPhoneView = (TextView)view.findViewById(R.id.tv_borrower_phone);
        loanViewHolder.loanDateView = (TextView)view.findViewById(R.id.tv_loan_date);
        loanViewHolder.expectedReturnView = (TextView)view.findViewById(R.id.tv_expected_return);
        loanViewHolder.callButton = (MaterialButton)view.findViewById(R.id.btn_call);
        loanViewHolder.returnButton = (MaterialButton)view.findViewById(R.id.btn_return);
        return loanViewHolder;
    }
}
