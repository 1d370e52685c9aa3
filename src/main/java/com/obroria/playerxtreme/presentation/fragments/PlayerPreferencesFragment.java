/*
 * The player settings category: its title and the preferences_empty XML, supplied to
 * BasePreferencesFragment.
 */
package com.obroria.playerxtreme.presentation.fragments;

import com.obroria.playerxtreme.R;

public class PlayerPreferencesFragment extends BasePreferencesFragment {

    @Override
    protected int getTitleId() {
        return R.string.PlayerPreferencesFragment;
    }

    @Override
    protected int getXml() {
        return R.xml.preferences_empty;
    }
}
