// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is reached.
package com.google.android.gms.ads;

/** A banner's height, in dp; it spans the width of its container. */
public class AdSize {

    /**
     * Always 50 dp here; the SDK sizes a smart banner by the screen's height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
