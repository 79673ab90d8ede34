/*
 * Stand-in for the AdSize of Google's ads SDK, which no registry here serves: only the banner
 * size that the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * No width or height here, unlike the SDK's AdSize with getWidth and getHeight.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
