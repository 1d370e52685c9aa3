/*
 * Stand-in for libVLC's Media. With no native engine to read a file's tags, parse() gives what
 * libVLC falls back to for untagged media: the title is the location's last segment.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public static class Meta {
        public static final int Title = 0;
        public static final int ArtworkURL = 15;
    }

    public static class Slave {
        public static class Type {
            public static final int Subtitle = 0;
        }
    }

    private final Uri uri;
    private String title = null;

    public Media(final LibVLC libVLC, final Uri uri) {
        this.uri = uri;
    }

    public boolean parse() {
        title = uri.getLastPathSegment();
        return true;
    }

    /**
     * Only Title is answered; libVLC also returns other tags read from the media.
     */
    public String getMeta(final int id) {
        return id == Meta.Title ? title : null;
    }

    public Uri getUri() {
        return uri;
    }
}
