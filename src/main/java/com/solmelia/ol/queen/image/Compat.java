package com.solmelia.ol.queen.image;

import android.os.Build;

public class Compat
{
    /**
     * API level 11 is Honeycomb; returns true on that level and later.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
