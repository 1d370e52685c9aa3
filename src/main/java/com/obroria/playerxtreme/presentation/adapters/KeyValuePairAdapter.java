/*
 * Maps KeyValuePair items onto OptionsAdapter: the key is the row label, and the value, as text,
 * decides the check.
 */
package com.obroria.playerxtreme.presentation.adapters;

import android.content.Context;

import com.obroria.playerxtreme.model.bo.KeyValuePair;

import java.util.List;

/**
 * Tracks by name (key), the one whose value is selected marked.
 */
public class KeyValuePairAdapter extends OptionsAdapter {
    private final List<KeyValuePair> pairs;

    public KeyValuePairAdapter(final Context context, final int resource, final List<KeyValuePair> pairs, final int selectedValue) {
        // The int is stored as decimal text, so selecting 2 checks the pair whose value is "2".
        super(context, resource, pairs, String.valueOf(selectedValue));
        this.pairs = pairs;
    }

    /**
     * Only stores the value; rows change once the adapter is redrawn, for example by
     * notifyDataSetChanged.
     */
    public void setSelectedOption(final int selectedValue) {
        selectedOption = String.valueOf(selectedValue);
    }

    @Override
    protected String getName(final int position) {
        return pairs.get(position).getKey();
    }

    @Override
    protected String getValue(final int position) {
        return pairs.get(position).getValue();
    }
}
