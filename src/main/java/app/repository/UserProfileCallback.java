/*
 * Handles the server reply to a profile request. notifyOnError decides whether HTTP and network
 * failures reach the callback; when it is false they are dropped silently. A successful reply, a
 * map, is not delivered from here. It is passed with the flag and the callback to a
 * ProfileCacheTask started through runInBackground on the repository.
 */
package app.repository;

import java.util.Map;

import app.api.ApiCallback;
import app.api.TaggedSource;
import network.ApiCall;

public final class UserProfileCallback extends ApiCallback {
   public final UserProfileRepository repository;
   public final boolean notifyOnError;
   public final ProfileCallback callback;

   public UserProfileCallback(UserProfileRepository repository, ApiCall call, TaggedSource owner, boolean notifyOnError, ProfileCallback callback) {
      super("UserProfileRepo", call, owner);
      this.repository = repository;
      this.notifyOnError = notifyOnError;
      this.callback = callback;
   }

   @Override
   public final void onHttpError(int code) {
      if (this.notifyOnError) {
         this.callback.onError("Błąd API: " + code);
      }

   }

   @Override
   public final void onNetworkError(Throwable throwable) {
      throwable.getMessage();
      if (this.notifyOnError) {
         this.callback.onError("Błąd sieci: " + throwable.getMessage());
      }

   }

   @Override
   public final void onResponse(Object response) {
      Map<String, Object> profileData = (Map) response;
      this.repository.runInBackground(new androidx.fragment.app.ProfileCacheTask(this, profileData, this.notifyOnError, this.callback, 1));
   }
}
