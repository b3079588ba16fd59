/*
 * Callback for an action that completes without a result or error.
 */
package app.repository;

public interface SuccessCallback {
   void onSuccess();
}
