/*
 * Builds, in code rather than from a layout, a vertical column of MultiColorRect swatches, one per
 * entry of THEMES. A tap on a swatch saves that ShapeColor through PreferenceBL, passes it to the
 * listener if one was set, and dismisses the dialog. The listener is optional and is set through
 * setThemeChangedInterface before the dialog is shown.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.ShapeColor;
import com.obroria.playerxtreme.presentation.views.MultiColorRect;

/**
 * Offers the theme colour pairs; a pick is saved, reported and closes the dialog.
 */
public class ThemePickerDialog extends DialogFragment {

    public interface ThemeChangedInterface {
        void onThemeChanged(ShapeColor shapeColor);
    }

    /**
     * Each pair is the start colour, then the end colour, in #RRGGBB form; Color.parseColor reads
     * them when the swatches are made.
     */
    private static final ShapeColor[] THEMES = {
            new ShapeColor("#3F51B5", "#FF4081"),
            new ShapeColor("#009688", "#FFC107"),
            new ShapeColor("#212121", "#4CAF50"),
            new ShapeColor("#9C27B0", "#03A9F4")
    };

    private ThemeChangedInterface themeChangedInterface = null;

    public void setThemeChangedInterface(final ThemeChangedInterface themeChangedInterface) {
        this.themeChangedInterface = themeChangedInterface;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 48 dp in pixels: at density 2.0 that is 96, which gives 384 by 96 swatches with 24-pixel
        // margins.
        final int size = Math.round(48 * getResources().getDisplayMetrics().density);
        for (final ShapeColor theme : THEMES) {
            final MultiColorRect colorRect = new MultiColorRect(getContext());
            // Replaces the saved theme that each swatch starts with, so every swatch shows its own
            // pair.
            colorRect.setStartColor(Color.parseColor(theme.getStartColor()));
            colorRect.setEndColor(Color.parseColor(theme.getEndColor()));
            colorRect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The theme is saved before the listener runs, so the listener can read it
                    // back from preferences.
                    PreferenceBL.getInstance().setThemeColor(getContext(), theme);
                    if (themeChangedInterface != null) {
                        themeChangedInterface.onThemeChanged(theme);
                    }
                    dismiss();
                }
            });
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 4, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            layout.addView(colorRect, params);
        }
        return layout;
    }
}
