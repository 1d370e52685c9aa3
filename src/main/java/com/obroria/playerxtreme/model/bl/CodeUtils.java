/*
 * Static helpers for strings, streams and screen metrics. They title-case text, close streams
 * without throwing, read the system status bar height, and split a file name at its last dot.
 */
package com.obroria.playerxtreme.model.bl;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public class CodeUtils {

    /**
     * "file extensions" becomes "File Extensions".
     */
    public static String convertToTitleCase(final String text) {
        if (text == null) {
            return null;
        }
        final StringBuilder builder = new StringBuilder(text.length());
        // A character is title-cased only at the start or right after whitespace. For example,
        // "rock-n-roll BAND" becomes "Rock-n-roll Band".
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toTitleCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Closes quietly; null is skipped.
     */
    public static void close(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that fails to close
        }
    }

    public static int getStatusBarHeight(final Context context) {
        // Looks up the platform's own dimen by name and gives 0 when the system does not define
        // it.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static String getTitleWithoutExtension(final String title) {
        // A dot at index 0 does not split the name, so ".hidden" stays whole, and
        // "movie.part1.mkv" gives "movie.part1".
        final int dot = title.lastIndexOf('.');
        return dot > 0 ? title.substring(0, dot) : title;
    }

    public static String getExtension(final String title) {
        final int dot = title.lastIndexOf('.');
        // "movie.part1.mkv" gives "mkv", while ".hidden" and "README" give an empty string.
        return dot > 0 ? title.substring(dot + 1) : "";
    }
}
