/*
 * Shows the media folders in a grid and acts as the container for a child back stack of deeper
 * screens. On resume it either forwards to the top child fragment, or sets up the host
 * FileManagerActivity's title and menus and reloads. Reloading runs refreshPhone, which reads
 * media groups from DBHandler on a background thread, then rebuilds the grid through reloadLibrary
 * on the main thread. Sort, search and back navigation through popChild all act on the top entry
 * of the same child back stack.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.util.LayoutUtils;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.adapters.GridFolderListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class VideosFragment extends AbstractFragment {
    private static final String LOGTAG = "CHILD MANAGER FIX";

    private RecyclerView lvFoldersList;

    /**
     * Kept so that a new refresh can cancel the previous load.
     */
    AsyncTask dataloaderTask = null;
    /**
     * Written on the background thread and read in onPostExecute on the main thread; it stays null
     * until the first load finishes.
     */
    ArrayList<Item> mediaGroups = null;

    ProgressBar loadingIndicator = null;

    private GridFolderListAdapter folderAdapter = null;
    private GridLayoutManager folderLayoutManager = null;

    public static VideosFragment newInstance() {
        return new VideosFragment();

    }

    public VideosFragment() {

     }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("Detach", "Phone Detached");
    }

    public void setProgresssBarVisibility(final int visibility) {
        // Does nothing before onCreateView has set the indicator or while the fragment has no
        // activity.
        if (getActivity() != null && loadingIndicator != null) {
            loadingIndicator.setVisibility(visibility);
        }
    }

    public void refreshPhone() {
        if (dataloaderTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so only the newest
            // load rebuilds the grid.
            dataloaderTask.cancel(true);
        }
        dataloaderTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setProgresssBarVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the main thread; the result goes into the field instead of the return
                // value.
                mediaGroups = DBHandler.getInstance().getAllMediaGroupsAsItems(context);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                reloadLibrary();
                setProgresssBarVisibility(View.GONE);
                // reloadLibrary has just created this adapter, so the refresh acts on the new
                // instance.
                if (folderAdapter != null) {
                    folderAdapter.refreshAdapter();
                }
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         View contentView = inflater.inflate(R.layout.layout_videos_fragment, container, false);
        loadingIndicator = contentView.findViewById(R.id.loading_indicator_phone);
        // SRC_IN keeps the spinner's shape and replaces its color with the accent color.
        loadingIndicator.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        lvFoldersList = contentView.findViewById(R.id.rv_media_folders);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("MenuIssues", "VideosFragment Called Pmresume");
        Fragment childFragment = getChildFragment();
        if (childFragment != null) {
            // A child screen is on top, so it sets its own title and menus, and the folder grid is
            // not reloaded.
            childFragment.onResume(); // for it to take care of itself
        } else {
            // The host context must be a FileManagerActivity, or these casts throw
            // ClassCastException.
            if (context != null) {
                ((FileManagerActivity) context).setActionBarTitle("Folders");
                ((FileManagerActivity) context).enableMenu(true);
                ((FileManagerActivity) context).enableLibraryMenu(true);
                ((FileManagerActivity) context).showLibraryMenu(false);
                ((FileManagerActivity) context).setHideAllMenu(true);
                ((FileManagerActivity) context).invalidateOptionsMenu();
            }
            // The folder list is reloaded every time the folder level itself becomes visible.
            refreshPhone();
        }
    }

    private Fragment getChildFragment() {
        if (getActivity() != null) {
            int count = getChildFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                // The entry's name is used as the fragment tag, so child transactions must be
                // added to the back stack under the same name as their tag.
                String tag = getChildFragmentManager().getBackStackEntryAt(count - 1).getName();
                return getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        return null;
    }


   private static final Field sChildFragmentManagerField;

    // Looks up Fragment's private child fragment manager field by reflection
    static {
         Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
         }
        sChildFragmentManagerField = f;
    }
    public boolean popChild() {
        int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            // Example: with one entry, the pop leaves a count of 0, and onResume then finds no
            // child and restores and reloads the folder grid. A true result tells the caller the
            // back press was consumed.
            getChildFragmentManager().popBackStackImmediate();
            onResume();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void refreshOnSort() {
        Fragment fr = getChildFragment();
        if (fr != null) {
            ((AbstractFragment) fr).refreshOnSort();
        }
    }

    private GridLayoutManager getLayoutManager() {
        // Uses 5 columns on tablets and 4 on other devices.
        int numberOfColumns = LayoutUtils.isTablet(context) ? 5 : 4;
        return new GridLayoutManager(context, numberOfColumns) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
    }

    private void reloadLibrary() {

        if (context == null) {
            return;
        }
        folderLayoutManager = getLayoutManager();
        lvFoldersList.setLayoutManager(folderLayoutManager);
        lvFoldersList.setHasFixedSize(true);

        // getChildFragmentManager needs an attached fragment; the layout manager has already been
        // set before this check.
        if (!isAdded()) {
            return;
        }
        // The adapter receives the same child fragment manager whose back stack getChildFragment
        // and popChild read.
        folderAdapter = new GridFolderListAdapter(context, mediaGroups, getChildFragmentManager());
        lvFoldersList.setAdapter(folderAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void refreshLibrary() {
        int numberOfColumns = LayoutUtils.isLandScape(context) ? 5 : 3;
        folderLayoutManager.setSpanCount(numberOfColumns);
        lvFoldersList.setAdapter(folderAdapter);
    }

  @Override
    public void onSearchSubmit(String text) {
        super.onSearchSubmit(text);
        FragmentManager fm = getChildFragmentManager();
        int count = fm.getBackStackEntryCount();
        // The search is forwarded only when the top child is a MediaListFragment; otherwise only
        // the superclass handling runs.
        if (count > 0) {
            String tag = fm.getBackStackEntryAt(count - 1).getName();
            Fragment fr = fm.findFragmentByTag(tag);
            if (fr instanceof MediaListFragment) {
                ((MediaListFragment) fr).onSearchSubmit(text);
            }
        }
    }


    @Override
    public void onSearchClose() {
        super.onSearchClose();
        Fragment fr = getCurrentFragment();
        // Closing is forwarded only when getCurrentFragment returns a MediaListFragment.
        if (fr instanceof MediaListFragment) {
            ((MediaListFragment) fr).onSearchClose();
        }

    }
}
