/*
 * Receives a folder item created by a dialog, as AddFolderDialog passes it.
 */
package com.obroria.playerxtreme.presentation.interfaces;

import com.obroria.playerxtreme.model.bo.Item;

public interface LibraryFolderAdded {
    void onFolderAdded(Item folder);
}
