/*
 * Lazily builds one LibVLC from the application context and shares it. The synchronized getter
 * keeps two threads from each creating one, and it needs the application to have started first.
 */
package com.obroria.playerxtreme.model.util;

import com.obroria.playerxtreme.PlayerXtremeApplication;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {
    private static LibVLC libVLC = null;

    /**
     * The app's one LibVLC, made on first use.
     */
    public static synchronized LibVLC get() {
        if (libVLC == null) {
            libVLC = new LibVLC(PlayerXtremeApplication.getContext());
        }
        return libVLC;
    }
}
