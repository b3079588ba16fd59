/*
 * Wraps a non-null View for Glide loads, keeping the current request in a view tag and resolving
 * the view's size through a SizeDeterminer. getSize answers at once when both dimensions are
 * usable; otherwise the callback waits, and one PreDrawListener is registered to answer it on a
 * later pass.
 */
package app.view.target;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.R;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import com.bumptech.glide.request.Request;

import java.util.ArrayList;

/** A base {@link Target} for displaying resources that wraps an Android {@link android.view.View}. */
public abstract class ViewTarget extends BaseTarget {
	/** The tag ID used to store the current request in the {@link android.view.View}. */
	public static final int tagId = R.id.glide_custom_view_target_tag;
	
	public final View view;
	public final SizeDeterminer sizeDeterminer;
	
	/**
     * @param view The view to wrap.
     */
    public ViewTarget(View view) {
        // A null view fails here with NullPointerException instead of later inside SizeDeterminer.
        if (view == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.view = view;
        this.sizeDeterminer = new SizeDeterminer(view);
    }
    
    @Override
    public final void getSize(SizeReadyCallback cb) {
        SizeDeterminer determiner = sizeDeterminer;
        View targetView = determiner.view;
        int horizontalPadding = targetView.getPaddingLeft() + targetView.getPaddingRight();
        ViewGroup.LayoutParams widthParams = targetView.getLayoutParams();
        int currentWidth = determiner.getTargetDimen(targetView.getWidth(), widthParams != null ? widthParams.width : 0, horizontalPadding);
        int verticalPadding = targetView.getPaddingTop() + targetView.getPaddingBottom();
        ViewGroup.LayoutParams heightParams = targetView.getLayoutParams();
        int currentHeight = determiner.getTargetDimen(targetView.getHeight(), heightParams != null ? heightParams.height : 0, verticalPadding);
        // Integer.MIN_VALUE stands for the original size.
        if ((currentWidth > 0 || currentWidth == Integer.MIN_VALUE) && (currentHeight > 0 || currentHeight == Integer.MIN_VALUE)) {
            // The callback gets the size at once and is never added to the waiting list.
            cb.onSizeReady(currentWidth, currentHeight);
            return;
        }
        
        ArrayList<SizeReadyCallback> waitingCallbacks = determiner.waitingCallbacks;
        // Repeated calls with the same callback do not queue it twice, so it is notified once.
        if (!waitingCallbacks.contains(cb)) {
            waitingCallbacks.add(cb);
        }
        // Only one listener per determiner; later waiting callbacks share it until it clears the
        // field.
        if (determiner.preDrawListener == null) {
            determiner.preDrawListener = new PreDrawListener(determiner);
            targetView.getViewTreeObserver().addOnPreDrawListener(determiner.preDrawListener);
        }
    }
    
    @Override
    public final void removeCallback(SizeReadyCallback cb) {
        // Only the callback is removed; the pre-draw listener stays registered and simply finds
        // fewer or no callbacks.
        sizeDeterminer.waitingCallbacks.remove(cb);
    }
    
    @Override
    public final Request getRequest() {
        Object tag = view.getTag(tagId);
        Request request = null;
        if (tag != null) {
            if (tag instanceof Request) {
                request = (Request) tag;
            } else {
                // Any non-Request object under this tag means other code used the same key, which
                // is rejected with IllegalArgumentException.
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }
        }
        return request;
    }
	
    @Override
    public final void setRequest(Request request) {
        // Stored under the library's tag id, so the view's plain setTag stays free.
        view.setTag(tagId, request);
    }
    
    @Override
    public final String toString() {
        return "Target for: " + view;
    }
}
