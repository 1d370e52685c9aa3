package com.obroria.playerxtreme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.activities.StartActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A made-up media tree in the device's storage, the app started from the launcher, and waits for
 * its background tasks.
 */
public class TestSupport {
    /**
     * Movies/{a.mp4 100 B, b.mkv 300 B, notes.txt, Action/Iron Man.mkv 200 B}, Music/song.mp3,
     * Empty/readme.txt.
     */
    public static void makeMediaTree() throws IOException {
        write("Movies/a.mp4", 100);
        write("Movies/b.mkv", 300);
        write("Movies/notes.txt", 10);
        write("Movies/Action/Iron Man.mkv", 200);
        write("Music/song.mp3", 50);
        write("Empty/readme.txt", 10);
    }

    public static File write(final String path, final int size) throws IOException {
        final File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders; the file holds size zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    public static void waitUntil(final Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds 10 ms apart, so about 5 s plus idle time; each round idles so posted
        // results reach the views.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * The folder grid that StartActivity opens from the launcher, once its folders have loaded.
     */
    public static FileManagerActivity launch() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Assumes the launcher start goes straight on to FileManagerActivity.
        final FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // An empty grid never passes, so this fails after the wait times out.
        waitUntil(() -> !cellNames(activity).isEmpty());
        return activity;
    }

    /**
     * The grid on screen: the open folder's, or the top level's.
     */
    public static RecyclerView grid(final FileManagerActivity activity) {
        final Fragment current = activity.getAbstractFragment().getCurrentFragment();
        // No current fragment means the top level is shown.
        return (current != null ? current : activity.getAbstractFragment()).getView().findViewById(R.id.rv_media_folders);
    }

    public static List<String> cellNames(final FileManagerActivity activity) {
        final RecyclerView grid = grid(activity);
        final List<String> names = new ArrayList<>();
        // Only cells laid out on screen are listed, in on-screen order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Opens a folder of the grid, or plays a file, as a tap on its cell does.
     */
    public static void tapCell(final FileManagerActivity activity, final String name) throws Exception {
        // The name must be a cell shown on screen.
        grid(activity).getChildAt(cellNames(activity).indexOf(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
