/*
 * Stand-in for libVLC's LibVLC (org.videolan.android:libvlc-all). The real class loads libVLC's
 * native engine, which cannot run on the JVM; this one holds nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    public LibVLC(final Context context) {
    }
}
