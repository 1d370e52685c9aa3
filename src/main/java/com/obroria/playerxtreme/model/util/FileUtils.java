package com.obroria.playerxtreme.model.util;

import android.net.Uri;

import org.videolan.libvlc.util.AndroidUtil;

public class FileUtils {
    /**
     * A local path as a file:// URI.
     */
    public static Uri convertLocalUri(final String path) {
        return AndroidUtil.PathToUri(path);
    }
}
