/*
 * Callback for a folder picked from a folder list, or for that list closing without a pick.
 */
package com.obroria.playerxtreme.presentation.interfaces;

import com.obroria.playerxtreme.model.bo.LibraryFolder;

public interface FolderListItemSelected {
    void onFolderListItemSelected(LibraryFolder folder);

    void onFolderListClosed();
}
