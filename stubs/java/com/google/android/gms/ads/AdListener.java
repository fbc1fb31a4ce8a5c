// Stand-in for the ads SDK's ad listener: empty callbacks for the app to override.
// The ads stand-in never calls them, as it serves no ads.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
