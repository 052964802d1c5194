// Stand-in for the Google Mobile Ads SDK (not served): banner sizes in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked (FULL_WIDTH: the screen), 50 dp high; INVALID for other widths below 1. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        if (width == FULL_WIDTH) {
            width = (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density);
        }
        // The height is fixed at 50 here, while the SDK picks an adaptive height from the device
        // and the width.
        return width > 0 ? new AdSize(width, 50) : INVALID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
