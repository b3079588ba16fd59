package app.api;

import retrofit2.Call;

/**
 * An owner of backend calls (a repository) with its log tag. The callback bases register each
 * call they are built with through track, and hand it back through untrack once it has answered,
 * so the owner can cancel whatever is still running.
 */
public interface TaggedSource {
    String getLogTag();

    void track(Call<?> call);

    void untrack(Call<?> call);
}
