/*
 * A library folder that lives only in the database. Items point to it through their virtual parent
 * id, and saving it writes its own table instead of the items table.
 */
package com.obroria.playerxtreme.model.bo;

import com.obroria.playerxtreme.data.DBHandler;

/**
 * A virtual folder of the library.
 */
public class LibraryFolder extends Item {
    /**
     * Stays -1 until the first save, which replaces it with the new row id.
     */
    private int id = -1;

    public LibraryFolder(final String title) {
        this.title = title;
    }

    public LibraryFolder(final int id, final String title, final int virtualParentID) {
        this.id = id;
        this.title = title;
        this.virtualParentID = virtualParentID;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public void save() {
        DBHandler.getInstance().saveLibraryFolder(this);
    }
}
