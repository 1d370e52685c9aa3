package com.obroria.playerxtreme.model.bo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device with its media files and the subfolders that hold media.
 */
public class MediaGroup extends Item {
    /**
     * Files directly in this folder. Subfolders that hold media go in folderList.
     */
    private final List<MediaFile> mediaList = new ArrayList<>();
    private final List<MediaGroup> folderList = new ArrayList<>();

    public MediaGroup(final File folder) {
        title = folder.getName();
        path = folder.getPath();
    }

    public String getGroupName() {
        return title;
    }

    public List<MediaFile> getMediaList() {
        return mediaList;
    }

    public List<MediaGroup> getFolderList() {
        return folderList;
    }

    /**
     * Every file of the group, those of its subfolders included.
     */
    public List<MediaFile> getAllMedia() {
        // This group's own files come first, then each subfolder's files in list order, depth
        // first.
        final List<MediaFile> all = new ArrayList<>(mediaList);
        for (MediaGroup folder : folderList) {
            all.addAll(folder.getAllMedia());
        }
        return all;
    }

    @Override
    public long getSize() {
        // Sums every file at any depth, walking the whole tree on each call.
        long size = 0;
        for (MediaFile mediaFile : getAllMedia()) {
            size += mediaFile.getSize();
        }
        return size;
    }
}
