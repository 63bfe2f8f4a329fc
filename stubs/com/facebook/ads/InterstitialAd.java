// Stand-in for the Audience Network SDK's interstitial (not served here): it never loads an ad
// and makes no network call, so isAdLoaded() stays false and show() is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /**
     * Both arguments are dropped, while the SDK keeps them for loading.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
