package com.obroria.playerxtreme.model.bl;

import android.net.Uri;

/**
 * A playlist entry for the player.
 */
public class MediaWrapper extends org.videolan.medialibrary.media.MediaWrapper {
    /**
     * Only hands the URI to the medialibrary wrapper it extends.
     */
    public MediaWrapper(final Uri uri) {
        super(uri);
    }
}
