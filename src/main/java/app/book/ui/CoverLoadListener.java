/*
 * Glide listener for a cover image fetched for AddBookActivity. Each outcome is reported by
 * posting a CoverToastRunnable to the activity's main thread, with a kind naming what happened: 0
 * for a failed load, 1 to 3 for missing or too-small images, 4 for a flat single-colour image and
 * 5 for an accepted one. Only an accepted image stores coverUrl in activity.coverUri.
 */
package app.book.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.library.booklibrary.ui.book.AddBookActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Cover image load listener: rejects missing, tiny or single-colour
 * placeholder covers and otherwise stores the cover URL on the activity.
 */
public final class CoverLoadListener implements com.bumptech.glide.request.RequestListener {

    public final AddBookActivity activity;
    public final String coverUrl;
    public final boolean notifyOnFailure;

    public CoverLoadListener(
            AddBookActivity activity, String coverUrl, boolean notifyOnFailure) {
        this.activity = activity;
        this.coverUrl = coverUrl;
        this.notifyOnFailure = notifyOnFailure;
    }

    /**
     * Returning false leaves Glide to tell the target about the failure as usual; kind 0 resets
     * the cover view and clears coverUri.
     */
    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        if (e != null) {
            e.getRootCauses();
            ArrayList causes = new ArrayList();
            causes.addAll(e.getRootCauses());
            for (Throwable cause : (ArrayList<Throwable>) causes) {
                cause.getMessage();
            }
        }
        activity.runOnUiThread(new CoverToastRunnable(this, 0));
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        Objects.toString(dataSource);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Each rejection returns true, which tells Glide the listener has consumed the resource,
        // so the target never shows the rejected image.
        if (width <= 0 || height <= 0) {
            activity.runOnUiThread(new CoverToastRunnable(this, 1));

            return true;
        }
        if (width < 20 || height < 20) {
            activity.runOnUiThread(
                    new CoverToastRunnable(this, 2));

            return true;
        }
        // Area check: 25 by 39 gives 975 and is rejected, while 32 by 32 gives 1024 and passes.
        if (width * height < 1000) {
            activity.runOnUiThread(new CoverToastRunnable(this, 3));

            return true;
        }
        boolean isPlaceholder = false;
        // Drawables other than BitmapDrawable skip sampling and count as real covers.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            // A missing or empty bitmap counts as a placeholder.
            isPlaceholder = true;
            if (bmp != null && bmp.getWidth() != 0 && bmp.getHeight() != 0) {
                try {
                    // Sample nine points; if most match the centre colour the cover is a flat placeholder.
                    int bmpWidth = bmp.getWidth();
                    int bmpHeight = bmp.getHeight();
                    int center = bmp.getPixel(bmpWidth / 2, bmpHeight / 2);
                    int[] samples = new int[9];
                    samples[0] = bmp.getPixel(0, 0);
                    samples[1] = bmp.getPixel(bmpWidth / 2, 0);
                    int right = bmpWidth - 1;
                    samples[2] = bmp.getPixel(right, 0);
                    samples[3] = bmp.getPixel(0, bmpHeight / 2);
                    samples[4] = center;
                    samples[5] = bmp.getPixel(right, bmpHeight / 2);
                    int bottom = bmpHeight - 1;
                    samples[6] = bmp.getPixel(0, bottom);
                    samples[7] = bmp.getPixel(bmpWidth / 2, bottom);
                    samples[8] = bmp.getPixel(right, bottom);
                    int matching = 0;
                    // Alpha is ignored. A sample matches when each of red, green and blue is
                    // within 29 of the centre's value.
                    for (int index = 0; index < 9; index++) {
                        int sample = samples[index];
                        int redDiff = Math.abs(Color.red(sample) - Color.red(center));
                        int greenDiff = Math.abs(Color.green(sample) - Color.green(center));
                        int blueDiff = Math.abs(Color.blue(sample) - Color.blue(center));
                        if (redDiff < 30 && greenDiff < 30 && blueDiff < 30) {
                            matching++;
                        }
                    }
                    // The centre always matches itself, so 7 means at least 6 of the 8 edge and
                    // corner points match. A solid grey image matches all 9 and is rejected; one
                    // whose centre differs from most edges is kept.
                    boolean uniform = matching >= 7;
                    if (uniform) {
                        Integer.toHexString(center);
                    }
                    isPlaceholder = uniform;
                } catch (Exception e) {
                    e.getMessage();
                    isPlaceholder = false;
                }
            }
        }

        if (isPlaceholder) {
            activity.runOnUiThread(
                    new CoverToastRunnable(
                            this, 4));
            return true;
        }
        // CoverToastRunnable kinds 0 to 4 set this back to null, so this is the only branch that
        // leaves a URL set.
        activity.coverUri = coverUrl;
        // When notifyOnFailure is true, an accepted cover also gets the kind 5 confirmation toast.
        // Returning false lets Glide display the image.
        if (notifyOnFailure) {
            activity.runOnUiThread(new CoverToastRunnable(this, 5));
        }
        return false;
    }
}
