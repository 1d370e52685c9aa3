/*
 * Stand-in for libVLC's AndroidUtil: turns local paths and locations into URIs.
 */
package org.videolan.libvlc.util;

import android.net.Uri;

import java.io.File;

public class AndroidUtil {
    public static Uri PathToUri(final String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * A location needs a scheme, as in "fd://12" or "http://host/file".
     */
    public static Uri LocationToUri(final String location) {
        final Uri uri = Uri.parse(location);
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("location has no scheme");
        }
        return uri;
    }
}
