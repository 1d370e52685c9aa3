/*
 * Scans each folder chosen in preferences recursively and keeps files whose lower-cased extension
 * is in the chosen list. The result is a tree of groups, and every file and group in it takes its
 * saved virtual parent from the items table; files also take their saved artwork. Items and
 * library folders are written back through the save methods, and library folders are read by
 * parent or by id, ordered by title. init makes one shared helper and getInstance hands it out, so
 * init must run before any other call.
 */
package com.obroria.playerxtreme.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obroria.playerxtreme.model.bl.CodeUtils;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.bo.LibraryFolder;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.MediaGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the media of the device's chosen folders and keeps what is saved about items and the
 * library's virtual folders.
 */
public class DBHandler extends SQLiteOpenHelper {
    /**
     * Null until init runs.
     */
    private static DBHandler instance = null;

    private DBHandler(final Context context) {
        // Version 1; SQLiteOpenHelper calls onCreate only when the database file does not exist
        // yet.
        super(context, "playerxtreme.db", null, 1);
    }

    public static void init(final Context context) {
        instance = new DBHandler(context);
    }

    public static DBHandler getInstance() {
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // items is keyed by path, so saving a path again replaces its row, while library_folders
        // gets its ids from SQLite.
        db.execSQL("CREATE TABLE items (path TEXT PRIMARY KEY, virtual_parent INTEGER, artwork TEXT)");
        db.execSQL("CREATE TABLE library_folders (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, virtual_parent INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * For each chosen folder: the folder itself when it holds media files directly, and each of
     * its subfolders that holds media.
     */
    public ArrayList<Item> getAllMediaGroupsAsItems(final Context context) {
        final ArrayList<Item> groups = new ArrayList<>();
        final List<String> extensions = PreferenceBL.getInstance().getExtensions(context);
        // Each chosen folder is scanned separately, in the order the preference stores them.
        for (String folder : PreferenceBL.getInstance().getFolders(context)) {
            final MediaGroup group = scan(new File(folder), extensions);
            if (group == null) {
                continue;
            }
            // A chosen folder that holds media only in subfolders is not listed itself. For
            // example, /sdcard holding only Movies/a.mp4 yields just the Movies group.
            if (!group.getMediaList().isEmpty()) {
                groups.add(group);
            }
            // Only direct subfolders are added here; deeper ones stay inside them as their own
            // folder lists.
            groups.addAll(group.getFolderList());
        }
        return groups;
    }

    /**
     * The group as it is on the device now; empty when the folder holds no media any more.
     */
    public MediaGroup getMediaGroupByPath(final Context context, final String path) {
        // Rescans the folder so the result matches the files on the device now. When nothing is
        // found, a new empty group for the same path is returned, so callers never get null.
        final MediaGroup group = scan(new File(path), PreferenceBL.getInstance().getExtensions(context));
        return group != null ? group : new MediaGroup(new File(path));
    }

    /**
     * The folder's media files and subfolders, in name order; null when it holds no media.
     */
    private MediaGroup scan(final File folder, final List<String> extensions) {
        // listFiles gives null when the path is not a readable directory, and that is treated like
        // a folder without media.
        final File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        // File compares by pathname string, so on Android uppercase names sort before lowercase
        // ones, e.g. Z.mp4 before a.mp4.
        Arrays.sort(files);
        final MediaGroup group = new MediaGroup(folder);
        for (File file : files) {
            // Directories recurse. Other files are kept only when their extension, lower-cased, is
            // in the list, so CLIP.MP4 gives mp4 and matches an mp4 entry.
            if (file.isDirectory()) {
                // A subfolder counts only if something below it holds media.
                final MediaGroup subGroup = scan(file, extensions);
                if (subGroup != null) {
                    group.getFolderList().add(subGroup);
                }
            } else if (extensions.contains(CodeUtils.getExtension(file.getName()).toLowerCase())) {
                // Each file gets its saved artwork and virtual parent before it is added.
                group.getMediaList().add(load(new MediaFile(file)));
            }
        }
        // An empty folder gives null so that its parent drops it; otherwise the group's own saved
        // virtual parent is loaded.
        return group.getMediaList().isEmpty() && group.getFolderList().isEmpty() ? null : load(group);
    }

    /**
     * Looks up the row with the same path. With no row, the item keeps its defaults: virtual
     * parent -1 and, for a file, null artwork.
     */
    private <T extends Item> T load(final T item) {
        final Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT virtual_parent, artwork FROM items WHERE path = ?", new String[]{item.getPath()});
        if (cursor.moveToFirst()) {
            item.setVirtualParentID(cursor.getInt(0));
            if (item instanceof MediaFile) {
                ((MediaFile) item).setArtWorkUrl(cursor.getString(1));
            }
        }
        cursor.close();
        return item;
    }

    /**
     * Upserts by path. Groups and library folders put no artwork, so replacing their row leaves
     * that column null.
     */
    public void saveItem(final Item item) {
        final ContentValues values = new ContentValues();
        values.put("path", item.getPath());
        values.put("virtual_parent", item.getVirtualParentID());
        if (item instanceof MediaFile) {
            values.put("artwork", ((MediaFile) item).getArtWorkUrl());
        }
        getWritableDatabase().insertWithOnConflict("items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A negative id means the folder is not stored yet, so it is inserted and keeps the new row
     * id. For example, a new folder with id -1 gets id 1 on its first save into an empty table,
     * and later saves update row 1.
     */
    public void saveLibraryFolder(final LibraryFolder folder) {
        final ContentValues values = new ContentValues();
        values.put("title", folder.getTitle());
        values.put("virtual_parent", folder.getVirtualParentID());
        if (folder.getId() < 0) {
            folder.setId((int) getWritableDatabase().insert("library_folders", null, values));
        } else {
            getWritableDatabase().update("library_folders", values, "id = ?", new String[]{String.valueOf(folder.getId())});
        }
    }

    /**
     * Folders whose virtual_parent equals parentId, sorted by title; -1 gives the top level.
     */
    public List<LibraryFolder> getAllContainedVirtualFolders(final int parentId) {
        return getLibraryFolders("virtual_parent = ?", parentId);
    }

    /**
     * The folder with this id, or null when none exists.
     */
    public LibraryFolder getVirtualParent(final int id) {
        final List<LibraryFolder> folders = getLibraryFolders("id = ?", id);
        return folders.isEmpty() ? null : folders.get(0);
    }

    /**
     * The where clause holds one placeholder, which is bound to value; rows come back ordered by
     * title.
     */
    private List<LibraryFolder> getLibraryFolders(final String where, final int value) {
        final List<LibraryFolder> folders = new ArrayList<>();
        final Cursor cursor = getReadableDatabase().query("library_folders",
                new String[]{"id", "title", "virtual_parent"}, where, new String[]{String.valueOf(value)},
                null, null, "title");
        while (cursor.moveToNext()) {
            folders.add(new LibraryFolder(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        return folders;
    }
}
