/*
 * Robolectric tests cover how StartActivity routes incoming intents and how VideoPlayerActivity
 * behaves once it is running. A VIEW intent for a video starts the player, and an audio one plays
 * with no screen through MediaUtils.noUiPlayer. Content URIs are resolved through a test provider
 * registered under three authorities. The player tests then toggle play and pause, pick a subtitle
 * from the options list and open the video settings panel. Each helper builds the activity through
 * its full setup and reads the next started intent from its shadow.
 */
package com.obroria.playerxtreme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.util.MediaUtils;
import com.obroria.playerxtreme.presentation.activities.StartActivity;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Another app's files: a name for mail attachments, a path for the media store, and the bytes.
     */
    public static class FilesProvider extends ContentProvider {
        /**
         * This field is static because Robolectric creates the provider instances itself, so the
         * test sets the file before it registers the provider.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            final MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{projection[0].equals(OpenableColumns.DISPLAY_NAME) ? "../clip.mp4" : file.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup runs the activity through create, start and resume, so any routing it does on launch
     * has happened when this returns.
     */
    private static StartActivity open(final Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /**
     * Gives the intent the launch started, or null when nothing was started.
     */
    private static Intent view(final Uri uri, final String type) {
        return shadowOf(open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type))).getNextStartedActivity();
    }

    private static VideoPlayerActivity playVideo() throws Exception {
        // The video is written to disk first so that the player is given a file that exists.
        final Intent played = view(Uri.fromFile(TestSupport.write("Movies/a.mp4", 100)), "video/mp4");
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayerActivity.class, played).setup().get();
    }

    @Test
    public void aVideoPlaysInThePlayer() throws Exception {
        final VideoPlayerActivity player = playVideo();
        assertEquals("a.mp4", ((TextView) player.findViewById(R.id.tv_player_title)).getText().toString());
        final TextView playPause = player.findViewById(R.id.btn_play_pause);
        // "Pause" shows while playing, and one click pauses and shows "Play".
        assertEquals("Pause", playPause.getText().toString());
        playPause.performClick();
        assertEquals("Play", playPause.getText().toString());
    }

    @Test
    public void otherTypesPlayWithoutAScreen() throws Exception {
        final Uri song = Uri.fromFile(TestSupport.write("Music/song.mp3", 50));
        // An audio type starts no activity. The song plays on the screenless player and becomes
        // the first entry of the play list.
        assertNull(view(song, "audio/mpeg"));
        assertTrue(MediaUtils.noUiPlayer.isPlaying());
        assertEquals(song, MediaUtils.noUiPlayer.getMedia().getUri());
        assertEquals("song.mp3", Constants.selectedPlayList.get(0).getTitle());
    }

    @Test
    public void contentUrisResolveThroughTheirProvider() throws Exception {
        // The same 3000-byte file is served under three authorities, so each routing path can be
        // checked against it.
        FilesProvider.file = TestSupport.write("Other/clip.mp4", 3000);
        Robolectric.setupContentProvider(FilesProvider.class, "gmail-ls");
        Robolectric.setupContentProvider(FilesProvider.class, "media");
        Robolectric.setupContentProvider(FilesProvider.class, "com.example.files");
        final File download = new File(Environment.getExternalStorageDirectory(), "Download/clip.mp4");
        // The attachment is opened before the Download folder exists, so copying fails: nothing is
        // started and the activity finishes.
        final StartActivity failedCopy = open(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://gmail-ls/messages/1/attachments/2"), "video/mp4"));
        assertNull(shadowOf(failedCopy).getNextStartedActivity());
        assertTrue(failedCopy.isFinishing());
        download.getParentFile().mkdirs();

        // Once the folder exists the attachment is copied byte for byte to Download/clip.mp4. The
        // leading "../" in the display name does not move the copy out of that folder.
        assertEquals(Uri.fromFile(download), view(Uri.parse("content://gmail-ls/messages/1/attachments/2"), "video/mp4").getData());
        assertArrayEquals(Files.readAllBytes(FilesProvider.file.toPath()), Files.readAllBytes(download.toPath()));
        // A media-store URI resolves to the path its query returns, with no copy made.
        assertEquals(Uri.fromFile(FilesProvider.file), view(Uri.parse("content://media/external/video/media/7"), "video/mp4").getData());
        // Any other authority is handed on as a URI with the "fd" scheme.
        assertEquals("fd", view(Uri.parse("content://com.example.files/clip"), "video/mp4").getData().getScheme());
    }

    @Test
    public void showPlayerAndAppLinks() {
        // The show-player action brings the existing player forward with the reorder-to-front flag
        // instead of starting a new task.
        Intent started = shadowOf(open(new Intent(VideoPlayerActivity.ACTION_SHOW_PLAYER))).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // An appid extra opens its value as a VIEW link. An empty appid starts nothing and leaves
        // the splash open.
        started = shadowOf(open(new Intent().putExtra("appid", "https://example.com/app"))).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/app"), started.getData());

        final StartActivity splash = open(new Intent().putExtra("appid", ""));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aPickedSubtitleIsLoadedAndMarked() throws Exception {
        // Two subtitle files are written to the app's subtitle folder before the player opens.
        TestSupport.write("PlayerXtreme/Subtitles/a.srt", 10);
        TestSupport.write("PlayerXtreme/Subtitles/b.srt", 10);
        final VideoPlayerActivity player = playVideo();
        player.findViewById(R.id.btn_subtitles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView subtitles = player.findViewById(R.id.lv_options);
        int position = 0;
        // The b.srt row is searched for by its label, because the order of the rows is not fixed.
        while (!"b.srt".equals(((CheckedTextView) subtitles.getChildAt(position)).getText().toString())) {
            position++;
        }
        subtitles.performItemClick(subtitles.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckedTextView) subtitles.getChildAt(position)).isChecked());
        // 1 - position is the other subtitle row, which assumes that b.srt sits at row 0 or row 1.
        assertFalse(((CheckedTextView) subtitles.getChildAt(1 - position)).isChecked());
        // The choice shows up in the track label, on the playing file in the play list and in the
        // player's static selected subtitle.
        assertEquals("b.srt", ((TextView) player.findViewById(R.id.tv_subtitle_track)).getText().toString());
        assertEquals("b.srt", ((MediaFile) Constants.selectedPlayList.get(0)).getSubtitleName());
        assertEquals("b.srt", VideoPlayerActivity.selectedSubtitle.getSubtitleName());

        // Back closes the options panel, so its list is no longer in the view tree.
        player.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.findViewById(R.id.lv_options));
    }

    @Test
    public void videoSettingsShowTheNoTrackView() throws Exception {
        final VideoPlayerActivity player = playVideo();
        player.findViewById(R.id.btn_video_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no audio track the settings panel shows its no-track view under the "Video" header.
        assertEquals(View.VISIBLE, player.findViewById(R.id.rlt_no_audio_track).getVisibility());
        assertEquals("Video", ((TextView) player.findViewById(R.id.tv_settings_header)).getText().toString());
    }
}
