/*
 * A DialogFragment whose dialog is built in onCreateDialog around a single text field. Callers
 * create it through getInstance, which sets the starting text and the callback on the instance.
 * The Add button trims the text and passes a new LibraryFolder to that callback; Cancel does
 * nothing.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.LibraryFolder;
import com.obroria.playerxtreme.presentation.interfaces.LibraryFolderAdded;

/**
 * Asks for a library folder's name and hands a new, unsaved LibraryFolder to its callback.
 */
public class AddFolderDialog extends DialogFragment {
    private String folderName = null;
    /**
     * Must be set before Add is pressed, because it is called without a null check.
     */
    private LibraryFolderAdded libraryFolderAdded = null;

    /**
     * folderName fills the field first; null leaves it empty.
     */
    public static AddFolderDialog getInstance(final String folderName, final LibraryFolderAdded libraryFolderAdded) {
        final AddFolderDialog dialog = new AddFolderDialog();
        dialog.folderName = folderName;
        dialog.libraryFolderAdded = libraryFolderAdded;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The field is made in code, so the click listener reads this same instance.
        final EditText etName = new EditText(getContext());
        etName.setText(folderName);
        return new AlertDialog.Builder(getContext()).setTitle(R.string.new_folder).setView(etName)
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final String name = etName.getText().toString().trim();
                        // Blank input, such as three spaces trimmed to "", closes the dialog
                        // without calling back.
                        if (!name.isEmpty()) {
                            libraryFolderAdded.onFolderAdded(new LibraryFolder(name));
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }
}
