package app.view.target;

import android.widget.ImageView;

/**
 * The display mode is fixed at construction, since type is final.
 */
public final class ImageTypeTarget extends ImageTarget {

    /** 0 shows resources as bitmaps, any other value shows them as drawables. */
    public final int type;

    public ImageTypeTarget(ImageView view, int type) {
        super(view);
        this.type = type;
    }
}
