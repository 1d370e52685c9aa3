/*
 * Edits a list of strings stored through PreferenceBL and shows them in a plain ListView.
 * Subclasses change what is edited by overriding getTitleId, getEntries, saveEntries and toEntry.
 * The ArrayAdapter holds the working entries: adding or removing goes through it, and then save()
 * writes its current contents back in display order. The add button belongs to BaseActivity, so
 * this fragment claims it in onResume and hides it in onPause.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.presentation.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders that the folder grid looks in: the toolbar's add button adds one, a tap removes one.
 */
public class FoldersListFragment extends Fragment {
    /**
     * Created in onCreateView; save() and both dialogs use it, so they work only once the view
     * exists.
     */
    private ArrayAdapter<String> adapter = null;

    protected int getTitleId() {
        return R.string.FoldersListFragment;
    }

    protected List<String> getEntries(final Context context) {
        return PreferenceBL.getInstance().getFolders(context);
    }

    protected void saveEntries(final Context context, final List<String> entries) {
        PreferenceBL.getInstance().setFolders(context, entries);
    }

    /**
     * An added entry as it is kept: folders as typed.
     */
    protected String toEntry(final String typed) {
        return typed;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, getEntries(getContext()));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final String entry = adapter.getItem(position);
                new AlertDialog.Builder(getContext()).setMessage(getString(R.string.remove_entry, entry))
                        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Removes the first entry equal to the tapped text, so with
                                // duplicates the earliest one goes.
                                adapter.remove(entry);
                                save();
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.setActionBarTitle(getString(getTitleId()));
        activity.showAddButton();
        // Set again on each resume, so the button acts for the fragment now in front.
        activity.setonAddButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final EditText input = new EditText(getContext());
                new AlertDialog.Builder(getContext()).setTitle(getTitleId()).setView(input)
                        .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The text is trimmed and then normalised by toEntry, so
                                // FileExtensionFragment turns ".MP4" into "mp4". An entry that
                                // ends up empty is dropped, and no duplicate check is made.
                                final String entry = toEntry(input.getText().toString().trim());
                                if (!entry.isEmpty()) {
                                    adapter.add(entry);
                                    save();
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        });
    }

    /**
     * Hides the shared add button so it does not stay visible on screens that do not set its
     * listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).hideAddButton();
    }

    /**
     * Rebuilds the list from the adapter's rows, so the stored order is the on-screen order after
     * each add or remove.
     */
    private void save() {
        final List<String> entries = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            entries.add(adapter.getItem(i));
        }
        saveEntries(getContext(), entries);
    }
}
