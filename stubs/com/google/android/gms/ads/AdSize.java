/*
 * Stand-in for an outside service: the banner sizes of Google's banner view, in dp; a width of -1
 * fills the screen's width.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /** The landscape banner. */
    public static final AdSize a = new AdSize(-1, 32);
    /** The portrait banner. */
    public static final AdSize g = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
