/*
 * Shows a full-screen, semi-transparent picker for browsing virtual library folders and choosing
 * one as a target. The click handler, the gesture listener and the adapter share three pieces of
 * state: parentFolderItem is the folder being browsed (null at the library root), and
 * selectedFolderItem with selectedPosition is the tapped row. A single tap selects a row and
 * highlights it. A double tap opens that folder and loads its children from DBHandler. Back climbs
 * one level, and a virtual parent ID of -1 means the root. Move passes the selection to the
 * callback and dismisses, and any dismissal reports onFolderListClosed. New folder saves a folder
 * under the current parent and appends it to the list.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bo.Item;
import com.obroria.playerxtreme.model.bo.LibraryFolder;
import com.obroria.playerxtreme.presentation.activities.FileManagerActivity;
import com.obroria.playerxtreme.presentation.interfaces.FolderListItemSelected;
import com.obroria.playerxtreme.presentation.interfaces.LibraryFolderAdded;

import java.util.List;

public class MoveItemsDialog extends DialogFragment implements View.OnClickListener
{
    ImageView btnMove, btnCancel, btnBack, btnNewFolder;
    TextView folderName;
    Context context = null;
    /**
     * The folder chosen by a single tap; it is cleared whenever the visible list changes.
     */
    LibraryFolder selectedFolderItem = null;
    /**
     * The folder whose children are listed, or null when the library root is shown.
     */
    LibraryFolder parentFolderItem = null;

    private RelativeLayout folderListContainer = null;
    private ListView lvFoldersList = null;
    private List<LibraryFolder> foldersList = null;
    private FoldersListAdapter foldersListAdapter = null;
    /**
     * Row index of selectedFolderItem, or -1 when none is selected. The adapter compares each row
     * against it to pick the highlight.
     */
    private int selectedPosition = -1;
    private FolderListItemSelected listCallBack = null;

    /**
     * The initial list is shown as given, with the title and back button left as the layout
     * defines them.
     */
    public static MoveItemsDialog newInstance (final List<LibraryFolder> foldersList, final FolderListItemSelected listCallBack)
    {
        MoveItemsDialog dialog = new MoveItemsDialog();
        dialog.foldersList = foldersList;
        dialog.listCallBack = listCallBack;
        return dialog;
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());
    }

    @Override
    public void onDismiss (final DialogInterface dialog)
    {
        // Called for a Move, a Close and a cancel by touching outside alike.
        if (listCallBack != null)
        {
            listCallBack.onFolderListClosed();
        }
        super.onDismiss(dialog);

    }

    @Override
    public void onAttach (final Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.layout_available_folders_list, container, false);
        folderListContainer = view.findViewById(R.id.rlt_folders_container);
        lvFoldersList = view.findViewById(R.id.lv_folders);
        folderName = view.findViewById(R.id.dialog_title);

        btnMove = view.findViewById(R.id.btn_move);
        btnMove.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_close);
        btnCancel.setOnClickListener(this);
        btnNewFolder = view.findViewById(R.id.btn_new_folder);
        btnNewFolder.setOnClickListener(this);
        btnBack = view.findViewById(R.id.btn_back_dialog);
        btnBack.setOnClickListener(this);

        // The adapter keeps this list reference until setFoldersList swaps in another.
        foldersListAdapter = new FoldersListAdapter(getActivity(), R.layout.layout_folders_list_item, foldersList);
        lvFoldersList.setAdapter(foldersListAdapter);

        return view;
    }

    @Override
    public Dialog onCreateDialog (final Bundle savedInstanceState)
    {
        // The dialog's own full-screen theme and window background override the style set in
        // onCreate for the window look.
        final AppCompatDialog dialog = new AppCompatDialog(getActivity(), android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        final Drawable drawable = new ColorDrawable(Color.BLACK);
        // Alpha 200 of 255 gives a mostly opaque black backdrop.
        drawable.setAlpha(200);
        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick (final View view)
    {
        switch (view.getId())
        {
            // Going back always clears the selection, since the selected row belongs to the list
            // being replaced.
            case R.id.btn_back_dialog:
                selectedFolderItem = null;
                selectedPosition = -1;
                if (parentFolderItem != null)
                {
                    // The current folder sits directly under the root, so the root list (parent
                    // -1) is reloaded and the back button is hidden, as there is no higher level.
                    if (parentFolderItem.getVirtualParentID() == -1)
                    {
                        // Back at the library root
                        parentFolderItem = null;
                        folderName.setText("Library");
                        setFoldersList(DBHandler.getInstance().getAllContainedVirtualFolders(-1));
                        btnBack.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        // Otherwise the parent record is loaded first, and its ID is then used to
                        // fetch the sibling folders shown one level up.
                        parentFolderItem = DBHandler.getInstance().getVirtualParent(parentFolderItem.getVirtualParentID());
                        setFoldersList(DBHandler.getInstance().getAllContainedVirtualFolders(parentFolderItem.getId()));
                        folderName.setText(parentFolderItem.getTitle());
                    }
                }
                break;

            case R.id.btn_close:
                getDialog().dismiss();
                break;

            case R.id.btn_move:
                // Move does nothing until a row has been single-tapped.
                if (selectedFolderItem == null)
                    return;

                listCallBack.onFolderListItemSelected(selectedFolderItem);

                getDialog().dismiss();

                break;

            case R.id.btn_new_folder:
                AddFolderDialog.getInstance(null, new LibraryFolderAdded()
                {
                    @Override
                    public void onFolderAdded (final Item folder)
                    {
                        // The new folder is attached to the folder being browsed, or to the root
                        // (-1), before it is saved. It is then appended to the adapter's current
                        // list so it appears without a database reload.
                        if (parentFolderItem == null)
                            folder.setVirtualParentID(-1);
                        else
                            folder.setVirtualParentID(parentFolderItem.getId());
                        folder.save();
                        foldersListAdapter.getFolderList().add((LibraryFolder) folder);
                        notifyAdapter();
                    }
                }).show(((FileManagerActivity) getActivity()).getSupportFragmentManager(), "AddFolderDialog");
                break;
        }
    }

    public void notifyAdapter ()
    {
        if (foldersListAdapter != null)
        {
            foldersListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the adapter's backing list and redraws. It must run after onCreateView, which
     * creates the adapter.
     */
    public void setFoldersList (final List<LibraryFolder> foldersList)
    {
        foldersListAdapter.setFolderList(foldersList);
        notifyAdapter();
    }

    /**
     * Per-row gesture handler bound to one folder and its row index, so single and double taps can
     * be told apart on the same row.
     */
    class ListGestureDetector extends GestureDetector.SimpleOnGestureListener
    {

        LibraryFolder selectedFolder = null;
        int position = -1;

        public ListGestureDetector (final LibraryFolder item, final int position)
        {
            this.selectedFolder = item;
            this.position = position;
        }

        @Override
        public boolean onDown (final MotionEvent e)
        {
            // Returning true for the down event lets the row keep receiving the rest of the touch
            // sequence, which tap and double-tap detection need.
            return true;
        }

        /**
         * Opens the folder: it becomes the parent, the selection is cleared, the back button is
         * shown, and its child folders replace the list.
         */
        @Override
        public boolean onDoubleTap (final MotionEvent e)
        {
            btnBack.setVisibility(View.VISIBLE);
            parentFolderItem = selectedFolder;
            selectedFolderItem = null;
            selectedPosition = -1;
            List<LibraryFolder> foldersList = DBHandler.getInstance().getAllContainedVirtualFolders(selectedFolder.getId());
            folderName.setText(selectedFolder.getTitle());
            setFoldersList(foldersList);

            return true;
        }

        /**
         * Fires only after the double-tap window has passed without a second tap, so opening a
         * folder never also selects it.
         */
        @Override
        public boolean onSingleTapConfirmed (final MotionEvent e)
        {
            selectedPosition = position;
            selectedFolderItem = selectedFolder;
            foldersListAdapter.notifyDataSetChanged();
            return true;
        }
    }

    private class FolderItemViewHolder
    {

        private TextView tvTitle = null;
        private View root = null;

        FolderItemViewHolder (final View root)
        {
            this.root = root;
            tvTitle = this.root.findViewById(R.id.tv_folder_title);
        }

        public void setContent (final LibraryFolder item, final int position)
        {
            // A new detector is built on every bind, so each row's taps resolve to the folder and
            // index it currently shows.
            final GestureDetector gestureDetector =
                    new GestureDetector(context, new ListGestureDetector(item, position));
            final View.OnTouchListener touchListener = new View.OnTouchListener()
            {

                @Override
                public boolean onTouch (final View v, final MotionEvent event)
                {
                    return gestureDetector.onTouchEvent(event);
                }
            };
            root.setOnTouchListener(touchListener);

            tvTitle.setText(item.getTitle());
            root.setTag(position);
        }
    }

    /**
     * Like the playlist adapter, it overrides getCount because the super constructor receives no
     * list; a null folderList gives zero rows.
     */
    private class FoldersListAdapter extends ArrayAdapter
    {

        private Context context = null;
        private List<LibraryFolder> folderList = null;
        private LayoutInflater inflater = null;

        public FoldersListAdapter (final Context context, final int resource, final List<LibraryFolder> folderList)
        {
            super(context, resource);
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.folderList = folderList;
        }

        public List<LibraryFolder> getFolderList ()
        {
            return folderList;
        }

        public void setFolderList (final List<LibraryFolder> folderList)
        {
            this.folderList = folderList;
        }

        @Override
        public int getCount ()
        {
            return folderList == null ? 0 : folderList.size();
        }

        @Override
        public View getView (final int position, final View convertView, final ViewGroup parent)
        {
            final View view = inflater.inflate(R.layout.layout_folders_list_item, null);
            // The selected row gets a light grey background, and every other row is made fully
            // transparent, so the previous highlight disappears after notifyDataSetChanged.
            if (position == selectedPosition)
                view.setBackgroundColor(Color.parseColor("#edeeef"));
            else
                view.setBackgroundColor(Color.parseColor("#00000000"));

            final FolderItemViewHolder viewHolder = new FolderItemViewHolder(view);
            viewHolder.setContent(folderList.get(position), position);
            return view;
        }
    }
}
