// Stand-in for the ads SDK's ad size: only the medium rectangle the app uses.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
