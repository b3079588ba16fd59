/*
 * Callback contract for an operation that succeeds with no value or fails with a message.
 */
package app.repository;

public interface CompletionCallback {
    void onSuccess();
    void onError(String message);
}
