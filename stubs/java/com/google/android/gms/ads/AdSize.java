// Stand-in for AdMob's ad sizes (AdMob cannot be had here).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
