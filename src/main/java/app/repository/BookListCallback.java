/*
 * Callback contract for receiving a raw list of books or an error message.
 */
package app.repository;

import java.util.List;

public interface BookListCallback {
    void onBooks(List books);
    void onError(String message);
}
