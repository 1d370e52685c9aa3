/*
 * Shows a titled list of options in a fragment, set up from an argument bundle that onCreate
 * unpacks into fields before onCreateView builds the view. The header title picks the mode. Any
 * title but "Subtitle Tracks" gets an OptionsAdapter that also handles its own clicks, while
 * "Subtitle Tracks" lists the files in the app's subtitles folder in a SubtitleListAdapter and
 * sends clicks back here. A subtitle click records the choice on the media file, in
 * VideoPlayerActivity's static selectedSubtitle and in the adapter, then asks the hosting player
 * activity to load it, so setMediaFile must be called before a subtitle is clicked.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.Subtitle;
import com.obroria.playerxtreme.presentation.adapters.OptionsAdapter;
import com.obroria.playerxtreme.presentation.adapters.SubtitleListAdapter;
import com.obroria.playerxtreme.presentation.viewholders.SettingsTopBarVH;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

import java.io.File;
import java.util.ArrayList;

public class ListFragment  extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle keys written by populateArguments and read back in onCreate; both sides must use
     * these same constants.
     */
    protected static final String OPTIONS_ARG = "optionsArr";
    protected static final String HEADER_ARG = "headerTitle";
    protected static final String TRACK_TITLE = "subtitleTrack";
    protected OptionsAdapter optionsAdapter = null;
    protected ListView lvOPtions = null;
    protected TextView tracksTitle = null;
    protected SettingsTopBarVH settingsTopBarVH = null;
    protected Context context = null;
    /**
     * options, headerTitle and showTrackTitle hold copies of the arguments, filled in onCreate.
     */
    protected String[] options = null;
    protected String headerTitle = null;
    protected boolean showTrackTitle = false;
    /**
     * Set from outside through setMediaFile; onSubtitleClick writes the chosen subtitle name into
     * it.
     */
    private MediaFile mediaFile = null;
    /**
     * Filled by getSubtitleFromFolder with one entry per file in the subtitles folder, in the
     * order listFiles returns; onSubtitleClick indexes it with the clicked row position.
     */
    ArrayList<Subtitle> subtitleList;

    public ListFragment() {
        // Required empty public constructor
    }

    /**
     * Passes the values in a Bundle rather than in constructor fields, so a fragment the framework
     * recreates with the no-argument constructor still finds them in onCreate.
     */
    public static ListFragment newInstance(String headerTitle, String[] options, Boolean trackTitle) {
        ListFragment fragment = new ListFragment();

        fragment.populateArguments(headerTitle, options,trackTitle);

        return fragment;
    }

    /**
     * trackTitle must not be null, because it is unboxed for putBoolean.
     */
    public void populateArguments(String headerTitle, String[] options, Boolean trackTitle) {
        Bundle args = new Bundle();
        args.putStringArray(OPTIONS_ARG, options);
        args.putString(HEADER_ARG, headerTitle);
        args.putBoolean(TRACK_TITLE, trackTitle);

        setArguments(args);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the adapters and for the player-activity check in onSubtitleClick.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments set through newInstance or populateArguments before the fragment is
        // created.
        options = getArguments().getStringArray(OPTIONS_ARG);
        headerTitle = getArguments().getString(HEADER_ARG);
        showTrackTitle = getArguments().getBoolean(TRACK_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.layout_list_fragment, container, false);

        settingsTopBarVH = new SettingsTopBarVH(view);
        settingsTopBarVH.init(headerTitle, getParentFragment());

        tracksTitle = view.findViewById(R.id.tv_tracks_title);
        lvOPtions = view.findViewById(R.id.lv_options);

        // Must run after lvOPtions is found, because initializeAdapter sets the click listener on
        // it, and before setAdapter, which reads the optionsAdapter it creates.
        initializeAdapter();

        lvOPtions.setAdapter(optionsAdapter);


        // The tracks title is only ever made visible here, so when the flag is false it keeps the
        // visibility the layout gives it.
        if (showTrackTitle) {
            tracksTitle.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Picks the mode by an exact, case-sensitive match of the header title. In the subtitle branch
     * getSubtitleFromFolder creates optionsAdapter as a side effect, and its returned list is not
     * needed.
     */
    protected void initializeAdapter() {
        if(!headerTitle.equals("Subtitle Tracks")){
            optionsAdapter = new OptionsAdapter(context, R.layout.layout_option_item,  options,  headerTitle);
            lvOPtions.setOnItemClickListener(optionsAdapter);
        } else {
            getSubtitleFromFolder();
            lvOPtions.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the subtitle mode registers this fragment as the click listener, and there
        // optionsAdapter is a SubtitleListAdapter.
        if(optionsAdapter != null && optionsAdapter instanceof SubtitleListAdapter)
            onSubtitleClick((SubtitleListAdapter) optionsAdapter, position);
    }

    /**
     * Reads the clicked subtitle from the adapter's list and uses the same position on
     * subtitleList for the static selection, so both lists must keep the same order.
     */
    private void onSubtitleClick(SubtitleListAdapter adapter, int position) {
        if (adapter.getSubtitles() != null) {
            Subtitle selectedSubtitle = adapter.getSubtitles().get(position);
            if (selectedSubtitle != null) {
                mediaFile.setSubtitleName(selectedSubtitle.getSubtitleName());
                VideoPlayerActivity.selectedSubtitle = subtitleList.get(position);
                adapter.setSelectedSubName(selectedSubtitle.getSubtitleName());

                // Loading happens only when the host is the player activity. A file path takes
                // priority; otherwise a non-empty subtitle id is parsed as an integer track id.
                // Entries built from the folder always have a file path.
                if (context instanceof VideoPlayerActivity) {
                    if (!selectedSubtitle.getFilePath().isEmpty())
                        ((VideoPlayerActivity) context).loadSubtitles(selectedSubtitle.getFilePath());
                    else if (!selectedSubtitle.getSubtitleId().isEmpty())
                        ((VideoPlayerActivity) context).loadSubtitles(Integer.parseInt(selectedSubtitle.getSubtitleId()));
                    ((VideoPlayerActivity) context).setSelectedTrackName(selectedSubtitle.getSubtitleName());
                }



                // Redraws the rows so they reflect the newly selected name.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    /**
     * Collects only regular files directly inside <external public
     * directory>/PlayerXtreme/Subtitles, skipping subfolders and not filtering by extension.
     * listFiles returns null when the folder is missing or unreadable, which leaves the list
     * empty.
     */
    public ArrayList<Subtitle> getSubtitleFromFolder(){
        subtitleList = new ArrayList<>();
        Subtitle selectedSubtitle = VideoPlayerActivity.selectedSubtitle;
        String path = ""+ Constants.EXTERNAL_PUBLIC_DIRECTORY+"/PlayerXtreme/Subtitles";
        Log.v("helloTestSubtitlePath",""+path);
        File dir =new File(path);
        File[] dir_contents = dir.listFiles();
        if(dir_contents != null) {
            for (int i = 0; i < dir_contents.length; i++) {
                if (dir_contents[i].isFile()) {
                    System.out.println("File " + dir_contents[i].getName());
                    Subtitle subtitle = new Subtitle();
                    subtitle.setFilePath(dir_contents[i].getAbsolutePath());
                    subtitle.setSubtitleName(dir_contents[i].getName());
                    Log.v("helloTestSubtitlePath",""+ dir_contents[i].getName());
                    Log.v("helloTestSubtitlePath",""+ dir_contents[i].getAbsolutePath());
                    subtitleList.add(subtitle);
                }
            }
        }
        // The adapter is told which row to mark by the current selection's name, or by "" when
        // nothing is selected yet.
        if(selectedSubtitle != null) {
            optionsAdapter = new SubtitleListAdapter(context, R.layout.layout_option_item,  subtitleList,  selectedSubtitle.getSubtitleName());
        } else
            optionsAdapter = new SubtitleListAdapter(context, R.layout.layout_option_item,  subtitleList,  "");


        return subtitleList;
    }

}
