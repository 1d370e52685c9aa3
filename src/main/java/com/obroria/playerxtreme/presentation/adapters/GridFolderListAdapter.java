/*
 * Shows a list of Item objects as grid cells, sorted by three saved preferences: the sort key, the
 * direction, and whether folders go first. The constructor and refreshAdapter both sort the held
 * list in place before it is shown, so binding positions follow the sorted order. Binding sets
 * each cell's name and artwork and wires the tap and the long press. A tap goes through open,
 * which either pushes a folder fragment or starts playback of one file.
 */
package com.obroria.playerxtreme.presentation.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obroria.playerxtreme.Constants;
import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.MediaWrapper;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.model.bo.MediaGroup;
import com.obroria.playerxtreme.model.util.FileUtils;
import com.obroria.playerxtreme.model.util.MediaUtils;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.fragments.MediaListFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A cell per folder or file, in the saved sort order. A tap opens a folder or plays a file; a long
 * press offers the item's options.
 */
public class GridFolderListAdapter extends RecyclerView.Adapter<GridFolderListAdapter.CellViewHolder> {
    private final Context context;
    /**
     * Sorted in place by sort(), so a list passed in by the caller is reordered as well.
     */
    private final List<Item> items;
    private final FragmentManager fragmentManager;

    public GridFolderListAdapter(final Context context, final List<Item> items, final FragmentManager fragmentManager) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items != null ? items : new ArrayList<Item>();
        this.fragmentManager = fragmentManager;
        sort();
    }

    /**
     * Call after the sort preferences change: it reads them again, sorts again, then redraws every
     * cell.
     */
    public void refreshAdapter() {
        sort();
        notifyDataSetChanged();
    }

    private void sort() {
        final PreferenceBL preferenceBL = PreferenceBL.getInstance();
        final String sortType = preferenceBL.getSortType(context);
        final boolean ascending = preferenceBL.isAscending(context);
        final boolean folderFirst = preferenceBL.isFolderFirst(context);
        // When folderFirst is set, folder versus file decides first, and the direction does not
        // flip that order. Otherwise "date" and "size" compare numbers, and any other key compares
        // titles ignoring case. Example: descending by size with files of 10 and 20 gives
        // Long.compare -1, negated to 1, so the 20 one comes first.
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(final Item first, final Item second) {
                if (folderFirst && (first instanceof MediaGroup) != (second instanceof MediaGroup)) {
                    return first instanceof MediaGroup ? -1 : 1;
                }
                final int result;
                if (sortType.equals("date")) {
                    result = Long.compare(first.getDate(), second.getDate());
                } else if (sortType.equals("size")) {
                    result = Long.compare(first.getSize(), second.getSize());
                } else {
                    result = first.getTitle().compareToIgnoreCase(second.getTitle());
                }
                return ascending ? result : -result;
            }
        });
    }

    @Override
    public CellViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new CellViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_grid_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final CellViewHolder holder, final int position) {
        final Item item = items.get(position);
        holder.tvName.setText(item.getTitle());
        // Only a MediaFile can carry artwork; a MediaGroup gets the folder icon and any other item
        // the file icon.
        final String artWorkUrl = item instanceof MediaFile ? ((MediaFile) item).getArtWorkUrl() : null;
        if (!TextUtils.isEmpty(artWorkUrl)) {
            Picasso.with(context).load(artWorkUrl).placeholder(R.drawable.cell_icon_file).into(holder.ivArtwork);
        } else {
            // Cancels any load still pending for this recycled view, so an earlier file's artwork
            // cannot land on top of the icon set next.
            Picasso.with(context).cancelRequest(holder.ivArtwork);
            holder.ivArtwork.setImageResource(item instanceof MediaGroup ? R.drawable.cell_icon_folder : R.drawable.cell_icon_file);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                open(item);
            }
        });
        // The context must be a FileManagerActivity, since it is cast there. Returning true
        // consumes the long press, so no tap follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                ((FileManagerActivity) context).showItemOptions(item);
                return true;
            }
        });
    }

    private void open(final Item item) {
        if (item instanceof MediaGroup) {
            // The folder path is both the fragment tag and the back-stack name, so looking up the
            // top entry's name finds this fragment again.
            final String tag = item.getPath();
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_child_container, MediaListFragment.newInstance((MediaGroup) item, fragmentManager), tag)
                    .addToBackStack(tag).commit();
        } else {
            // A one-item playlist that matches index 0 given to openList; the player reads its
            // title from this list at that same position.
            Constants.selectedPlayList = new ArrayList<>(Collections.singletonList(item));
            MediaUtils.openList(context, Collections.<org.videolan.medialibrary.media.MediaWrapper>singletonList(
                    new MediaWrapper(FileUtils.convertLocalUri(item.getPath()))), 0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivArtwork;
        private final TextView tvName;

        CellViewHolder(final View itemView) {
            super(itemView);
            ivArtwork = itemView.findViewById(R.id.iv_artwork);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
