package app.repository;

import java.util.List;

/**
 * Receives the loans fetched from the server, or an error message.
 */
public interface LoanListCallback {
    void onLoansLoaded(List loans, boolean fromCache);

    void onError(String message);
}
