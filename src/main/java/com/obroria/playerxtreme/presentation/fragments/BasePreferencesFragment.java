/*
 * Subclasses supply a title resource and a preference XML. onCreatePreferences inflates that XML,
 * and onResume sets the title, so the title comes back whenever the screen returns to the front.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.obroria.playerxtreme.presentation.activities.BaseActivity;

/**
 * A settings category: its preferences from getXml(), its title in the action bar.
 */
public abstract class BasePreferencesFragment extends PreferenceFragmentCompat {

    protected abstract int getTitleId();

    protected abstract int getXml();

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        addPreferencesFromResource(getXml());
    }

    /**
     * The host activity must be a BaseActivity, since it is cast on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setActionBarTitle(getString(getTitleId()));
    }
}
