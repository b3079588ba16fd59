// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (play-services-ads, not
// served): an empty request built through its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
