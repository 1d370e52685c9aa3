/*
 * Reads the current resource configuration to tell whether the screen's smallest width is at least
 * 600 dp and whether the device is in landscape.
 */
package com.obroria.playerxtreme.model.util;

import android.content.Context;
import android.content.res.Configuration;

public class LayoutUtils {
    public static boolean isTablet(final Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandScape(final Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
