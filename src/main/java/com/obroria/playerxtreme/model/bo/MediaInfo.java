package com.obroria.playerxtreme.model.bo;

/**
 * What the player found inside a media file.
 */
public class MediaInfo {
    private final String thumbnail;

    /**
     * Keeps whatever the media's artwork metadata gave, unchanged.
     */
    public MediaInfo(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
