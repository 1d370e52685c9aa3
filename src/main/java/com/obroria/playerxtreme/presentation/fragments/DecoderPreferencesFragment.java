/*
 * The decoder settings category: its title resource and the preferences_empty XML, supplied to
 * BasePreferencesFragment.
 */
package com.obroria.playerxtreme.presentation.fragments;

import com.obroria.playerxtreme.R;

public class DecoderPreferencesFragment extends BasePreferencesFragment {

    @Override
    protected int getTitleId() {
        return R.string.DecoderPreferencesFragment;
    }

    @Override
    protected int getXml() {
        return R.xml.preferences_empty;
    }
}
