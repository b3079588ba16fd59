package androidx.fragment.app;

import com.library.booklibrary.data.local.entity.UserProfileEntity;

import java.util.Map;

import app.repository.ProfileCallback;
import app.repository.UserProfileCallback;
import app.repository.UserProfileRepository;

/**
 * Kind 1 (not a fragment class): the profile fetched from the server is stored as the cached
 * profile and then handed to the callback as a server result. A failure is reported only when the
 * callback wants errors (notifyOnError).
 */
public final class ProfileCacheTask implements Runnable {
    public final UserProfileCallback owner;
    public final Map<String, Object> profile;
    public final boolean notifyOnError;
    public final ProfileCallback callback;
    public final int kind;

    public ProfileCacheTask(UserProfileCallback owner, Map<String, Object> profile, boolean notifyOnError, ProfileCallback callback, int kind) {
        this.owner = owner;
        this.profile = profile;
        this.notifyOnError = notifyOnError;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        UserProfileRepository repository = owner.repository;
        try {
            UserProfileEntity entity = UserProfileRepository.entityFromMap(repository, profile);
            entity.setCachedAt(System.currentTimeMillis());
            repository.userProfileDao.insert(entity);
            callback.onProfileLoaded(profile, false);
        } catch (Exception e) {
            e.getMessage();
            if (notifyOnError) {
                callback.onError("B\u0142\u0105d zapisu profilu");
            }
        }
    }
}
