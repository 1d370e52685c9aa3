/*
 * Stand-in for libVLC's MediaPlayer: it keeps the player's state (media, playing) and
 * renders nothing, as there is no native engine on the JVM. It decodes nothing, so it never
 * reaches the end of a media by itself and sends no events: a test acts as the engine by handing
 * the player's listener an Event such as EndReached.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class MediaPlayer {
    public static class Event {
        public static final int EndReached = 1;
        public final int type;

        public Event(final int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private Media media = null;
    private boolean playing = false;
    private EventListener listener = null;

    public MediaPlayer(final LibVLC libVLC) {
    }

    public void setMedia(final Media media) {
        this.media = media;
        playing = false;
    }

    public void setEventListener(final EventListener listener) {
        this.listener = listener;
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

    /**
     * Any index passes while media is set; libVLC fails for a track the media lacks.
     */
    public boolean setSpuTrack(final int index) {
        return media != null;
    }

    public boolean setVideoTrack(final int index) {
        return media != null;
    }
}
