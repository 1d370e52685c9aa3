/*
 * Shows the videos fragment as the screen's content and routes toolbar actions to the fragment
 * held as abstractFragment. These actions are search submit and close, sort changes, play all, and
 * going up a folder. Fragments steer the menu through the four flags, which take effect each time
 * the menu is prepared. A long press either moves an item under a top-level library folder, saved
 * to the database, or looks up film details off the main thread. In the second case, the chosen
 * poster is saved as the file's artwork and the grid is refreshed.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.asynctask.IMDBIDFinder;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.bo.LibraryFolder;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.OmdbInfo;
import com.obroria.playerxtreme.model.bo.PopupMenuItem;
import com.obroria.playerxtreme.presentation.OptionMenuPopup;
import com.obroria.playerxtreme.presentation.fragments.MediaListFragment;
import com.obroria.playerxtreme.presentation.fragments.MetaDataListDialog;
import com.obroria.playerxtreme.presentation.fragments.MoveItemsDialog;
import com.obroria.playerxtreme.presentation.fragments.VideosFragment;
import com.obroria.playerxtreme.presentation.interfaces.FolderListItemSelected;
import com.obroria.playerxtreme.presentation.interfaces.PopupMenuItemInterface;

import java.util.Arrays;
import java.util.List;

/**
 * The folder grid. The toolbar's home button goes up one folder and, at the top, opens settings.
 */
public class FileManagerActivity extends BaseActivity implements PopupMenuItemInterface {
    /**
     * When true, every menu item is hidden unless libraryMenuShown is also true.
     */
    private boolean hideAllMenu = false;
    /**
     * Both this and libraryMenuEnabled must be true for menu items to be enabled; either one false
     * disables every item.
     */
    private boolean menuEnabled = true;
    private boolean libraryMenuEnabled = true;
    private boolean libraryMenuShown = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_file_manager);
        initToolbar();
        final VideosFragment videosFragment = VideosFragment.newInstance();
        // This runs on every create, including recreation, so a new VideosFragment replaces any
        // restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, videosFragment).commit();
        // Keeping the fragment as abstractFragment lets the toolbar and search callbacks below
        // reach it.
        setAbstractFragment(videosFragment);
    }

    @Override
    void onHomeButtonPressed() {
        // The fragment goes up a level first; settings opens only when it reports that nothing was
        // popped.
        if (!abstractFragment.popChild()) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    /**
     * This and the other setters below change only flags; the menu reflects them the next time
     * onPrepareOptionsMenu runs.
     */
    public void setHideAllMenu(final boolean hideAllMenu) {
        this.hideAllMenu = hideAllMenu;
    }

    public void enableMenu(final boolean enable) {
        menuEnabled = enable;
    }

    public void enableLibraryMenu(final boolean enable) {
        libraryMenuEnabled = enable;
    }

    /**
     * The library's menu stays shown even while the others are hidden.
     */
    public void showLibraryMenu(final boolean show) {
        libraryMenuShown = show;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.appbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Every item gets the same state. For example, hideAllMenu true with libraryMenuShown
            // false hides all items, and menuEnabled true with libraryMenuEnabled false shows them
            // but disables them all.
            menu.getItem(i).setVisible(!hideAllMenu || libraryMenuShown).setEnabled(menuEnabled && libraryMenuEnabled);
        }
        // The search listeners are attached again on each prepare, and query text reaches the
        // fragment only when it is submitted.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                abstractFragment.onSearchSubmit(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Returning false leaves typing to the SearchView itself, so nothing filters while
                // the user types.
                return false;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(final MenuItem item) {
                // Returning true allows the search view to expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(final MenuItem item) {
                // Collapsing the search view tells the fragment to leave its search results.
                abstractFragment.onSearchClose();
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same path as the home button.
            case android.R.id.home:
                onHomeButtonPressed();
                return true;
            case R.id.action_view:
                // The popup gets the current sort choices and reports changes back through this
                // activity as its PopupMenuItemInterface.
                OptionMenuPopup.getInstance(getSortMenuItems(), this).show(getSupportFragmentManager(), "OptionMenuPopup");
                return true;
            // The current child is cast to MediaListFragment, so this action throws if another
            // kind of fragment is showing.
            case R.id.action_play_all:
                ((MediaListFragment) abstractFragment.getCurrentFragment()).playAll();
                return true;
            case R.id.action_help:
                new AlertDialog.Builder(this).setTitle(R.string.help).setMessage(R.string.help_text)
                        .setPositiveButton(android.R.string.ok, null).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Exactly one of Name, Date and Size is checked when the saved type is one of them, and none
     * otherwise; Ascending and Descending are always opposite.
     */
    private List<PopupMenuItem> getSortMenuItems() {
        final PreferenceBL preferenceBL = PreferenceBL.getInstance();
        final String sortType = preferenceBL.getSortType(this);
        final boolean ascending = preferenceBL.isAscending(this);
        return Arrays.asList(
                new PopupMenuItem(R.id.action_sort_name, "Name", View.VISIBLE, sortType.equals("name")),
                new PopupMenuItem(R.id.action_sort_date, "Date", View.VISIBLE, sortType.equals("date")),
                new PopupMenuItem(R.id.action_sort_size, "Size", View.VISIBLE, sortType.equals("size")),
                new PopupMenuItem(R.id.action_sort_folder_first, "Folder first", View.VISIBLE, preferenceBL.isFolderFirst(this)),
                new PopupMenuItem(R.id.action_sort_folder_ascending, "Ascending", View.VISIBLE, ascending),
                new PopupMenuItem(R.id.action_sort_folder_descending, "Descending", View.VISIBLE, !ascending));
    }

    @Override
    public void onViewSelected() {
    }

    /**
     * Called after the popup changes sort settings; the fragment re-reads them and reorders its
     * items.
     */
    @Override
    public void onSortOptionsChanged() {
        abstractFragment.refreshOnSort();
    }

    /**
     * A long press on a cell: move it into a library folder or, for a file, look up its film.
     */
    public void showItemOptions(final Item item) {
        // Files get two options and other items one, so choice 1 can only occur for a MediaFile,
        // which keeps the cast below valid.
        final String[] options = item instanceof MediaFile
                ? new String[]{getString(R.string.move_to_folder), getString(R.string.find_movie_info)}
                : new String[]{getString(R.string.move_to_folder)};
        new AlertDialog.Builder(this).setTitle(item.getTitle()).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (which == 0) {
                    showMoveItemsDialog(item);
                } else {
                    findMovieInfo((MediaFile) item);
                }
            }
        }).show();
    }

    private void showMoveItemsDialog(final Item item) {
        // Only top-level library folders, those with parent -1, are offered as targets.
        MoveItemsDialog.newInstance(DBHandler.getInstance().getAllContainedVirtualFolders(-1), new FolderListItemSelected() {
            @Override
            public void onFolderListItemSelected(final LibraryFolder folder) {
                // save is chosen by type: files and groups upsert their items row by path, while a
                // library folder updates its own row.
                item.setVirtualParentID(folder.getId());
                item.save();
            }

            @Override
            public void onFolderListClosed() {
            }
        }).show(getFragmentManager(), "MoveItemsDialog");
    }

    private void findMovieInfo(final MediaFile mediaFile) {
        // The lookup runs on a background thread, while onPostExecute runs on the main thread, so
        // the toast and the dialog are shown from there.
        new AsyncTask<Void, Void, List<OmdbInfo>>() {
            @Override
            protected List<OmdbInfo> doInBackground(final Void... params) {
                // Searches by the item's title, which for a MediaFile built from a File is its
                // full file name, extension included.
                return new IMDBIDFinder().findAllPossibleMetaData(mediaFile.getTitle());
            }

            @Override
            protected void onPostExecute(final List<OmdbInfo> found) {
                // Null and an empty list both mean no match and only show a toast.
                if (found == null || found.isEmpty()) {
                    Toast.makeText(FileManagerActivity.this, R.string.no_movie_info, Toast.LENGTH_SHORT).show();
                    return;
                }
                MetaDataListDialog.newInstance(found, new MetaDataListDialog.OnMetadateListItemSelected() {
                    @Override
                    public void onItemSelected(final int position) {
                        // The chosen film's poster link becomes the artwork, saved under the
                        // file's path, and the grid is refreshed to show it.
                        mediaFile.setArtWorkUrl(found.get(position).getPosterLink());
                        mediaFile.save();
                        abstractFragment.refreshOnSort();
                    }

                    @Override
                    public void onListClosed() {
                    }
                }).show(getSupportFragmentManager(), "MetaDataListDialog");
            }
        }.execute();
    }
}
