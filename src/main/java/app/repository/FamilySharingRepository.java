/*
 * Lazily created, process-wide repository for family sharing. It passes the context and 3 to its
 * base class, exposes one BookApi under three field names, and supplies "FamilySharingRepo" as its
 * log tag.
 */
package app.repository;

import android.content.Context;

import api.BookApi;
import app.api.TaggedSource;

public final class FamilySharingRepository extends androidx.appcompat.view.menu.BaseRepository implements TaggedSource {

    public static FamilySharingRepository instance;
    public final BookApi api = com.bumptech.glide.ApiProvider.getApi();
    // The same API under the names the family screens read.
    public final BookApi cache = api;
    public final BookApi apiService = api;

    public FamilySharingRepository(Context context) {
        super(context, 3);
    }

    /**
     * synchronized makes concurrent first calls create a single instance. The context from the
     * first call is kept, and contexts passed later are ignored.
     */
    public static synchronized FamilySharingRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FamilySharingRepository(context);
        }
        return instance;
    }

    @Override
    public final String getLogTag() {
        return "FamilySharingRepo";
    }
}
