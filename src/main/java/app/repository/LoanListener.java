package app.repository;

/**
 * A LoanCallback whose result method is named onLoanReceived.
 */
public interface LoanListener extends LoanCallback {
    void onLoanReceived(Object loan, boolean fromCache);

    @Override
    default void onSuccess(Object result, boolean fromCache) {
        onLoanReceived(result, fromCache);
    }
}
