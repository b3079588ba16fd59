package app.view.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.Request;

/**
 * A contract for where a request's result goes. Implementations report their size through getSize,
 * possibly later, and show the placeholder, error drawable or resource as load events arrive. As a
 * LifecycleListener, it also receives lifecycle callbacks.
 */
public interface Target extends LifecycleListener {

    /**
     * Stores a request that can be retrieved later, for example to cancel it.
     *
     * @param request The request to store.
     */
    void setRequest(Request request);

    /**
     * Returns the request stored by {@link #setRequest(Request)}, or {@code null}.
     */
    Request getRequest();

    /**
     * Passes the target's size to the callback, now or once the size is known.
     *
     * @param cb The callback.
     */
    void getSize(SizeReadyCallback cb);

    /** Removes a callback previously added by {@link #getSize(SizeReadyCallback)}. */
    void removeCallback(SizeReadyCallback cb);

    /**
     * Called on a resource when it is loaded and can be displayed.
     *
     * @param resource The loaded resource.
     */
    void onResourceReady(Object resource);

    /**
     * Called when the load fails.
     *
     * @param errorDrawable The failure drawable to display, or {@code null}.
     */
    void onLoadFailed(Drawable errorDrawable);

    /**
     * Called when the load has started.
     *
     * @param placeholder The placeholder drawable to display, or {@code null}.
     */
    void onLoadStarted(Drawable placeholder);

    /**
     * Called when the load is cleared.
     *
     * @param placeholder The placeholder drawable to display, or {@code null}.
     */
    void onLoadCleared(Drawable placeholder);
}
