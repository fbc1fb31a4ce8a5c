// Stand-in for the ads SDK's full-screen ad: there is no ad server, so a request serves no ad,
// the listener is not called, and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad server: nothing is loaded and the listener is not called.
    }

    public void show() {
        // No ad was loaded, so there is nothing to show.
    }
}
