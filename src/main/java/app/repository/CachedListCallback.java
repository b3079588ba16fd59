/*
 * Receives a book list flagged as cached or fresh, or an error message.
 */
package app.repository;

import java.util.List;

public interface CachedListCallback extends BookActionListener {
   void deliver(List books, boolean fromCache);

   void onError(String error);
}
