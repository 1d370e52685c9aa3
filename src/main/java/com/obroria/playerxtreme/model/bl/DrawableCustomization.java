/*
 * Holds one shared instance that rounds a GradientDrawable's corners, turning a radius given in dp
 * into pixels with the system display density.
 */
package com.obroria.playerxtreme.model.bl;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

public class DrawableCustomization {
    private static final DrawableCustomization instance = new DrawableCustomization();

    public static DrawableCustomization getInstance() {
        return instance;
    }

    /**
     * Rounds the drawable's corners by radius dp.
     */
    public void setRadius(final GradientDrawable drawable, final int radius) {
        // For example, radius 8 at density 2.0 gives 16 px.
        drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
    }
}
