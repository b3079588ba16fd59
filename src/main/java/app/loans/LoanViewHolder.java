/*
 * Holds the views of one loan row; LoanAdapter.onCreateViewHolder sets every field right after
 * construction, so they are null only until then.
 */
package app.loans;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public final class LoanViewHolder
extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView borrowerNameView;
    public TextView borrowerPhoneView;
    public TextView loanDateView;
    public TextView expectedReturnView;
    public MaterialButton callButton;
    public MaterialButton returnButton;

    public LoanViewHolder(View view) {
        super(view);
    }
}
