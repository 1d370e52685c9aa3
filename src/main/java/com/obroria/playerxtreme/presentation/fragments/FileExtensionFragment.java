package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.PreferenceBL;

import java.util.List;

/**
 * The file extensions that the folder grid shows, kept like the folders are.
 */
public class FileExtensionFragment extends FoldersListFragment {

    @Override
    protected int getTitleId() {
        return R.string.FileExtensionFragment;
    }

    @Override
    protected List<String> getEntries(final Context context) {
        // Same list screen as the folders; only the stored entries differ.
        return PreferenceBL.getInstance().getExtensions(context);
    }

    @Override
    protected void saveEntries(final Context context, final List<String> entries) {
        PreferenceBL.getInstance().setExtensions(context, entries);
    }

    /**
     * Lower case, without the dot, as the folder grid compares them.
     */
    @Override
    protected String toEntry(final String typed) {
        // For example ".MP4" becomes "mp4". Only one leading dot is removed, so "..mkv" becomes
        // ".mkv".
        return typed.toLowerCase().replaceFirst("^\\.", "");
    }
}
