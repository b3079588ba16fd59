/*
 * Callback contract for an operation that completes with no value or fails with a message.
 */
package app.repository;

public interface SimpleCallback {
    void onComplete();
    void onError(String message);
}
