/*
 * Base class for fragments that show a list of selectable tracks. Subclasses supply the list and
 * the selected id through getTracks and getSelectedTrack, and receive a chosen track through
 * notifyPlayerOnTrackChanged. initializeTrackList must run on the inflated content view before any
 * click can arrive, since it fills the tracks and tracksAdapter fields that onItemClick reads.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.KeyValuePair;
import com.obroria.playerxtreme.presentation.adapters.KeyValuePairAdapter;

import java.util.ArrayList;

public abstract class TracksFragment extends AbstractFragment implements
        AdapterView.OnItemClickListener {


    protected ListView lvTracks = null;
    protected KeyValuePairAdapter tracksAdapter = null;
    protected ArrayList<KeyValuePair> tracks = null;
    private RelativeLayout rltNoAudioTrack = null;



    public void initializeTrackList(final View contentView)
    {
        rltNoAudioTrack = contentView.findViewById(R.id.rlt_no_audio_track);
        lvTracks = contentView.findViewById(R.id.lv_tracks);
        // A null list is the signal that there are no tracks: no adapter is built and the
        // empty-state layout is shown instead.
        tracks = getTracks();
        if(tracks!=null) {
            tracksAdapter = new KeyValuePairAdapter(context, R.layout.layout_option_item, tracks, getSelectedTrack());
            lvTracks.setAdapter(tracksAdapter);
            lvTracks.setOnItemClickListener(this);
        }
        else
        {
            setRltNoAudioTrackVisibility(View.VISIBLE);
        }
    }

    protected abstract ArrayList<KeyValuePair> getTracks();
    protected abstract int getSelectedTrack();


    /**
     * Does nothing if initializeTrackList has not run yet or the layout has no empty-state view.
     */
    protected void setRltNoAudioTrackVisibility(int visibility) {
        if (rltNoAudioTrack != null) {
            rltNoAudioTrack.setVisibility(visibility);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Ignores clicks while there is no list, when the position is past the end, or when the
        // entry is null.
        if(tracks!=null && tracks.size() > pos && tracks.get(pos)!=null) {
            // The pair's value is the track id, not the list position, and it must be a decimal
            // integer string. For example, a click at position 1 whose value is "3" marks and
            // reports track 3.
            int pair = Integer.parseInt(tracks.get(pos).getValue());
            tracksAdapter.setSelectedOption(pair);
            tracksAdapter.notifyDataSetChanged();
           notifyPlayerOnTrackChanged(pair);
        }
    }

    protected abstract void notifyPlayerOnTrackChanged(int trackIndex);


}
