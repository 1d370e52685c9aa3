/*
 * Hosts one libvlc MediaPlayer, created in onCreate with this activity as its event listener and
 * released in onDestroy. The position field ties together the intent's start index, the playlist
 * entry that play uses for the title, and the advance made in onEvent. Buttons go through onClick,
 * either to play or pause or to open a subtitle list or a video settings fragment over the player.
 * The public methods let those screens change the subtitle and video tracks on the same player.
 */
package com.obroria.playerxtreme.presentation.vlc;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.Subtitle;
import com.obroria.playerxtreme.model.util.FileUtils;
import com.obroria.playerxtreme.model.util.VLCInstance;
import com.obroria.playerxtreme.presentation.fragments.ListFragment;
import com.obroria.playerxtreme.presentation.fragments.VideoSettingsFragment;
import com.obroria.playerxtreme.presentation.interfaces.OnVideoOptionsChanged;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.AndroidUtil;

/**
 * Plays the media that its intent names, then each following entry of Constants.selectedPlayList;
 * the title comes from the playlist entry at the position played.
 */
public class VideoPlayerActivity extends AppCompatActivity implements OnVideoOptionsChanged, View.OnClickListener,
        MediaPlayer.EventListener {
    public static final String ACTION_SHOW_PLAYER = "com.obroria.playerxtreme.action.SHOW_PLAYER";
    public static final String EXTRA_POSITION = "position";
    public static Subtitle selectedSubtitle = null;

    private MediaPlayer mediaPlayer = null;
    private MediaFile mediaFile = null;
    /**
     * Index into Constants.selectedPlayList of the entry now playing; it starts from the intent's
     * position extra.
     */
    private int position = 0;
    private Button btnPlayPause = null;
    private TextView tvSubtitleTrack = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_video_player);
        btnPlayPause = findViewById(R.id.btn_play_pause);
        tvSubtitleTrack = findViewById(R.id.tv_subtitle_track);
        btnPlayPause.setOnClickListener(this);
        findViewById(R.id.btn_subtitles).setOnClickListener(this);
        findViewById(R.id.btn_video_settings).setOnClickListener(this);

        // Defaults to 0, the index used when the folder grid opens a single file.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        mediaPlayer = new MediaPlayer(VLCInstance.get());
        mediaPlayer.setEventListener(this);
        // The first media comes from the intent's data URI; later ones come from the playlist.
        play(getIntent().getData());
        showPlayState();
    }

    private void play(final Uri uri) {
        // An index outside the playlist leaves mediaFile unchanged; entries must be MediaFile
        // objects, since they are cast.
        if (position < Constants.selectedPlayList.size()) {
            mediaFile = (MediaFile) Constants.selectedPlayList.get(position);
        }
        // With no URI, nothing is played and the title stays as it is.
        if (uri != null) {
            mediaPlayer.setMedia(new Media(VLCInstance.get(), uri));
            mediaPlayer.play();
            ((TextView) findViewById(R.id.tv_player_title)).setText(
                    mediaFile != null && mediaFile.getTitle() != null ? mediaFile.getTitle() : uri.getLastPathSegment());
        }
    }

    /**
     * At the end of an entry, plays the next one of the playlist; after the last, playback stays
     * stopped.
     */
    @Override
    public void onEvent(final MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.EndReached) {
            // The pre-increment moves to the next index first: with three entries, the end of
            // index 2 makes position 3, which is not below 3, so playback pauses.
            if (++position < Constants.selectedPlayList.size()) {
                play(FileUtils.convertLocalUri(Constants.selectedPlayList.get(position).getPath()));
            } else {
                mediaPlayer.pause();
            }
            showPlayState();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player; it must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }

    private void showPlayState() {
        // Reads the player's state at the moment of the call, so it runs after each play, pause or
        // end of media.
        btnPlayPause.setText(mediaPlayer.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_play_pause:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.play();
                }
                showPlayState();
                break;
            case R.id.btn_subtitles:
                final ListFragment subtitles = ListFragment.newInstance("Subtitle Tracks", null, true);
                subtitles.setMediaFile(mediaFile);
                showFragment(subtitles);
                break;
            case R.id.btn_video_settings:
                showFragment(VideoSettingsFragment.newInstance(this));
                break;
        }
    }

    private void showFragment(final Fragment fragment) {
        // Added to the back stack, so Back removes the fragment and shows the player again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_player_fragment, fragment).addToBackStack(null).commit();
    }

    public void loadSubtitles(final String path) {
        // Adds the file as a subtitle slave and selects it at once; the path is turned into a URI
        // first.
        mediaPlayer.addSlave(Media.Slave.Type.Subtitle, AndroidUtil.PathToUri(path), true);
    }

    public void loadSubtitles(final int id) {
        // Switches to an existing subtitle track, chosen by its track id.
        mediaPlayer.setSpuTrack(id);
    }

    public void setSelectedTrackName(final String name) {
        tvSubtitleTrack.setText(name);
    }

    @Override
    public void onVideoTrackChanged(final int trackIndex) {
        mediaPlayer.setVideoTrack(trackIndex);
    }
}
