/*
 * Stand-in for medialibrary's MediaWrapper (org.videolan.medialibrary, not served): a media entry
 * of a playlist.
 */
package org.videolan.medialibrary.media;

import android.net.Uri;

public class MediaWrapper {
    private final Uri uri;
    private String artworkURL = null;
    private String displayTitle = null;
    private long size = 0;

    public MediaWrapper(final Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getArtworkURL() {
        return artworkURL;
    }

    public void setArtworkURL(final String artworkURL) {
        this.artworkURL = artworkURL;
    }

    public void setDisplayTitle(final String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setSize(final long size) {
        this.size = size;
    }
}
