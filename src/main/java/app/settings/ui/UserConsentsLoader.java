/*
 * Loads the user's consents for UserConsentsActivity, from the local database first and the
 * network second. Mode 0 reads the user id from SecureTokenManager and queries the consent DAO on
 * the calling thread. It then copies the entities into UserConsent objects and posts the list to
 * the UI thread in a UiTask. With no user id, no stored consents or any exception, it posts a
 * mode-1 instance of itself to the UI thread instead. Mode 1 enqueues the getConsents API call,
 * whose result goes to ResultHandler.
 */
package app.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.UserConsentEntity;
import com.library.booklibrary.model.UserConsent;
import com.library.booklibrary.ui.settings.UserConsentsActivity;

import app.font.ResultHandler;
import app.loans.UiTask;

import java.util.ArrayList;
import java.util.List;

public final class UserConsentsLoader implements Runnable {
    /**
     * 0 reads the local database; any other value starts the network request.
     */
    public final int mode;
    public final UserConsentsActivity activity;

    public UserConsentsLoader(UserConsentsActivity userConsentsActivity, int mode) {
        this.mode = mode;
        this.activity = userConsentsActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        UserConsentsActivity userConsentsActivity = this.activity;
        switch (mode) {
            case 0: {
                int flags = UserConsentsActivity.DEFAULT_FLAGS;
                userConsentsActivity.getClass();
                try {
                    SharedPreferences sharedPreferences = userConsentsActivity.getSharedPreferences("BookLibrary", Context.MODE_PRIVATE);
                    Long userId = com.library.booklibrary.security.SecureTokenManager.getInstance(userConsentsActivity).getUserId();
                    // -1 means there is no user id. A null id throws NullPointerException on
                    // unboxing, which the catch below also turns into the network fallback.
                    if (userId.longValue() != -1) {
                        List<UserConsentEntity> consentsForUser = AppDatabase.getInstance(userConsentsActivity).getUserConsentDao().getConsentsForUser(userId);
                        consentsForUser.size();
                        // An empty local result is not shown; it falls through to the network
                        // request below.
                        if (!consentsForUser.isEmpty()) {
                            ArrayList arrayList = new ArrayList();
                            // Copies eight fields of each entity into the model object one to one,
                            // keeping list order.
                            for (UserConsentEntity userConsentEntity : consentsForUser) {
                                UserConsent userConsent = new UserConsent();
                                userConsent.setId(userConsentEntity.getId());
                                userConsent.setConsentType(userConsentEntity.getConsentType());
                                userConsent.setDocumentVersion(userConsentEntity.getDocumentVersion());
                                userConsent.setDocumentHash(userConsentEntity.getDocumentHash());
                                userConsent.setConsentedAt(userConsentEntity.getConsentedAt());
                                userConsent.setRevoked(userConsentEntity.getRevoked());
                                userConsent.setRevokedAt(userConsentEntity.getRevokedAt());
                                userConsent.setIpAddress(userConsentEntity.getIpAddress());
                                arrayList.add(userConsent);
                            }
                            userConsentsActivity.runOnUiThread(new UiTask(23, userConsentsActivity, arrayList));
                            return;
                        }
                    }
                } catch (Exception e) {
                    // The message is fetched but neither logged nor shown; control continues to
                    // the fallback below.
                    e.getMessage();
                }
                // Posting mode 1 through runOnUiThread means the network call is started from the
                // UI thread.
                userConsentsActivity.runOnUiThread(new UserConsentsLoader(userConsentsActivity, 1));
                return;
            }
            default: {
                int flags = UserConsentsActivity.DEFAULT_FLAGS;
                userConsentsActivity.getClass();
                // ResultHandler in mode 6 handles the response together with the activity.
                com.bumptech.glide.ApiProvider.getApi().getConsents().enqueue(new ResultHandler(userConsentsActivity, 6));
                return;
            }
        }
    }
}
