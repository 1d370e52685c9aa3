/*
 * Robolectric tests drive the file manager screen through its folder grid. Each test builds the
 * media tree and launches the activity, then acts the way a user would: tapping cells, pressing
 * back and home, searching, picking sort rows from the view popup, and playing files. The asserts
 * read the grid's cell names, the action bar title, saved preferences and started intents. Steps
 * that finish asynchronously are followed by waitUntil on the grid's contents, and popups are
 * reached only after the main looper is idled.
 */
package com.obroria.playerxtreme;

import static com.obroria.playerxtreme.TestSupport.cellNames;
import static com.obroria.playerxtreme.TestSupport.launch;
import static com.obroria.playerxtreme.TestSupport.tapCell;
import static com.obroria.playerxtreme.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.presentation.OptionMenuPopup;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.activities.SettingsActivity;
import com.obroria.playerxtreme.presentation.fragments.MediaListFragment;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.MediaPlayer;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FolderGridTest {
    /**
     * A new activity is launched for every test in setUp, so no navigation or search state carries
     * over between tests.
     */
    private FileManagerActivity activity;

    @Before
    public void setUp() throws Exception {
        // The media tree has to exist before launch because the launcher test reads the grid right
        // away without waiting.
        TestSupport.makeMediaTree();
        activity = launch();
    }

    /**
     * The three cells expected inside Movies are the Action subfolder and the two files, so the
     * count shows that the folder has loaded.
     */
    private void openMovies() throws Exception {
        tapCell(activity, "Movies");
        waitUntil(() -> cellNames(activity).size() == 3);
    }

    @Test
    public void launcherShowsTheFoldersThatHoldMedia() {
        // Only folders that hold media appear at the top level, and there the bar title reads
        // "Folders" and not a folder name.
        assertEquals(Arrays.asList("Movies", "Music"), cellNames(activity));
        assertEquals("Folders", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aTapOpensAFolderAndBackAndHomeGoUp() throws Exception {
        openMovies();
        assertEquals(Arrays.asList("Action", "a.mp4", "b.mkv"), cellNames(activity));
        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        tapCell(activity, "Action");
        // Action holds just one file, so an exact list comparison tells us that the subfolder, and
        // not Movies, is the one shown.
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("Iron Man.mkv")));

        // Back goes up one level only, from Action to Movies, whose three cells return.
        activity.onBackPressed();
        waitUntil(() -> cellNames(activity).size() == 3);
        // Home from inside Movies jumps straight to the top-level folder list.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("Movies", "Music")));
        assertEquals("Folders", activity.getSupportActionBar().getTitle());

        // Home at the top level opens SettingsActivity instead of moving up, and back at the top
        // level finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aListOfFilesShowsInItsOwnGrid() throws Exception {
        // Navigation is bypassed here: a MediaListFragment is built from the database's file list
        // for Movies and put into the child container. The Action folder is not in that list, so
        // only the two files should show.
        final String movies = new File(Environment.getExternalStorageDirectory(), "Movies").getPath();
        final MediaListFragment files = MediaListFragment.newInstance(
                DBHandler.getInstance().getMediaGroupByPath(activity, movies).getMediaList(), "Movies");
        activity.getAbstractFragment().getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_child_container, files, "files").addToBackStack("files").commit();
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("a.mp4", "b.mkv")));
    }

    @Test
    public void searchFiltersTheFolderAndClosingRestoresIt() throws Exception {
        openMovies();
        // The search action is expected to be visible once a folder is open.
        final MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("B.", true);
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("b.mkv")));
        // Collapsing the search view clears the filter and brings back all three cells.
        search.collapseActionView();
        waitUntil(() -> cellNames(activity).size() == 3);
    }

    @Test
    public void aSortChangeIsSavedAndReordersTheGrid() throws Exception {
        openMovies();
        // Row 2 is size order, which gives the same grid as the default here and is saved as the
        // "size" sort type.
        tapSortRow(2);
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("Action", "a.mp4", "b.mkv")));
        assertEquals("size", PreferenceBL.getInstance().getSortType(activity));
        // Row 5 sorts descending, which swaps the two files while the folder stays first.
        tapSortRow(5);
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("Action", "b.mkv", "a.mp4")));
        // Row 3 turns folder-first off, so Action now sorts among the files by descending size and
        // lands between b.mkv and a.mp4. The saved preference turns false.
        tapSortRow(3);
        waitUntil(() -> cellNames(activity).equals(Arrays.asList("b.mkv", "Action", "a.mp4")));
        assertEquals(false, PreferenceBL.getInstance().isFolderFirst(activity));
    }

    /**
     * Rows: name, date, size, folder first, ascending, descending.
     */
    private void tapSortRow(final int row) {
        // The popup is opened from the view menu item. The looper is idled so that the fragment
        // attaches and its list is laid out before the row's child view is fetched by index.
        shadowOf(activity).clickMenuItem(R.id.action_view);
        shadowOf(Looper.getMainLooper()).idle();
        final OptionMenuPopup popup = (OptionMenuPopup) activity.getSupportFragmentManager().findFragmentByTag("OptionMenuPopup");
        ((ListView) popup.getView().findViewById(R.id.lv_popup_menu)).getChildAt(row).performClick();
    }

    @Test
    public void aFileTapPlaysItAndPlayAllPlaysTheFolder() throws Exception {
        openMovies();
        tapCell(activity, "b.mkv");
        // Tapping a file starts the video player with that file's file Uri and makes the file the
        // first entry of the selected play list.
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Movies/b.mkv")), played.getData());
        assertEquals("b.mkv", Constants.selectedPlayList.get(0).getTitle());

        // Play all starts the player, which is built here from the started intent so that its
        // playback can be driven directly.
        shadowOf(activity).clickMenuItem(R.id.action_play_all);
        final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView title = player.findViewById(R.id.tv_player_title);
        // Each EndReached event moves to the next entry. The order shows that the folder's own
        // files play first and the subfolder's file plays last.
        for (String file : Arrays.asList("a.mp4", "b.mkv", "Iron Man.mkv")) {
            assertEquals(file, title.getText().toString());
            assertEquals("Pause", ((Button) player.findViewById(R.id.btn_play_pause)).getText().toString());
            player.onEvent(new MediaPlayer.Event(MediaPlayer.Event.EndReached));
        }
        // After the last file ends the title stays on it, and the button goes back to "Play"
        // because playback has stopped.
        assertEquals("Iron Man.mkv", title.getText().toString());
        assertEquals("Play", ((Button) player.findViewById(R.id.btn_play_pause)).getText().toString());
    }
}
