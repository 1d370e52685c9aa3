package com.obroria.playerxtreme.model.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.medialibrary.media.MediaWrapper;

import java.util.List;

public class MediaUtils {
    /**
     * Plays what opens without a screen, such as audio from another app.
     */
    public static MediaPlayer noUiPlayer = null;

    public static void openMediaNoUi(final Uri uri) {
        // One player is reused across calls. Each new URI replaces the previous media and starts
        // playing.
        if (noUiPlayer == null) {
            noUiPlayer = new MediaPlayer(VLCInstance.get());
        }
        noUiPlayer.setMedia(new Media(VLCInstance.get(), uri));
        noUiPlayer.play();
    }

    /**
     * Opens the player on the entry at position; its title comes from Constants.selectedPlayList.
     */
    public static void openList(final Context context, final List<MediaWrapper> list, final int position) {
        // position must be a valid index of list. Only the URI and the position travel in the
        // intent.
        context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .setData(list.get(position).getUri())
                .putExtra(VideoPlayerActivity.EXTRA_POSITION, position));
    }
}
