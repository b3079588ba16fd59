package app.repository;

import java.util.List;

/**
 * Receives a list of books (fromCache tells a cached list from a server one), or an error message.
 * Every CachedListCallback is one.
 */
public interface BookActionListener {
    void deliver(List books, boolean fromCache);

    void onError(String error);
}
