/*
 * A settings screen built from the preferences_list XML that opens sub-screens when a preference
 * is clicked. "folders" and "file_extensions" replace the content of fragment_placeholder and go
 * on the back stack, while "theme_list" opens a ThemePickerDialog with this fragment as its
 * callback. When a theme is picked, onThemeChanged finds the colour swatch in the preference list
 * and sets its gradient from the theme's two colour strings.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.ShapeColor;
import com.obroria.playerxtreme.presentation.views.MultiColorRect;

public class ListPreferenceFragment extends BasePreferencesFragment implements ThemePickerDialog.ThemeChangedInterface {

    private MultiColorRect colorSelector = null;

    public ListPreferenceFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

      view.findViewById(R.id.color_rect);
    }

    /**
     * The title and XML resources reach BasePreferencesFragment through these two overrides.
     */
    @Override
    protected int getTitleId() {

        return R.string.ListPreferenceFragment;
    }

    @Override
    protected int getXml() {
        return R.xml.preferences_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);


        // The widget view is inflated separately with no parent, so colorSelector is not the view
        // shown in the list row until onThemeChanged looks that one up.
        int resourceId = findPreference("theme_list").getWidgetLayoutResource();
        View colorRectView = inflater.inflate(resourceId, null);
        colorSelector = colorRectView.findViewById(R.id.color_rect);

        return v;
    }


    /**
     * Method passing Preference class object which is clicked.
     * Use this method for implementing click events using Preference key
     *
     * @param preference clicked Preference
     * @return boolean value if the event performed
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // A preference without a key is not handled here and reports the click as not consumed.
        if (preference.getKey() == null) {
            return false;
        }
        // Every case, and any key not listed, still ends in the superclass call below, which
        // decides the return value.
        switch (preference.getKey()) {
            case "folders":
                FoldersListFragment folderListFragment = new FoldersListFragment();

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, folderListFragment).addToBackStack(null).commit();

                break;
            case "file_extensions":

                FileExtensionFragment fileExtensionFragment = new FileExtensionFragment();

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, fileExtensionFragment).addToBackStack(null).commit();

                break;
            case "theme_list":

                ThemePickerDialog themePickerDialog = new ThemePickerDialog();
                themePickerDialog.setThemeChangedInterface(this);
                themePickerDialog.show(getFragmentManager(), "themePickerDialog");

                break;


        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onThemeChanged(ShapeColor shapeColor) {
        // Looks the swatch up inside the list currently on screen, because the row's widget view
        // only exists there after the list has bound it.
        colorSelector = getListView().findViewById(R.id.color_rect);

        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on text it cannot parse.
        colorSelector.setStartColor(Color.parseColor(shapeColor.getStartColor()));
        colorSelector.setEndColor(Color.parseColor(shapeColor.getEndColor()));

    }
}
