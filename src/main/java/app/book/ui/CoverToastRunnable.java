/*
 * Main-thread half of the cover checks in CoverLoadListener, which posts one of these for each
 * outcome. Kinds 0 to 4 show a toast, put the stock gallery icon back into activity.coverImage and
 * set activity.coverUri to null, which leaves the activity with no cover. Kind 0 shows the
 * failed-load message for a short time; kinds 1 to 4 show the no-cover-for-ISBN message for a long
 * time. Any other value, and CoverLoadListener posts 5, only shows a short cover-loaded toast and
 * changes nothing else.
 */
package app.book.ui;

import android.content.Context;
import android.widget.Toast;

import com.library.booklibrary.R;
import com.library.booklibrary.ui.book.AddBookActivity;

/**
 * Cover-load UI runnables: kinds 0-4 report a failed or missing cover and
 * reset the cover image, any other kind confirms the load. See {@link #kind}.
 */
public final class CoverToastRunnable implements Runnable {

    public final int kind;
    public final CoverLoadListener owner;

    public CoverToastRunnable(
            CoverLoadListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        int resId;
        switch (kind) {
            // Kind 0 follows onLoadFailed, when no image arrived at all.
            case 0:
                resId = R.string.toast_failed_load_cover;
                {
                    AddBookActivity activity =
                            owner.activity;
                    Toast.makeText(
                            activity,
                            activity
                                    .getString(
                                            resId),
                            Toast.LENGTH_SHORT)
                         .show();

                    // The view is reset with the platform's stock gallery icon rather than an app
                    // drawable.
                    activity.coverImage
                            .setImageResource(
                                    android.R
                                            .drawable
                                            .ic_menu_gallery);
                    // Clearing coverUri also drops a URL stored by an earlier accepted load, so
                    // the field matches the icon now shown.
                    activity.coverUri = null;
                }
                return;
            // Kind 1 follows an image whose intrinsic width or height is zero or negative.
            case 1:
                resId = R.string.toast_no_cover_for_isbn;
                {
                    AddBookActivity activity =
                            owner.activity;
                    Toast.makeText(
                            activity,
                            activity
                                    .getString(
                                            resId),
                            Toast.LENGTH_LONG)
                         .show();

                    activity.coverImage
                            .setImageResource(
                                    android.R
                                            .drawable
                                            .ic_menu_gallery);
                    activity.coverUri = null;
                }
                return;
            // Kind 2 follows an image with a side shorter than 20 pixels.
            case 2:
                resId = R.string.toast_no_cover_for_isbn;
                {
                    AddBookActivity activity =
                            owner.activity;
                    Toast.makeText(
                            activity,
                            activity
                                    .getString(
                                            resId),
                            Toast.LENGTH_LONG)
                         .show();

                    activity.coverImage
                            .setImageResource(
                                    android.R
                                            .drawable
                                            .ic_menu_gallery);
                    activity.coverUri = null;
                }
                return;
            // Kind 3 follows an image whose area is under 1000 pixels, such as 30 by 30, which
            // gives 900.
            case 3:
                resId = R.string.toast_no_cover_for_isbn;
                {
                    AddBookActivity activity =
                            owner.activity;
                    Toast.makeText(
                            activity,
                            activity
                                    .getString(
                                            resId),
                            Toast.LENGTH_LONG)
                         .show();

                    activity.coverImage
                            .setImageResource(
                                    android.R
                                            .drawable
                                            .ic_menu_gallery);
                    activity.coverUri = null;
                }
                return;
            // Kind 4 follows an image whose sampled pixels are nearly one colour, or a bitmap that
            // is null or empty.
            case 4:
                resId = R.string.toast_no_cover_for_isbn;
                {
                    AddBookActivity activity =
                            owner.activity;
                    Toast.makeText(
                            activity,
                            activity
                                    .getString(
                                            resId),
                            Toast.LENGTH_LONG)
                         .show();

                    activity.coverImage
                            .setImageResource(
                                    android.R
                                            .drawable
                                            .ic_menu_gallery);
                    activity.coverUri = null;
                }
                return;
            // The default kind leaves coverImage and coverUri as they are, because Glide itself
            // shows the accepted image.
            default:
                resId =
                        R.string.toast_cover_loaded;
                Context context = owner.activity;
                Toast.makeText(
                        context,
                        context.getString(
                                resId),
                        Toast.LENGTH_SHORT)
                     .show();
                return;
        }
    }
}
