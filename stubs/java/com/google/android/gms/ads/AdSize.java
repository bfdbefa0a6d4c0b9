// Stand-in written for this app: an ad size of the AdMob stand-in.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Carries no dimensions, unlike AdMob's BANNER, which is 320x50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
