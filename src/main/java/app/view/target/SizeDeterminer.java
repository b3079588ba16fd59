/*
 * Works out one usable dimension for a view, preferring its layout params, then its measured size,
 * then the screen size for wrap_content. It also holds the callbacks and the pre-draw listener
 * that are waiting for that size.
 */
package app.view.target;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.ArrayList;

public final class SizeDeterminer {
	/**
	 * Shared by all instances and filled on first need, so the display is queried only while this
	 * is null.
	 */
	public static Integer maxDisplayDimension;
	
	public final View view;
	public final ArrayList<SizeReadyCallback> waitingCallbacks = new ArrayList<>();
	public PreDrawListener preDrawListener;
	
	public SizeDeterminer(View view) {
		this.view = view;
	}
	
	/**
	 * Example: paramSize 200 with padding 16 gives 184; MATCH_PARENT (-1) goes negative and falls
	 * through to the measured size, and a result of 0 means the size is not ready yet.
	 */
	public final int getTargetDimen(int viewSize, int paramSize, int padding) {
		int adjustedParamSize = paramSize - padding;
		if (adjustedParamSize > 0) {
			return adjustedParamSize;
		}
		
		int adjustedViewSize = viewSize - padding;
		if (adjustedViewSize > 0) {
			return adjustedViewSize;
		}
		
		// A laid out wrap_content view falls back to the larger screen dimension.
		if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
			Log.isLoggable("ViewTarget", Log.INFO);
			
			Context context = view.getContext();
			if (maxDisplayDimension == null) {
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Preconditions.checkNotNull(windowManager);
				Display display = windowManager.getDefaultDisplay();
				Point displayDimensions = new Point();
				display.getSize(displayDimensions);
				maxDisplayDimension = Math.max(displayDimensions.x, displayDimensions.y);
			}
			
			return maxDisplayDimension;
		}
		
		return 0;
	}
}
