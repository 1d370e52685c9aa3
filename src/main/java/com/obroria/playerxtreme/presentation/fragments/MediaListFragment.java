/*
 * Shows a media folder, or a given list of media files, as a grid and reloads it each time the
 * fragment resumes. onResume updates the host FileManagerActivity's title and menus, then starts a
 * background task that reloads a set group from the database by its path and puts its subfolders
 * ahead of its media. onPostExecute builds a new grid adapter on the main thread, and the list it
 * stores in items is what search filters. playAll builds a player queue from the group's full
 * media or from itemsList, and the host context is cast to FileManagerActivity and
 * FragmentActivity, so the fragment must be attached to such an activity.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.MediaGroup;
import com.obroria.playerxtreme.model.util.FileUtils;
import com.obroria.playerxtreme.model.util.LayoutUtils;
import com.obroria.playerxtreme.model.util.MediaUtils;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.adapters.GridFolderListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.videolan.medialibrary.media.MediaWrapper;

public class MediaListFragment extends AbstractFragment {

    /**
     * Kept so onStop can cancel the reload started by the latest executeAccessSortTask call.
     */
    AsyncTask accessSortTask = null;

    /**
     * Result of the last reload, with folders first and then media files; onSearchSubmit filters
     * this list.
     */
    List<Item> items = new ArrayList<>();

    /**
     * Media files of the group, or the list given to newInstance; each database reload replaces it
     * when a group is set.
     */
    private List<MediaFile> itemsList = null;
    private RecyclerView lvFoldersList;
    private String title;
    private MediaGroup mediaGroup = null;
    private GridFolderListAdapter folderAdapter = null;
    private GridLayoutManager mLayoutManager = null;
    /**
     * Set only by the group form of newInstance; otherwise null is handed to the grid adapters.
     */
    private FragmentManager childFragmentManager ;
    private ProgressBar loadingIndicator = null;

    public MediaListFragment() {
        // Required empty public constructor
    }

    /**
     * This form sets no mediaGroup, so onResume's reload shows the given items as they are.
     */
    public static MediaListFragment newInstance(List<MediaFile> items, String title) {
        MediaListFragment fragment = new MediaListFragment();

        fragment.setItemsList(items);
        fragment.setTitle(title);

        return fragment;
    }

    /**
     * Copies the group's media and name up front and keeps the group itself, so each onResume can
     * reload it from the database by its path.
     */
    public static MediaListFragment newInstance(MediaGroup mediaGroup, FragmentManager childFragmentManager) {
        MediaListFragment fragment = new MediaListFragment();

        fragment.setItemsList(mediaGroup.getMediaList());
        fragment.setTitle(mediaGroup.getGroupName());
        fragment.setMediaGroup(mediaGroup);
        fragment.childFragmentManager = childFragmentManager;
        return fragment;
    }


    public MediaGroup getMediaGroup() {
        return mediaGroup;
    }

    public void setMediaGroup(MediaGroup mediaGroup) {
        this.mediaGroup = mediaGroup;
    }


    @Override
    public void onStop() {
        super.onStop();
        // onResume starts a new reload, so one still running has nothing left to show.
        if (accessSortTask != null) {
            // cancel(false) lets a running doInBackground finish but skips onPostExecute, so the
            // views of a stopped fragment are not rebuilt.
            accessSortTask.cancel(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_video_list_fragment, container, false);


        loadingIndicator = view.findViewById(R.id.progress_loading);

        // Tints the spinner with the accent colour; SRC_IN keeps the drawable's shape and replaces
        // its colour.
        loadingIndicator.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);

        lvFoldersList = view.findViewById(R.id.rv_media_folders);

        return view;
    }

    public List<MediaFile> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<MediaFile> itemsList) {
        this.itemsList = itemsList;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.v("MenuIssues", "MediaListFragment Invalidate");

        // Only the group form changes the action bar title.
        if(mediaGroup != null) {
            ((FileManagerActivity) context).setActionBarTitle(mediaGroup.getGroupName());
        }

        ((FileManagerActivity) context).setHideAllMenu(false);
        ((FileManagerActivity) context).showLibraryMenu(false);
        ((FileManagerActivity) context).invalidateOptionsMenu();

        // Runs on every resume, including the first, so the grid is first filled here rather than
        // in onCreateView.
        executeAccessSortTask();

    }


    public void setProgresssBarVisibility(int visibility) {
        // The task can finish after the fragment has left its activity or before the view exists,
        // so both are checked.
        if (getActivity() != null && loadingIndicator != null) {
            loadingIndicator.setVisibility(visibility);
        }
    }

    public void executeAccessSortTask() {
        // The anonymous task holds a reference to the fragment until it finishes or onStop cancels it.
        accessSortTask = new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                setProgresssBarVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                PreferenceBL.getInstance();

                // A new list is filled here, so the shown grid keeps its own until onPostExecute
                // hands this one over.
                List<Item> loaded = new ArrayList<>();
                // Reload the group from the database so the list reflects the current state
                if (mediaGroup != null) {
                    // Both mediaGroup and itemsList are replaced with the fresh copy, so later
                    // playAll calls see it as well.
                    mediaGroup = DBHandler.getInstance().getMediaGroupByPath(context, mediaGroup.getPath());
                    itemsList = mediaGroup.getMediaList();
                    loaded.addAll(mediaGroup.getFolderList());
                }
                // Without a group, only the list given to newInstance is shown. With one,
                // subfolders come first: a group with 2 subfolders and 3 files gives 5 items, with
                // the folders at positions 0 and 1.
                loaded.addAll(itemsList);

                return loaded;

            }

            @Override
            protected void onPostExecute(Object o) {

                setProgresssBarVisibility(View.GONE);

                // Four columns on phones and five when LayoutUtils reports a tablet; the layout
                // manager is rebuilt on every reload.
                int spanCount = 4;
                if(LayoutUtils.isTablet(context)) {
                    spanCount = 5;
                }
                mLayoutManager = new GridLayoutManager(context, spanCount);
                lvFoldersList.setLayoutManager(mLayoutManager);
                // items is swapped only here, on the main thread, so search always reads a
                // complete list.
                items = (List<Item>) o;
                folderAdapter = new GridFolderListAdapter(context, items,childFragmentManager);
                lvFoldersList.setAdapter(folderAdapter);
            }
        }.execute();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void refreshOnSort() {

        // There is no adapter until the first reload finishes, so a sort before then does nothing.
        if(folderAdapter!= null) {
            folderAdapter.refreshAdapter();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the items other fragments added so only the appbar menu remains; it is inflated
        // with the activity's inflater rather than the one passed in.
        menu.clear();

        ((FragmentActivity) context).getMenuInflater().inflate(R.menu.appbar, menu);
        menu.findItem(R.id.action_search).setEnabled(true);
        menu.findItem(R.id.action_view).setEnabled(true);
        menu.findItem(R.id.action_help).setEnabled(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSearchSubmit(String query) {
        // Matches a case-insensitive substring against the title for media files and the group
        // name for folders; other item types never match. For example, "cat" matches "Cats.mp4",
        // and an empty query keeps every file and folder.
        ArrayList<Item> filteredItems = new ArrayList<>();

        for (Item item : items) {
            if(item instanceof MediaFile && item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                filteredItems.add(item);
            } else if(item instanceof MediaGroup &&
                    ((MediaGroup)item).getGroupName().toLowerCase().contains(query.toLowerCase())) {
                filteredItems.add(item);
            }
        }

        int spanCount = 4;

        if (LayoutUtils.isTablet(context)) {
            spanCount = 5;
        }

        // The filtered grid gets its own adapter, so refreshOnSort works on the filtered list
        // until the next reload replaces it.
        mLayoutManager = new GridLayoutManager(context, spanCount);
        lvFoldersList.setLayoutManager(mLayoutManager);
        folderAdapter = new GridFolderListAdapter(context, filteredItems, childFragmentManager);
        lvFoldersList.setAdapter(folderAdapter);
        lvFoldersList.setVisibility(View.VISIBLE);
    }


    /**
     * With a group, plays all of getAllMedia rather than only what the grid shows; without one,
     * plays the list from newInstance.
     */
    public void playAll() {

        List<Item> items = new ArrayList<>();

        if (mediaGroup != null) {

            items.addAll(mediaGroup.getAllMedia());

        } else {
            items.addAll(itemsList);
        }

        // selectedPlayList is rebuilt alongside mediaList, entry for entry, so the same index
        // refers to the same file in both.
        Constants.selectedPlayList = new ArrayList<>();
        ArrayList<MediaWrapper> mediaList = new ArrayList<>();
        for (Item item : items) {
            if (item instanceof MediaFile) {
                // The app's MediaWrapper, which goes into a list of the library type, is built
                // from the file path converted by FileUtils.convertLocalUri.
                com.obroria.playerxtreme.model.bl.MediaWrapper mediaWrapper = new com.obroria.playerxtreme.model.bl.MediaWrapper(FileUtils.convertLocalUri(item.getPath()));
                MediaFile mediaFile = (MediaFile) item;
                mediaWrapper.setArtworkURL(mediaFile.getArtWorkUrl());
                // The media info thumbnail is used only when the file has no artwork URL of its
                // own.
                if (mediaWrapper.getArtworkURL() == null && mediaFile.getMediaInfo() != null) {
                    mediaWrapper.setArtworkURL(mediaFile.getMediaInfo().getThumbnail());
                }

                mediaWrapper.setDisplayTitle(mediaFile.getTitle());
                mediaWrapper.setSize(mediaFile.getSize());

                mediaList.add(mediaWrapper);
                Constants.selectedPlayList.add(item);
            }

        }

        // Playback starts from the first entry, index 0.
        MediaUtils.openList(context, mediaList, 0);
    }
}
