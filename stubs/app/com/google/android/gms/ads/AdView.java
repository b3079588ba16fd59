// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (play-services-ads, not
// served). A layout can hold it like the real banner view; with no ad network here, loadAd
// fetches nothing and no banner is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
