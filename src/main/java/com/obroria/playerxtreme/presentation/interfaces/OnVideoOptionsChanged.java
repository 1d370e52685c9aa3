/*
 * Implemented by VideoPlayerActivity, which applies the chosen video track index to its player.
 */
package com.obroria.playerxtreme.presentation.interfaces;

public interface OnVideoOptionsChanged {
    void onVideoTrackChanged(int trackIndex);
}
