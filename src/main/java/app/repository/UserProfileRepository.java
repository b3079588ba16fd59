/*
 * Keeps a single shared repository for the user profile, holding the profile DAO from AppDatabase
 * and the remote BookApi. Static helpers convert between the server's key–value map and
 * UserProfileEntity. Callers obtain it through get or getInstance, which build it on first use.
 */
package app.repository;

import android.content.Context;

import com.library.booklibrary.data.local.AppDatabase;
import com.library.booklibrary.data.local.entity.UserProfileEntity;

import java.util.HashMap;
import java.util.Map;

import api.BookApi;
import app.api.TaggedSource;
import app.dao.UserProfileDao;

public final class UserProfileRepository extends androidx.appcompat.view.menu.BaseRepository implements TaggedSource {
    @Override
    public final String getLogTag() {
        return "UserProfileRepo";
    }

    public static UserProfileRepository instance;
    public final UserProfileDao userProfileDao;

    public final BookApi bookApi;
    public UserProfileRepository(Context context) {
        // The value 3 is passed through to BaseRepository unchanged.
        super(context, 3);
        this.userProfileDao = AppDatabase.getInstance(context).userProfileDao();
        this.bookApi = com.bumptech.glide.ApiProvider.getApi();
    }

    public static UserProfileEntity entityFromMap(UserProfileRepository repository, Map map) {
        UserProfileEntity entity = new UserProfileEntity();
        // Every profile mapped here gets user id 1, whatever the server sent.
        entity.setUserId(1L);
        entity.setUsername((String) map.get("username"));
        entity.setEmail((String) map.get("email"));
        entity.setCreatedAt((String) map.get("createdAt"));
        Object bookcaseCount = map.get("bookcaseCount");
        Object shelfCount = map.get("shelfCount");
        Object bookCount = map.get("bookCount");
        // Counts accept any Number and use intValue, so 3.0 becomes 3 and 2.9 becomes 2; a missing
        // key gives 0, while a non-numeric value throws ClassCastException.
        entity.setBookcaseCount(bookcaseCount != null ? ((Number) bookcaseCount).intValue() : 0);
        entity.setShelfCount(shelfCount != null ? ((Number) shelfCount).intValue() : 0);
        entity.setBookCount(bookCount != null ? ((Number) bookCount).intValue() : 0);
        return entity;
    }

    /**
     * Writes the same six keys entityFromMap reads, but not the user id; the counts go in as boxed
     * Integers.
     */
    public static HashMap toMap(UserProfileEntity entity) {
        HashMap map = new HashMap<>();
        map.put("username", entity.getUsername());
        map.put("email", entity.getEmail());
        map.put("createdAt", entity.getCreatedAt());
        map.put("bookcaseCount", entity.getBookcaseCount());
        map.put("shelfCount", entity.getShelfCount());
        map.put("bookCount", entity.getBookCount());
        return map;
    }

    /**
     * A plain alias that returns the same instance as getInstance.
     */
    public static UserProfileRepository get(Context context) {
        return getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context from the first
     * call is the one kept, and later contexts are ignored.
     */
    public static synchronized UserProfileRepository getInstance(Context context) {
        if (instance == null) {
            instance = new UserProfileRepository(context);
        }
        return instance;
    }

}
