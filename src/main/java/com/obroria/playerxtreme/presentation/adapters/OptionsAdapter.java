/*
 * An ArrayAdapter of checkable rows that keeps one selected value as text. getName gives each
 * row's label, and getValue gives the text compared with selectedOption; subclasses override these
 * to map their own item types. When the adapter is registered as the list's item click listener, a
 * tap stores the tapped row's value and redraws, so the check moves to that row.
 */
package com.obroria.playerxtreme.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.Arrays;
import java.util.List;

/**
 * A list of options with the chosen one marked; a tap marks the tapped one.
 */
public class OptionsAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {
    /**
     * Compared by equals with each row's value; null, or a value that no row has, leaves every row
     * unchecked.
     */
    protected String selectedOption;
    private final int resource;

    public OptionsAdapter(final Context context, final int resource, final String[] options, final String selectedOption) {
        this(context, resource, Arrays.asList(options), selectedOption);
    }

    protected OptionsAdapter(final Context context, final int resource, final List options, final String selectedOption) {
        super(context, resource, options);
        this.resource = resource;
        this.selectedOption = selectedOption;
    }

    /**
     * Defaults to the item's toString text, or "null" for a null item.
     */
    protected String getName(final int position) {
        return String.valueOf(getItem(position));
    }

    /**
     * What marks a row as chosen; the name unless a subclass says otherwise.
     */
    protected String getValue(final int position) {
        return getName(position);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The layout resource's root must be a CheckedTextView, since both new and recycled views
        // are cast to it.
        final CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        view.setText(getName(position));
        view.setChecked(getValue(position).equals(selectedOption));
        return view;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        selectedOption = getValue(position);
        notifyDataSetChanged();
    }
}
