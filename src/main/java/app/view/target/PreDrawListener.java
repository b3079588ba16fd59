/*
 * Retries the size measurement before each draw while callbacks are waiting on a SizeDeterminer.
 * Once both dimensions are usable, it tells each waiting SingleRequest the size, then unregisters
 * itself and empties the waiting list, so each callback is notified once.
 */
package app.view.target;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.SingleRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** {@link ViewTreeObserver.OnPreDrawListener} used to compute the size of the view. */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	/**
	 * A weak reference, so a registered listener does not keep the determiner and its callbacks
	 * alive.
	 */
	public final WeakReference<SizeDeterminer> targetRef;
	
	public PreDrawListener(SizeDeterminer target) {
		this.targetRef = new WeakReference<>(target);
	}
	
	@Override
	public boolean onPreDraw() {
		Log.isLoggable("ViewTarget", Log.VERBOSE);
		
		SizeDeterminer target = targetRef.get();
		// If the determiner is gone or nothing is waiting, the listener only returns true.
		if (target != null && !target.waitingCallbacks.isEmpty()) {
			View view = target.view;
			int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
			ViewGroup.LayoutParams widthParams = view.getLayoutParams();
			final int currentWidth = target.getTargetDimen(view.getWidth(), widthParams != null ? widthParams.width : 0, horizontalPadding);
			int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
			ViewGroup.LayoutParams heightParams = view.getLayoutParams();
			final int currentHeight = target.getTargetDimen(view.getHeight(), heightParams != null ? heightParams.height : 0, verticalPadding);
			// Integer.MIN_VALUE stands for the original size.
			if ((currentWidth > 0 || currentWidth == Integer.MIN_VALUE) && (currentHeight > 0 || currentHeight == Integer.MIN_VALUE)) {
				// Iterates over a copy, so a callback that changes waitingCallbacks cannot disturb
				// the loop.
				for (SizeReadyCallback cb : new ArrayList<>(target.waitingCallbacks)) {
					((SingleRequest) cb).onSizeReady(currentWidth, currentHeight);
				}
				ViewTreeObserver observer = view.getViewTreeObserver();
				if (observer.isAlive()) {
					observer.removeOnPreDrawListener(target.preDrawListener);
				}
				// Nulling the field lets the next getSize register a fresh listener.
				target.preDrawListener = null;
				target.waitingCallbacks.clear();
			}
		}
		// Returning true does not skip layout.
		return true;
	}
}
