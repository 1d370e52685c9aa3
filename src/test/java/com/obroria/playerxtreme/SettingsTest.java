/*
 * Robolectric tests that drive SettingsActivity through its category list, the toolbar's home
 * button, its add button and its dialogs, and then check what PreferenceBL stored and how that
 * changes the folder grid and the drawn theme. All helpers work on the one activity built in the
 * field, and each UI action is followed by idle(), so that queued fragment changes and click
 * results have run before the next lookup or assertion.
 */
package com.obroria.playerxtreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.activities.SettingsActivity;
import com.obroria.playerxtreme.presentation.fragments.ListPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with a freshly created
     * settings screen.
     */
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /**
     * Runs what has been posted to the main looper, such as fragment transactions and dialog
     * callbacks, so that the next findViewById or findFragmentById sees their result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The position is used as the child index, the adapter position and the id, so it only finds
     * the row while the list is unscrolled and that row is on screen.
     */
    private void openCategory(final int position) {
        final ListView categories = activity.findViewById(R.id.lv_settings);
        categories.performItemClick(categories.getChildAt(position), position, position);
        idle();
    }

    /**
     * Opens the List category and returns the fragment now in fragment_placeholder; a non-null key
     * then taps that preference, for example "folders" opens the folder list and "theme_list"
     * opens the theme picker.
     */
    private ListPreferenceFragment openListCategory(final String key) {
        openCategory(SettingsActivity.LIST);
        final ListPreferenceFragment fragment =
                (ListPreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
        if (key != null) {
            fragment.findPreference(key).performClick();
            idle();
        }
        return fragment;
    }

    private void home() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
    }

    /**
     * Depth-first search in child order that returns the first EditText under view, or null when
     * there is none; it is used on the dialog's decor view, which holds the dialog's own layout.
     */
    private static EditText findEditText(final View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds an entry through the toolbar's add button, then removes another with a tap.
     */
    private void addAndRemove(final String entry, final String removed) {
        // The add button shows only while a folder or extension list is open, and after home() it
        // must be GONE again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_add).getVisibility());
        activity.findViewById(R.id.iv_add).performClick();
        final AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(add.getWindow().getDecorView()).setText(entry);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The list fragment's root view is itself the ListView of entries.
        final ListView entries = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder).getView();
        // The removed entry must be in the adapter and on screen, because its position is also
        // used as the child index.
        final int position = ((ArrayAdapter<String>) entries.getAdapter()).getPosition(removed);
        entries.performItemClick(entries.getChildAt(position), position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        home();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void eachCategoryOpensWithItsTitleAndHomeOrBackGoesBack() {
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        // Titles in the order of the category rows 0 to 5.
        final String[] titles = {"List", "Player", "Decoder", "Audio", "Subtitle", "General"};
        for (int i = 0; i < titles.length; i++) {
            openCategory(i);
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            home();
            assertEquals("Settings", activity.getSupportActionBar().getTitle());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_settings).getVisibility());
        }
        // Back from a category must behave like home: the category list is shown again and the
        // activity keeps running.
        openCategory(SettingsActivity.LIST);
        activity.onBackPressed();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_settings).getVisibility());
        // Home on the category list finishes the activity.
        home();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addedAndRemovedFoldersAndExtensionsChangeWhatTheGridFinds() throws Exception {
        TestSupport.makeMediaTree();
        final String movies = new File(Environment.getExternalStorageDirectory(), "Movies").getPath();
        openListCategory("folders");
        assertEquals("Folders", activity.getSupportActionBar().getTitle());
        // Adds Movies and removes the storage root, so Movies is the only folder left, as asserted
        // below.
        addAndRemove(movies, Environment.getExternalStorageDirectory().getPath());
        assertEquals("List", activity.getSupportActionBar().getTitle());
        openListCategory("file_extensions");
        assertEquals("File Extensions", activity.getSupportActionBar().getTitle());
        // Added as ".TXT", and the assertions below expect it to be stored as "txt".
        addAndRemove(".TXT", "mkv");

        assertEquals(Arrays.asList(movies), PreferenceBL.getInstance().getFolders(activity));
        assertTrue(PreferenceBL.getInstance().getExtensions(activity).contains("txt"));
        assertFalse(PreferenceBL.getInstance().getExtensions(activity).contains("mkv"));
        final FileManagerActivity grid = TestSupport.launch();
        // With Movies as the only folder, the top grid must show only that folder.
        assertEquals(Arrays.asList("Movies"), TestSupport.cellNames(grid));
        TestSupport.tapCell(grid, "Movies");
        // With mkv gone and txt added, Movies shows a.mp4 and notes.txt but not b.mkv, and not
        // Action, whose only file is an mkv.
        TestSupport.waitUntil(() -> TestSupport.cellNames(grid).equals(Arrays.asList("a.mp4", "notes.txt")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedThemeIsSavedAndDrawn() {
        final ListPreferenceFragment fragment = openListCategory("theme_list");
        final Dialog picker = ((DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("themePickerDialog")).getDialog();
        // The first child of the picker's content view holds one view per theme; child 1 is
        // expected to save the #009688 to #FFC107 pair.
        final ViewGroup themes = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        themes.getChildAt(1).performClick();
        idle();
        assertEquals("#009688", PreferenceBL.getInstance().getThemeColor(activity).getStartColor());
        assertEquals("#FFC107", PreferenceBL.getInstance().getThemeColor(activity).getEndColor());
        assertDrawsTheme(fragment);

        // The first home leaves the List category and the second finishes the activity, so the new
        // activity below can only show the theme through what was saved.
        home();
        home();
        final SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final ListView categories = reopened.findViewById(R.id.lv_settings);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        idle();
        assertDrawsTheme((ListPreferenceFragment) reopened.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder));
    }

    /**
     * Needs the NATIVE graphics mode of the test that calls it, so that drawing the rectangle into
     * the bitmap gives real pixels; it samples one pixel in from the left and right edges and
     * expects the start and end colors there.
     */
    private static void assertDrawsTheme(final ListPreferenceFragment fragment) {
        final View colorRect = fragment.getListView().findViewById(R.id.color_rect);
        final Bitmap bitmap = Bitmap.createBitmap(colorRect.getWidth(), colorRect.getHeight(), Bitmap.Config.ARGB_8888);
        colorRect.draw(new Canvas(bitmap));
        assertEquals(Color.parseColor("#009688"), bitmap.getPixel(1, 1));
        assertEquals(Color.parseColor("#FFC107"), bitmap.getPixel(colorRect.getWidth() - 2, 1));
    }
}
