/*
 * Stand-in for an outside service: the banner sizes of Google's banner view, in dp; a width of -1
 * fills the screen's width.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** The banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    /**
     * This stays 50 for SMART_BANNER, while Google's picks that height from the screen.
     */
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
