package com.obroria.playerxtreme.model.bo;

import com.obroria.playerxtreme.data.DBHandler;

import java.io.File;

/**
 * Something the grid or the library shows. A virtual parent id of -1 is the library root.
 */
public abstract class Item {
    protected String title = "";
    protected String path = "";
    /**
     * Stays -1 until the item is moved into a library folder. DBHandler.load overwrites it with
     * the saved value.
     */
    protected int virtualParentID = -1;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public int getVirtualParentID() {
        return virtualParentID;
    }

    public void setVirtualParentID(final int virtualParentID) {
        this.virtualParentID = virtualParentID;
    }

    /**
     * File.lastModified gives 0 for a path that doesn't exist, such as the empty path of a library
     * folder.
     */
    public long getDate() {
        return new File(path).lastModified();
    }

    public abstract long getSize();

    /**
     * Writes to the items table. LibraryFolder overrides this to use its own table.
     */
    public void save() {
        DBHandler.getInstance().saveItem(this);
    }
}
