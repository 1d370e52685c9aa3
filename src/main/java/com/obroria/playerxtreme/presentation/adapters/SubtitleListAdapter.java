/*
 * Shows Subtitle items by name; getValue is not overridden, so the name is also what the selection
 * compares.
 */
package com.obroria.playerxtreme.presentation.adapters;

import android.content.Context;

import com.obroria.playerxtreme.model.bo.Subtitle;

import java.util.List;

/**
 * Subtitles by name, the selected one marked.
 */
public class SubtitleListAdapter extends OptionsAdapter {
    private final List<Subtitle> subtitles;

    public SubtitleListAdapter(final Context context, final int resource, final List<Subtitle> subtitles, final String selectedSubName) {
        super(context, resource, subtitles, selectedSubName);
        this.subtitles = subtitles;
    }

    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    /**
     * Stores the name without redrawing; every row with an equal name shows as checked.
     */
    public void setSelectedSubName(final String selectedSubName) {
        selectedOption = selectedSubName;
    }

    @Override
    protected String getName(final int position) {
        return subtitles.get(position).getSubtitleName();
    }
}
