// Stand-in for the ads SDK's entry point: initialize() does nothing, as there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
