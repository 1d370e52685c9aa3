/*
 * Stand-in for libVLC's MediaPlayer: it keeps the player's state (media, playing) and
 * renders nothing, as there is no native engine on the JVM.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class MediaPlayer {
    private Media media = null;
    private boolean playing = false;

    public MediaPlayer(final LibVLC libVLC) {
    }

    public void setMedia(final Media media) {
        this.media = media;
        playing = false;
    }

    public Media getMedia() {
        return media;
    }

    public void play() {
        playing = media != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        media = null;
        playing = false;
    }

    public boolean addSlave(final int type, final Uri uri, final boolean select) {
        return media != null && uri != null;
    }

    public boolean setSpuTrack(final int index) {
        return media != null;
    }

    public boolean setVideoTrack(final int index) {
        return media != null;
    }
}
