package app.api;

import retrofit2.Call;

/**
 * An owner of backend calls (a repository): s() is its log tag. The callback bases register each
 * call they are built with through track, and hand it back through C once it has answered, so the
 * owner can cancel whatever is still running.
 */
public interface TaggedSource {
    String s();

    void track(Call<?> call);

    void C(Call<?> call);
}
