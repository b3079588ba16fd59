/*
 * Receives a user profile as a map, flagged as cached or fresh, or an error.
 */
package app.repository;

import java.util.Map;

public interface ProfileCallback {
   void onProfileLoaded(Map profile, boolean fromCache);

   void onError(String error);
}
