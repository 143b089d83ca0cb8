// Stand-in for the mobile-ads SDK, an ad service that is not rebuilt: a listener that does nothing.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
