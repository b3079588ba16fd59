package app.repository;

import android.content.Context;

import api.BookApi;
import app.api.SyncListener;

public final class FamilySharingRepository extends androidx.appcompat.view.menu.e_2 implements SyncListener {

    public static FamilySharingRepository instance;
    public final BookApi api = com.bumptech.glide.c_2.l();

    public FamilySharingRepository(Context context) {
        super(context, 3);
    }

    /**
     * Synchronized so that only one instance is ever built. Later calls return it and ignore their
     * Context argument.
     */
    public static synchronized FamilySharingRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FamilySharingRepository(context);
        }
        return instance;
    }

    @Override
    public final String s() {
        return "FamilySharingRepo";
    }
}
