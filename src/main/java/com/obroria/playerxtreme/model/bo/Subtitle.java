package com.obroria.playerxtreme.model.bo;

/**
 * A subtitle: a file, or a track of the media by its id.
 */
public class Subtitle {
    /**
     * Each field starts as "" rather than null.
     */
    private String filePath = "";
    private String subtitleName = "";
    private String subtitleId = "";

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public void setSubtitleName(final String subtitleName) {
        this.subtitleName = subtitleName;
    }

    public String getSubtitleId() {
        return subtitleId;
    }
}
