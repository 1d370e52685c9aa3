/*
 * Tests check the media library as DBHandler builds it from the media tree on disk. They cover
 * which folders become groups under the extension and folder preferences, how a rescan drops
 * deleted files but keeps fields saved earlier, and how library folders nest and record the items
 * moved into them. Each test rebuilds the tree first, then reads groups back by path and compares
 * sorted titles.
 */
package com.obroria.playerxtreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.bo.LibraryFolder;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.MediaGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Movies under external storage is the path that every group lookup in these tests uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String movies = new File(Environment.getExternalStorageDirectory(), "Movies").getPath();

    @Before
    public void setUp() throws Exception {
        TestSupport.makeMediaTree();
    }

    /**
     * Titles are sorted so that each assert compares names without relying on the order in which
     * the database returns items.
     */
    private static List<String> titles(final List<? extends Item> items) {
        final List<String> titles = new ArrayList<>();
        for (Item item : items) {
            titles.add(item.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }

    /**
     * Finds the group's direct file by its exact title, or gives null when no file has that title.
     */
    private MediaFile file(final MediaGroup group, final String title) {
        for (MediaFile mediaFile : group.getMediaList()) {
            if (mediaFile.getTitle().equals(title)) {
                return mediaFile;
            }
        }
        return null;
    }

    @Test
    public void groupsHoldTheChosenExtensionsFilesAndTheSubfoldersThatHoldMedia() {
        // With the default preferences only Movies and Music hold media, so only those two become
        // groups.
        assertEquals(Arrays.asList("Movies", "Music"), titles(DBHandler.getInstance().getAllMediaGroupsAsItems(context)));
        final MediaGroup group = DBHandler.getInstance().getMediaGroupByPath(context, movies);
        assertEquals(Arrays.asList("a.mp4", "b.mkv"), titles(group.getMediaList()));
        assertEquals(Arrays.asList("Action"), titles(group.getFolderList()));
        // getAllMedia also counts the file inside the Action subfolder, while getMediaList holds
        // only the folder's own files.
        assertEquals(Arrays.asList("Iron Man.mkv", "a.mp4", "b.mkv"), titles(group.getAllMedia()));
        assertEquals(600, group.getSize());

        // Changing the extensions changes which folders count as groups: with txt and mp3 the
        // Empty folder appears as well.
        PreferenceBL.getInstance().setExtensions(context, Arrays.asList("txt", "mp3"));
        assertEquals(Arrays.asList("Empty", "Movies", "Music"), titles(DBHandler.getInstance().getAllMediaGroupsAsItems(context)));
        PreferenceBL.getInstance().setExtensions(context, Arrays.asList("mkv"));
        // Once Movies is the only scanned folder and mkv the only extension, its Action subfolder
        // becomes a group of its own next to Movies.
        PreferenceBL.getInstance().setFolders(context, Arrays.asList(movies));
        assertEquals(Arrays.asList("Action", "Movies"), titles(DBHandler.getInstance().getAllMediaGroupsAsItems(context)));
    }

    @Test
    public void vanishedFilesDisappearAndSavedFieldsStay() {
        MediaGroup group = DBHandler.getInstance().getMediaGroupByPath(context, movies);
        // The artwork URL is saved before b.mkv is deleted, so the next lookup rescans the disk
        // and merges in the stored fields.
        file(group, "a.mp4").setArtWorkUrl("http://posters/a.jpg");
        file(group, "a.mp4").save();
        new File(movies, "b.mkv").delete();

        group = DBHandler.getInstance().getMediaGroupByPath(context, movies);
        assertEquals(Arrays.asList("a.mp4"), titles(group.getMediaList()));
        assertEquals("http://posters/a.jpg", file(group, "a.mp4").getArtWorkUrl());
        new File(movies, "a.mp4").delete();
        new File(movies, "Action/Iron Man.mkv").delete();
        // Deleting the last files, including the one in Action, leaves no media at all under
        // Movies.
        assertEquals(0, DBHandler.getInstance().getMediaGroupByPath(context, movies).getAllMedia().size());
    }

    @Test
    public void libraryFoldersNestAndKeepTheItemsMovedIntoThem() {
        final LibraryFolder films = new LibraryFolder("Films");
        // Saving gives films its id, and drama is then linked to that id as its parent.
        films.save();
        final LibraryFolder drama = new LibraryFolder("Drama");
        drama.setVirtualParentID(films.getId());
        drama.save();

        // A parent id of -1 means the top level, so only Films is listed there and Drama shows up
        // only under Films.
        assertEquals(Arrays.asList("Films"), titles(DBHandler.getInstance().getAllContainedVirtualFolders(-1)));
        assertEquals(Arrays.asList("Drama"), titles(DBHandler.getInstance().getAllContainedVirtualFolders(films.getId())));
        assertEquals("Films", DBHandler.getInstance().getVirtualParent(drama.getVirtualParentID()).getTitle());
        // An id that matches no folder gives null instead of a folder.
        assertNull(DBHandler.getInstance().getVirtualParent(999));

        final MediaGroup group = DBHandler.getInstance().getMediaGroupByPath(context, movies);
        // Action is the only subfolder of Movies, so index 0 is that folder.
        group.getFolderList().get(0).setVirtualParentID(films.getId());
        group.getFolderList().get(0).save();
        file(group, "b.mkv").setVirtualParentID(drama.getId());
        file(group, "b.mkv").save();
        final MediaGroup reloaded = DBHandler.getInstance().getMediaGroupByPath(context, movies);
        assertEquals(films.getId(), reloaded.getFolderList().get(0).getVirtualParentID());
        assertEquals(drama.getId(), file(reloaded, "b.mkv").getVirtualParentID());
        // A file that was never moved keeps -1 as its parent id.
        assertEquals(-1, file(reloaded, "a.mp4").getVirtualParentID());
    }
}
