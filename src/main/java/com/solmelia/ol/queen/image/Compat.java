package com.solmelia.ol.queen.image;

import android.os.Build;

public class Compat
{
    /**
     * Returns true on Honeycomb (API level 11) and later.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
