/*
 * Shows a settings panel headed "Video" that reuses the TracksFragment list. Because getTracks
 * returns null, initializeTrackList always takes its empty branch and shows the no-track layout. A
 * track change would be passed to the OnVideoOptionsChanged listener given to newInstance.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.KeyValuePair;
import com.obroria.playerxtreme.presentation.interfaces.OnVideoOptionsChanged;

import java.util.ArrayList;

public class VideoSettingsFragment extends TracksFragment {

    private static final String TAG = "Video";


    private TextView tvHeaderText = null;
    private OnVideoOptionsChanged onVideoOptionsChanged = null;

    public VideoSettingsFragment() {
    }

    /**
     * The listener is kept in a field, not in the arguments. A fragment built through the empty
     * constructor therefore has none, and notifyPlayerOnTrackChanged then does nothing.
     */
    public static VideoSettingsFragment newInstance(OnVideoOptionsChanged onVideoOptionsChanged) {
        VideoSettingsFragment fragment = new VideoSettingsFragment();
         fragment.onVideoOptionsChanged = onVideoOptionsChanged;

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView= inflater.inflate(R.layout.layout_video_settings, container, false);
        tvHeaderText = contentView.findViewById(R.id.tv_settings_header);
        tvHeaderText.setText(TAG);
        // lvTracks is assigned before the null check in initializeTrackList, so it is set here
        // even with no tracks.
        initializeTrackList(contentView);
        // Registers the click listener even in the no-track case; onItemClick then ignores clicks
        // because tracks is null.
        lvTracks.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void refreshOnSort() {

    }

    @Override
    protected ArrayList<KeyValuePair> getTracks() {

        return null;
    }

    @Override
    protected void notifyPlayerOnTrackChanged(int trackIndex) {
         if (onVideoOptionsChanged != null) {
            onVideoOptionsChanged.onVideoTrackChanged(trackIndex);
        }
    }

    @Override
    protected int getSelectedTrack() {
        // Not used while getTracks returns null, because no adapter is built.
        return -1;
    }
}
