/*
 * Reads and writes the user's settings through the context's default SharedPreferences, with one
 * key per setting. Lists are stored as a single string joined with newlines and are split back on
 * read. When a key is missing its default is used; the folder list defaults to the storage root
 * recorded at startup. Setters use apply, so the new value is visible to later reads at once while
 * the disk write happens in the background.
 */
package com.obroria.playerxtreme.model.bl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.model.bo.ShapeColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's choices: the grid's sort, the folders and file extensions it shows, and the theme.
 */
public class PreferenceBL {
    private static final PreferenceBL instance = new PreferenceBL();
    private static final String SORT_TYPE = "sort_type", FOLDER_FIRST = "folder_first", ASCENDING = "ascending",
            FOLDERS = "folders", FILE_EXTENSIONS = "file_extensions", THEME_START = "theme_start", THEME_END = "theme_end";
    /**
     * Newline-separated like a stored list, so getList splits it in the same way.
     */
    private static final String DEFAULT_EXTENSIONS =
            "3gp\navi\nflv\nm4v\nmkv\nmov\nmp4\nmpg\nts\nwebm\nwmv\naac\nflac\nm4a\nmp3\nogg\nwav";

    public static PreferenceBL getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setSortType(final Context context, final String sortType) {
        getPreferences(context).edit().putString(SORT_TYPE, sortType).apply();
    }

    /**
     * "name", "date" or "size".
     */
    public String getSortType(final Context context) {
        return getPreferences(context).getString(SORT_TYPE, "name");
    }

    public void setFolderFirst(final Context context, final boolean folderFirst) {
        getPreferences(context).edit().putBoolean(FOLDER_FIRST, folderFirst).apply();
    }

    public boolean isFolderFirst(final Context context) {
        // Folder-first and ascending are both on until the user changes them.
        return getPreferences(context).getBoolean(FOLDER_FIRST, true);
    }

    public void setAscending(final Context context, final boolean ascending) {
        getPreferences(context).edit().putBoolean(ASCENDING, ascending).apply();
    }

    public boolean isAscending(final Context context) {
        return getPreferences(context).getBoolean(ASCENDING, true);
    }

    public List<String> getFolders(final Context context) {
        // When no folders are saved yet, this needs Constants.EXTERNAL_PUBLIC_DIRECTORY already
        // set by the application's onCreate, since the default reaches value.isEmpty().
        return getList(context, FOLDERS, Constants.EXTERNAL_PUBLIC_DIRECTORY);
    }

    public void setFolders(final Context context, final List<String> folders) {
        setList(context, FOLDERS, folders);
    }

    /**
     * Lower case, without the dot.
     */
    public List<String> getExtensions(final Context context) {
        return getList(context, FILE_EXTENSIONS, DEFAULT_EXTENSIONS);
    }

    public void setExtensions(final Context context, final List<String> extensions) {
        setList(context, FILE_EXTENSIONS, extensions);
    }

    /**
     * Each colour falls back to its own default, so a saved start with no saved end still gets the
     * default end.
     */
    public ShapeColor getThemeColor(final Context context) {
        return new ShapeColor(getPreferences(context).getString(THEME_START, "#3F51B5"),
                getPreferences(context).getString(THEME_END, "#FF4081"));
    }

    public void setThemeColor(final Context context, final ShapeColor shapeColor) {
        getPreferences(context).edit().putString(THEME_START, shapeColor.getStartColor())
                .putString(THEME_END, shapeColor.getEndColor()).apply();
    }

    /**
     * A stored empty string gives an empty list rather than one empty entry, and "mp4\nmkv" gives
     * [mp4, mkv]. The result is a new ArrayList that callers may change.
     */
    private List<String> getList(final Context context, final String key, final String defaultValue) {
        final String value = getPreferences(context).getString(key, defaultValue);
        return value.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split("\n")));
    }

    private void setList(final Context context, final String key, final List<String> values) {
        // An empty list is stored as an empty string, which reads back as an empty list, not as
        // the default.
        getPreferences(context).edit().putString(key, TextUtils.join("\n", values)).apply();
    }
}
