// Stand-in for Google Mobile Ads, which is not served here and not rebuilt: the callbacks an ad
// reports to. The stand-in ads never load, so none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
