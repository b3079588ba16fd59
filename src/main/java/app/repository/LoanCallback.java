package app.repository;

/**
 * Outcome of a loan operation (lend, return): the loan, or an error message. The tasks report it
 * as a ShelfCallback result; onSuccess is the name the loan callbacks implement.
 */
public interface LoanCallback extends ShelfCallback {
    void onSuccess(Object result, boolean fromCache);

    @Override
    default void onResult(Object result, boolean fromCache) {
        onSuccess(result, fromCache);
    }
}
