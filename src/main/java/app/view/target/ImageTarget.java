/*
 * Shows a loaded resource in the wrapped ImageView and tracks whether it is Animatable, so
 * animation follows the target's start and stop lifecycle. Each load callback first resets the
 * current resource through setResource and then shows the placeholder or error drawable; clearing
 * also unregisters any pending size measurement held by the SizeDeterminer.
 */
package app.view.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * A base {@link Target} for loading bitmaps or drawables into {@link ImageView}s.
 */
public abstract class ImageTarget extends ViewTarget {

    public Animatable animatable;

    public final void setResource(Object resource) {
        // Works only on ImageTypeTarget instances; their type picks setImageBitmap or
        // setImageDrawable, and a null resource clears the view either way.
        ImageTypeTarget typeTarget = (ImageTypeTarget) this;
        switch (typeTarget.type) {
            case 0:
                ((ImageView) typeTarget.view).setImageBitmap((Bitmap) resource);
                break;
            default:
                ((ImageView) typeTarget.view).setImageDrawable((Drawable) resource);
                break;
        }

        // null is never an instance, so passing null also drops the stored animatable.
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }
    }

    /**
     * @param view The view to wrap.
     */
    public ImageTarget(View view) {
        super(view);
    }

    @Override
    public final void onResourceReady(Object resource) {
        setResource(resource);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        setResource(null);
        ((ImageView) view).setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Drop the pending size callbacks and the pre-draw listener.
        SizeDeterminer determiner = sizeDeterminer;
        // The pre-draw listener is removed only while the observer is alive; the field and the
        // waiting callbacks are cleared regardless, so a later getSize starts over.
        ViewTreeObserver observer = determiner.view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(determiner.preDrawListener);
        }
        determiner.preDrawListener = null;
        determiner.waitingCallbacks.clear();
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public final void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }
}
