/*
 * Tests drive IMDBIDFinder's film lookup against a local stub server, and then the screens that
 * use it. setUp starts the server from a JSON fixture and points the finder at it through a system
 * property, which tearDown removes again. The lookup tests check the synchronous, list and
 * callback forms on file names with years, episode tags or no match. The screen tests open folders
 * through the grid, long-press a cell to choose a dialog option, and drive the move and
 * film-picker dialogs with touch events and main looper idling.
 */
package com.obroria.playerxtreme;

import static com.obroria.playerxtreme.TestSupport.cellNames;
import static com.obroria.playerxtreme.TestSupport.grid;
import static com.obroria.playerxtreme.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.asynctask.IMDBIDFinder;
import com.obroria.playerxtreme.model.bo.LibraryFolder;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.OmdbInfo;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.interfaces.IMDBHandlerInterface;

import host.MovieInfoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieInfoTest {
    private MovieInfoServer server;
    /**
     * Poster URLs are expected to be the server address followed by the w300 path and the image
     * name.
     */
    private String posters;

    @Before
    public void setUp() throws Exception {
        server = new MovieInfoServer("stubs/host/films.json");
        // The finder reads its server address from this system property, so setting it sends every
        // lookup in the test to the stub.
        System.setProperty(IMDBIDFinder.SERVER_SETTING, server.getAddress());
        posters = server.getAddress() + "/t/p/w300/";
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(IMDBIDFinder.SERVER_SETTING);
    }

    @Test
    public void aFileNameFindsTheNewestMatchingFilmWithItsDetails() {
        // A bare name with no year resolves to the newest film that matches, here the 2013 one,
        // with its poster and its wide backdrop.
        final OmdbInfo newest = new IMDBIDFinder().execSynchronous("Iron Man.mkv");
        assertEquals("Iron Man 3", newest.getTitle());
        assertEquals("2013", newest.getYear());
        assertEquals(posters + "iron-man-3.jpg", newest.getPosterLink());
        assertEquals(server.getAddress() + "/t/p/w1000/iron-man-3-wide.jpg", newest.getBackdrop());

        // A year in the name selects the film from that year. A film with no backdrop gives an
        // empty string, not null.
        final OmdbInfo ofTheYear = new IMDBIDFinder().execSynchronous("Iron Man 2010.mkv");
        assertEquals("Iron Man 2", ofTheYear.getTitle());
        assertEquals("", ofTheYear.getBackdrop());
        // The episode tag after the underscore does not stop the series from matching.
        assertEquals("Sherlock", new IMDBIDFinder().execSynchronous("Sherlock_s01e01.mkv").getTitle());
    }

    @Test
    public void noMatchGivesAnEmptyInfoAndAnEmptyNameNone() {
        // A name that matches nothing still gives an info object with an empty title, but an empty
        // name gives null. The list form gives null in both cases.
        assertEquals("", new IMDBIDFinder().execSynchronous("Zzzz.avi").getTitle());
        assertNull(new IMDBIDFinder().execSynchronous(""));
        assertNull(new IMDBIDFinder().findAllPossibleMetaData("Zzzz.avi"));
        assertNull(new IMDBIDFinder().findAllPossibleMetaData(""));

        // A second lookup on the same instance must not keep the first result: after the Iron Man
        // lookup, one name finds Inception and a name with no match still comes back empty.
        final IMDBIDFinder reused = new IMDBIDFinder();
        reused.execSynchronous("Iron Man.mkv");
        assertEquals("Inception", reused.execSynchronous("Inception Zzz.mp4").getTitle());
        assertEquals("", reused.execSynchronous("Zzzz.avi").getTitle());
    }

    @Test
    public void everyMatchIsListedWithItsDetails() {
        final List<String> titles = new ArrayList<>();
        // The year after the hyphen narrows the list down to the single 2008 film.
        for (OmdbInfo info : new IMDBIDFinder().findAllPossibleMetaData("Iron Man-2008")) {
            titles.add(info.getTitle() + " " + info.getYear() + " " + info.getPosterLink());
        }
        assertEquals(Arrays.asList("Iron Man 2008 " + posters + "iron-man.jpg"), titles);
        assertEquals(4, new IMDBIDFinder().findAllPossibleMetaData("Iron Giant.avi").size());
    }

    @Test
    public void theAsyncFormReportsToItsCallback() throws Exception {
        final List<String> reports = new ArrayList<>();
        // The callback records titles and failure messages in one list, so the order of the final
        // list shows which report came first.
        final IMDBHandlerInterface callback = new IMDBHandlerInterface() {
            @Override
            public void onSuccess(final OmdbInfo omdbInfo) {
                reports.add(omdbInfo.getTitle());
            }

            @Override
            public void onFailure(final String message) {
                reports.add(message);
            }
        };
        new IMDBIDFinder(callback).execASynchronous("Inception 2010.mp4");
        // The async form reports later, so each call is followed by a wait for its report before
        // the next one starts.
        waitUntil(() -> reports.size() == 1);
        new IMDBIDFinder(callback).execASynchronous("");
        waitUntil(() -> reports.size() == 2);
        assertEquals(Arrays.asList("Inception", "No Such Movie Found"), reports);
    }

    /**
     * Runs every task queued on the main looper, so that clicks and fragment transactions take
     * effect before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After each tap the step waits until the tapped name has left a non-empty grid, which means
     * the folder has opened and its contents are shown.
     */
    private static FileManagerActivity openFolder(final String... path) throws Exception {
        TestSupport.makeMediaTree();
        final FileManagerActivity activity = TestSupport.launch();
        for (String folder : path) {
            TestSupport.tapCell(activity, folder);
            waitUntil(() -> !cellNames(activity).contains(folder) && !cellNames(activity).isEmpty());
        }
        return activity;
    }

    /**
     * The grid child index is found from the cell's position among the cell names. The option
     * index picks a row in the long-press dialog's list.
     */
    private static void longPressOption(final FileManagerActivity activity, final String cell, final int option) {
        grid(activity).getChildAt(cellNames(activity).indexOf(cell)).performLongClick();
        final ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(option), option, option);
        idle();
    }

    /**
     * Down and up events are sent to the row itself, 100 ms apart for each tap, so two passes make
     * a double tap. The looper then runs 400 ms ahead so that delayed gesture callbacks fire
     * before the caller checks the result.
     */
    private static void tap(final View row, final boolean twice) {
        final long time = SystemClock.uptimeMillis();
        for (int i = 0; i < (twice ? 2 : 1); i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(time + 100 * i, time + 100 * i, MotionEvent.ACTION_DOWN, 1, 1, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(time + 100 * i, time + 100 * i + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Opens the add-folder dialog, types the name into the first child of its custom view and
     * confirms. The looper is idled after each step so that the dialog exists before it is looked
     * up.
     */
    private static void newFolder(final FileManagerActivity activity, final View dialog, final String name) {
        dialog.findViewById(R.id.btn_new_folder).performClick();
        idle();
        final AlertDialog add = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AddFolderDialog")).getDialog();
        ((EditText) ((android.view.ViewGroup) add.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aPressedItemMovesIntoALibraryFolderMadeInTheDialog() throws Exception {
        final FileManagerActivity activity = openFolder("Movies");
        longPressOption(activity, "a.mp4", 0);
        // The move dialog is a platform fragment, so it is found through getFragmentManager and
        // not through the support manager that holds the add-folder dialog.
        final Fragment moveDialog = activity.getFragmentManager().findFragmentByTag("MoveItemsDialog");
        final View dialog = moveDialog.getView();
        final ListView folders = dialog.findViewById(R.id.lv_folders);
        newFolder(activity, dialog, "Films");
        // Films is the only top-level library folder at this point, so index 0 is that folder.
        final LibraryFolder films = DBHandler.getInstance().getAllContainedVirtualFolders(-1).get(0);
        assertEquals("Films", films.getTitle());

        // A double tap opens Films inside the dialog and changes the dialog title to its name.
        tap(folders.getChildAt(0), true);
        assertEquals("Films", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        newFolder(activity, dialog, "Drama");
        // Only Drama is listed inside Films, and it was saved with Films' id as its parent.
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals(films.getId(), DBHandler.getInstance().getAllContainedVirtualFolders(films.getId()).get(0).getVirtualParentID());
        // The back button returns to the top level, whose title is "Library".
        dialog.findViewById(R.id.btn_back_dialog).performClick();
        idle();
        assertEquals("Library", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        // A single tap selects Films as the target without opening it. The move then sets the
        // parent of a.mp4 alone.
        tap(folders.getChildAt(0), false);
        dialog.findViewById(R.id.btn_move).performClick();
        idle();
        final String movies = new File(Environment.getExternalStorageDirectory(), "Movies").getPath();
        for (MediaFile mediaFile : DBHandler.getInstance().getMediaGroupByPath(activity, movies).getMediaList()) {
            assertEquals(mediaFile.getTitle().equals("a.mp4") ? films.getId() : -1, mediaFile.getVirtualParentID());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedFilmsPosterBecomesTheFilesArtwork() throws Exception {
        final FileManagerActivity activity = openFolder("Movies", "Action");
        longPressOption(activity, "Iron Man.mkv", 1);
        // The picker dialog appears only after the lookup has finished, so the test waits for it
        // before reading its list.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MetaDataListDialog") != null);
        final DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MetaDataListDialog");
        final ListView films = picker.getView().findViewById(R.id.lv_playlist);
        // Iron Man.mkv gives four candidate films, and row 2 is Iron Man 3.
        assertEquals(4, films.getAdapter().getCount());
        assertEquals("Iron Man 3", ((TextView) films.getChildAt(2).findViewById(R.id.tv_video_title)).getText().toString());
        films.performItemClick(films.getChildAt(2), 2, 2);
        idle();

        final String action = new File(Environment.getExternalStorageDirectory(), "Movies/Action").getPath();
        // Picking a film stores its w300 poster URL as the file's artwork and closes the picker.
        assertEquals(posters + "iron-man-3.jpg",
                DBHandler.getInstance().getMediaGroupByPath(activity, action).getMediaList().get(0).getArtWorkUrl());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MetaDataListDialog"));
        final ImageView artwork = grid(activity).getChildAt(0).findViewById(R.id.iv_artwork);
        // Each check runs the looper 100 ms ahead, so that the image load can finish, then tests a
        // pixel of the drawn poster against the expected color.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((BitmapDrawable) artwork.getDrawable()).getBitmap().getPixel(1, 1) == Color.parseColor("#C62828");
        });
    }
}
