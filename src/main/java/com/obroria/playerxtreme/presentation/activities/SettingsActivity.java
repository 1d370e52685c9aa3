/*
 * Shows a fixed list of six settings categories, each with an icon and a title. Tapping a row
 * hides the list and places the matching preference fragment in the placeholder on the back stack.
 * The home action pops that stack; once the stack is empty the list and its title come back. When
 * there is nothing to pop, the activity finishes. The position constants index the icon array, the
 * title array and the click switch, so all three must stay in the same order.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bo.SettingsItem;
import com.obroria.playerxtreme.presentation.fragments.AudioPreferencesFragment;
import com.obroria.playerxtreme.presentation.fragments.DecoderPreferencesFragment;
import com.obroria.playerxtreme.presentation.fragments.GeneralPreferencesFragment;
import com.obroria.playerxtreme.presentation.fragments.ListPreferenceFragment;
import com.obroria.playerxtreme.presentation.fragments.PlayerPreferencesFragment;
import com.obroria.playerxtreme.presentation.fragments.SubtitlePreferenceFragment;

public class SettingsActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    /**
     * Also used as the action bar title whenever the top-level list is showing.
     */
    private static final String TAG = "Settings";
    /**
     * Row positions in display order; SETTINGS_LIST_SIZE is the row count and must not exceed the
     * length of either array.
     */
    public static final int  LIST = 0,
            PLAYER = 1,
            DECODER = 2,
            AUDIO = 3,
            SUBTITLE = 4,
            GENERAL = 5,
            SETTINGS_LIST_SIZE = 6;
    private static final int[] SETTINGS_ITEM_RES =
            {
                    R.drawable.cell_menu,
                    R.drawable.cell_play,
                    R.drawable.cell_wheel,
                    R.drawable.cell_music,
                    R.drawable.cell_comment,
                    R.drawable.cell_board
            };
    private static final String[] SETTINGS_ITEM_TITLE =
            {
                    "List" ,
                    "Player",
                    "Decoder",
                    "Audio" ,
                    "Subtitle",
                    "General"
            };
    /**
     * Built once when the class loads. The static block reads index i of both arrays, so an array
     * shorter than SETTINGS_LIST_SIZE fails class initialisation with
     * ArrayIndexOutOfBoundsException.
     */
    private static SettingsItem[] settingsItemArr = new SettingsItem[SETTINGS_LIST_SIZE];

    static {
        for (int i = 0; i < SETTINGS_LIST_SIZE; i++) {
            settingsItemArr[i] = new SettingsItem(SETTINGS_ITEM_RES[i], SETTINGS_ITEM_TITLE[i]);
        }
    }

    private ListView lvSettings = null;
    private SettingsListAdapter settingsListAdapter = null;

    @Override
    void onHomeButtonPressed() {
        // When there is no fragment to pop, popBackStackImmediate returns false and the activity
        // finishes. With one fragment open, the pop succeeds and leaves the count at 0, so the
        // list and title are restored.
        if (getSupportFragmentManager().popBackStackImmediate() == false)
            finish();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            setActionBarTitle(TAG);
            lvSettings.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_activity);
        // Sets the inherited flag before the toolbar is set up.
        homeButtonVisibility = true;
        initToolbar();
        displayHomeButton(true);
        settingsListAdapter = new SettingsListAdapter(this,R.layout.layout_settings_item);
        lvSettings = findViewById(R.id.lv_settings);
        lvSettings.setAdapter(settingsListAdapter);
        setActionBarTitle(TAG);
        lvSettings.setOnItemClickListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar's home item is handled here; every other item goes to the default
        // handling.
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        onHomeButtonPressed();
        return true;
    }

    private void loadFragment(Fragment fragment)
    {
        // The list is made INVISIBLE rather than GONE, so the fragment shows in the placeholder
        // while the list keeps its layout. Each load adds one unnamed back-stack entry, which the
        // home action later pops.
        lvSettings.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_placeholder,fragment).addToBackStack(null).commit();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // The clicked position is matched against the row constants, so the order of the rows
        // decides which fragment opens; positions outside 0 to 5 do nothing.
        switch (position)
        {
            case LIST:
                loadFragment(new ListPreferenceFragment());
                break;
            case PLAYER:
                loadFragment(new PlayerPreferencesFragment());
                break;
            case DECODER:
                loadFragment(new DecoderPreferencesFragment());
                break;
            case AUDIO:
                loadFragment(new AudioPreferencesFragment());
                break;
            case SUBTITLE:
                loadFragment(new SubtitlePreferenceFragment());
                break;
            case GENERAL:
                loadFragment(new GeneralPreferencesFragment());
                break;

                default :
                    break;
        }
    }

    /**
     * Like the popup adapter, it has no backing data: the count is fixed at SETTINGS_LIST_SIZE and
     * rows are read from the static settingsItemArr.
     */
    private class SettingsListAdapter extends ArrayAdapter
    {
        private LayoutInflater inflater = null;

        public SettingsListAdapter(final Context context, final int resource) {
            super(context, resource);
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.layout_settings_item,null);
            }
            // A holder is created on every bind, and it finds the icon and title views again each
            // time.
            SettingsItemViewHolder settingsItemViewHolder = new SettingsItemViewHolder(convertView);
            settingsItemViewHolder.setContent(settingsItemArr[position]);
            return convertView;
        }

        @Override
        public int getCount() {
            return SETTINGS_LIST_SIZE;
        }
    }
    private class SettingsItemViewHolder
    {
        private ImageView ivIcon = null;
        private TextView tvTitle = null;

        SettingsItemViewHolder(final View convertView)
        {
            ivIcon = convertView.findViewById(R.id.iv_icon);
            tvTitle= convertView.findViewById(R.id.tv_item_title);
        }
        public void setContent(final SettingsItem settingsItem)
        {
            ivIcon.setImageResource(settingsItem.getIconId());
            tvTitle.setText(settingsItem.getTitle());
        }
    }
}
