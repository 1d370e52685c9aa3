package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A screen of BaseActivity: it gets back presses, sort changes and the app bar's search.
 */
public abstract class AbstractFragment extends Fragment {
    /**
     * Null until the fragment is attached.
     */
    protected Context context = null;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public abstract void refreshOnSort();

    public void onSearchSubmit(final String query) {
    }

    /**
     * Shows everything again; a fragment with a child on top leaves that to the child.
     */
    public void onSearchClose() {
        // With a child on top, nothing is done here.
        if (getCurrentFragment() == null) {
            onSearchSubmit("");
        }
    }

    /**
     * Goes back one child fragment; false when there is none.
     */
    public boolean popChild() {
        return false;
    }

    public void onBackButtonPressed() {
        if (!popChild()) {
            // With no child left to pop, the back press closes the whole activity.
            getActivity().finish();
        }
    }

    /**
     * The child fragment on top, found by its back stack entry's name, which is its tag.
     */
    public Fragment getCurrentFragment() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final int count = fragmentManager.getBackStackEntryCount();
        // Null when the back stack is empty, or when no fragment carries the top entry's name as
        // its tag.
        return count > 0 ? fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName()) : null;
    }
}
