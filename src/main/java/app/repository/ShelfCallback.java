/*
 * Receives a shelf result of any type, flagged as cached or fresh, or an error.
 */
package app.repository;

public interface ShelfCallback {
   void onResult(Object result, boolean fromCache);

   void onError(String error);
}
