// Stand-in for the AdMob SDK's ad listener (not served here): the stand-in InterstitialAd never
// calls it.
package com.google.android.gms.ads;

/**
 * Has no onAdFailedToLoad, which AdMob's listener offers.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
