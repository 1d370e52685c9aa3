/*
 * A single media file as shown in lists. It is built from a File for its name, path and size, or
 * filled from a parsed libvlc Media. Its artwork is set from the saved items row when the database
 * helper loads it; the subtitle name and media info are held only in memory.
 */
package com.obroria.playerxtreme.model.bo;

import org.videolan.libvlc.Media;

import java.io.File;

public class MediaFile extends Item {
    private long size = 0;
    private String artWorkUrl = null;
    private String subtitleName = null;
    private MediaInfo mediaInfo = null;

    public MediaFile() {
    }

    public MediaFile(final File file) {
        title = file.getName();
        path = file.getPath();
        size = file.length();
    }

    /**
     * Takes the title, location and size of a parsed media.
     */
    public void setMedia(final Media media) {
        title = media.getMeta(Media.Meta.Title);
        path = media.getUri().getPath();
        // With no path the size stays 0; a file that does not exist also gives 0 from File.length.
        size = path == null ? 0 : new File(path).length();
        mediaInfo = new MediaInfo(media.getMeta(Media.Meta.ArtworkURL));
    }

    @Override
    public long getSize() {
        return size;
    }

    public String getArtWorkUrl() {
        return artWorkUrl;
    }

    public void setArtWorkUrl(final String artWorkUrl) {
        this.artWorkUrl = artWorkUrl;
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public void setSubtitleName(final String subtitleName) {
        this.subtitleName = subtitleName;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
