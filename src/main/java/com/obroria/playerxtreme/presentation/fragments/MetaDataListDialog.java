/*
 * Shows a frameless dialog listing OMDb metadata entries, each row with a thumbnail, a title and a
 * details line, and reports which row the user tapped. The list and the callback are set by
 * newInstance. onCreateView builds the list from them, and onViewCreated pushes the container
 * below the status bar. A row tap sends its position to the callback and dismisses the dialog, and
 * every dismissal then sends onListClosed. Tapping the container outside the rows also dismisses.
 * Rows are drawn by an inner adapter through a view holder that loads remote artwork with Picasso.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.CodeUtils;
import com.obroria.playerxtreme.model.bo.OmdbInfo;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MetaDataListDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * Callback for the host: onItemSelected receives the tapped row index, and onListClosed fires
     * on every dismissal, including the one that follows a selection.
     */
    public interface OnMetadateListItemSelected
    {
        void onItemSelected (int position);

        void onListClosed ();
    }

    private Context context = null;
    private List<OmdbInfo> mediaList = null;
    private ListView lvPlayList = null;
    private LinearLayout llPlayListContainer = null;
    private OnMetadateListItemSelected listCallBack = null;
    /**
     * Row index that is highlighted in setBackgroundColor and scrolled to in onResume.
     */
    private int CURRENT_MEDIA_INDEX = 0;

    /**
     * The list and the callback are stored only in fields on this instance; the arguments Bundle
     * set below is empty and carries neither.
     */
    public static MetaDataListDialog newInstance (final List<OmdbInfo> mediaList,
                                                  final OnMetadateListItemSelected listCallBack)
    {
        MetaDataListDialog dialog = new MetaDataListDialog();
        dialog.mediaList = mediaList;
        dialog.listCallBack = listCallBack;
        dialog.setArguments(new Bundle());

        return dialog;
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A frameless style, so the inflated layout supplies the whole visible dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
    }

    @Override
    public void onDismiss (final DialogInterface dialog)
    {

        // Runs before super.onDismiss, so a row selection produces onItemSelected and then
        // onListClosed, in that order.
        if (listCallBack != null)
        {
            listCallBack.onListClosed();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onAttach (final Context context)
    {
        super.onAttach(context);
        // Kept so the adapter, the status bar lookup and Picasso can use the host context after
        // attachment.
        this.context = context;
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.layout_metdetalist, container, false);
        llPlayListContainer = view.findViewById(R.id.ll_playlist_container);
        lvPlayList = view.findViewById(R.id.lv_playlist);
        // The adapter gets the same list object that its getView later reads through the dialog's
        // mediaList field.
        lvPlayList.setAdapter(new PlayListAdapter(context, R.layout.layout_playlist_item, mediaList));
        lvPlayList.setOnItemClickListener(this);
        llPlayListContainer.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated (final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) llPlayListContainer.getLayoutParams();
        // Sets the top margin to the status bar height so the list container starts below the
        // status bar. The other margins are zero.
        mlp.setMargins(0, CodeUtils.getStatusBarHeight(context), 0, 0);
        llPlayListContainer.setLayoutParams(mlp);
        llPlayListContainer.requestLayout();
    }

    @Override
    public void onResume ()
    {
        super.onResume();
        // Keeps currently playing item visible to user
        lvPlayList.post(new Runnable()
        {
            @Override
            public void run ()
            {
                lvPlayList.smoothScrollToPosition(CURRENT_MEDIA_INDEX);
            }
        });
    }

    @Override
    public void onClick (final View v)
    {
        switch (v.getId())
        {
            case R.id.ll_playlist_container:
                // Clicks on the container area outside the list rows close the dialog.
                getDialog().dismiss();
                break;
        }

    }

    @Override
    public void onItemClick (final AdapterView<?> parent, final View view, final int position, final long id)
    {
        if (listCallBack != null)
        {
            listCallBack.onItemSelected(position);
        }
        getDialog().dismiss();
    }

    /**
     * Binds one row view: it fills the thumbnail and the texts from an OmdbInfo and sets the row
     * background by comparing its index with CURRENT_MEDIA_INDEX.
     */
    private class PlayListItemViewHolder
    {

        private TextView tvTitle = null;
        private TextView tvDetails = null;
        private CircleImageView ivThumbnail = null;
        private View listItem = null;

        PlayListItemViewHolder (final View listItem)
        {
            tvTitle = listItem.findViewById(R.id.tv_video_title);
            tvDetails = listItem.findViewById(R.id.tv_video_details);
            ivThumbnail = listItem.findViewById(R.id.iv_thumbnail);
            this.listItem = listItem;
        }

        public void setContent (final OmdbInfo item)
        {
            // Picks the artwork in order: the poster link if it is non-empty, then the backdrop if
            // it is non-empty, else the bundled audio icon. The icon is also the placeholder while
            // a download is pending.
            if (item != null && !item.getPosterLink().isEmpty())
            {
                Picasso.with(context).load(item.getPosterLink())
                        .placeholder(R.drawable.cell_icon_audio)
                        .centerCrop()
                        .resize(Math.round(context.getResources().getDimension(R.dimen.bitmap_width)),
                                Math.round(context.getResources().getDimension(R.dimen.bitmap_height)))
                        .onlyScaleDown()
                        .into(ivThumbnail);
            }
            else if (item != null && !item.getBackdrop().isEmpty())
            {
                Picasso.with(context).load(item.getBackdrop())
                        .placeholder(R.drawable.cell_icon_audio)
                        .centerCrop()
                        .resize(Math.round(context.getResources().getDimension(R.dimen.bitmap_width)),
                                Math.round(context.getResources().getDimension(R.dimen.bitmap_height)))
                        .onlyScaleDown()
                        .into(ivThumbnail);
            }
            else
            {
                ivThumbnail.setImageResource(R.drawable.cell_icon_audio);
            }

            // With a null item the texts are left as inflated, while the thumbnail still falls
            // back to the icon.
            if (item != null)
            {
                tvTitle.setText(CodeUtils.getTitleWithoutExtension(item.getTitle()));
                // Details show the helper's extension part of the title, a space, then the year.
                tvDetails.setText(CodeUtils.getExtension(item.getTitle()) + " " + item.getYear());
            }
        }

        public void setBackgroundColor (final int position)
        {
            if (CURRENT_MEDIA_INDEX == position)
            {
                listItem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPlayListSelector));
            }
            else
            {
                listItem.setBackgroundColor(ContextCompat.getColor(context, R.color.blackTransparent));
            }
        }
    }

    /**
     * getCount is overridden because the super constructor is given no list, so ArrayAdapter's own
     * storage stays empty and the count must come from mediaFiles. A null list yields zero rows.
     */
    private class PlayListAdapter extends ArrayAdapter
    {

        private Context context = null;
        private List<OmdbInfo> mediaFiles = null;
        private LayoutInflater inflater = null;

        public PlayListAdapter (final Context context, final int resource, final List<OmdbInfo> mediaFiles)
        {
            super(context, resource);
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mediaFiles = mediaFiles;
        }

        @Override
        public int getCount ()
        {
            return (mediaFiles == null ? 0 : mediaFiles.size());
        }

        @Override
        public View getView (final int position, final View convertView, final ViewGroup parent)
        {
            // A fresh row is inflated and bound on every call; convertView is not reused.
            final View view = inflater.inflate(R.layout.layout_playlist_item, null);
            final PlayListItemViewHolder viewHolder = new PlayListItemViewHolder(view);
            viewHolder.setContent(mediaList.get(position));
            viewHolder.setBackgroundColor(position);
            return view;
        }
    }
}
