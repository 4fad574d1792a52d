// Stand-in for the interstitial ad service's listener: an ad service is not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
