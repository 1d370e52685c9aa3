/*
 * Immutable pair of colour strings, start and end, which preferences store under two keys and
 * rebuild on each read.
 */
package com.obroria.playerxtreme.model.bo;

/**
 * A theme's colour pair, each as "#RRGGBB".
 */
public class ShapeColor {
    private final String startColor;
    private final String endColor;

    public ShapeColor(final String startColor, final String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getEndColor() {
        return endColor;
    }
}
