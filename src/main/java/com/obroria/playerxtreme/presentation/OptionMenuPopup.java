/*
 * Shows a frameless popup menu of checkable rows, pinned to the top-right of the window, and turns
 * row taps into sort and view choices. getInstance must hand over the item list and the callback
 * before the popup is shown. onAttach keeps the Context that the adapter and the preference writes
 * use later. Each row view carries its item id as its view id and its list position as its tag.
 * The click handler uses both to find which entry was tapped. It then updates the matching
 * PopupMenuItem objects, saves the choice through PreferenceBL, redraws the list, tells the
 * callback and dismisses the popup.
 */
package com.obroria.playerxtreme.presentation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.DrawableCustomization;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.bo.PopupMenuItem;
import com.obroria.playerxtreme.presentation.interfaces.PopupMenuItemInterface;

import java.util.List;

/**
 * Popup menu shown as a dialog with a list of checkable menu items.
 */
public class OptionMenuPopup extends DialogFragment
{
    /**
     * The list view, item list, adapter and callback are shared by the outer class and both inner
     * classes. The item list is the adapter's only data source.
     */
    private ListView lvPopupMenu = null;
    private List<PopupMenuItem> popupMenuItems = null;
    private ListPopupMenuAdapter adapter = null;
    private PopupMenuItemInterface popupMenuItemInterface = null;
    private Context context = null;
    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the adapter built there and the later preference
        // writes get this Context rather than null.
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PopupMenu);
    }

    /**
     * The items and callback are kept in instance fields, not in the fragment's arguments Bundle.
     */
    public static OptionMenuPopup getInstance(final List items, final PopupMenuItemInterface popupMenuItemInterface)
    {
        final OptionMenuPopup optionMenuPopup = new OptionMenuPopup();
        optionMenuPopup.setPopupMenuItems(items);
        optionMenuPopup.setPopupMenuItemInterface(popupMenuItemInterface);
        return optionMenuPopup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_popup, null);
        // The adapter gets no backing array; the row count and content come from popupMenuItems
        // through the overrides below.
        adapter = new ListPopupMenuAdapter(context, R.layout.layout_custom_popup_menu_item);
        lvPopupMenu = view.findViewById(R.id.lv_popup_menu);
        lvPopupMenu.setAdapter(adapter);
        // Casts the list background, so the layout must give lv_popup_menu a GradientDrawable
        // background or this throws ClassCastException.
        DrawableCustomization.getInstance().setRadius((GradientDrawable)lvPopupMenu.getBackground(),5);
        return view;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A fresh LayoutParams replaces the window attributes, so the popup anchors by gravity to
        // the top-right corner.
        WindowManager.LayoutParams windowParams=new WindowManager.LayoutParams();
        windowParams.gravity=Gravity.TOP|Gravity.RIGHT;
        window.setAttributes(windowParams);
        return dialog;
    }

    private class ListPopupMenuAdapter extends ArrayAdapter
    {

        private LayoutInflater inflater = null;

        public ListPopupMenuAdapter(final Context context,final int resourceId )
        {
            super(context,resourceId);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // A null item list yields zero rows rather than an exception.
            return popupMenuItems != null?popupMenuItems.size():0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.layout_custom_popup_menu_item,null);

            // A new holder is built on every bind, including for recycled views, and it
            // re-registers the click listener each time.
            PopupMenuItemVH popupMenuItemVH = new PopupMenuItemVH(convertView);
            popupMenuItemVH.setContent(popupMenuItems.get(position));
            // The view id is what onClick switches on, and the tag lets the folder-first case find
            // its item by position.
            convertView.setId(popupMenuItems.get(position).getItemId());
            convertView.setTag(position);
            return convertView;
        }
    }

    private class PopupMenuItemVH implements View.OnClickListener
    {
        private TextView tvTitleText = null;
        private CheckBox checkBox = null;

        public PopupMenuItemVH(final View convertView) {

            tvTitleText = convertView.findViewById(R.id.tv_title);
            checkBox = convertView.findViewById(R.id.checkbox_popup_menu);

            convertView.setOnClickListener(this);
        }

        public void setContent(final PopupMenuItem popupMenuItem)
        {
            tvTitleText.setText(popupMenuItem.getTitle());
            // Any value other than VISIBLE, including GONE, becomes INVISIBLE, so the checkbox
            // space is always kept and titles stay aligned.
            if (popupMenuItem.getCheckBoxVisibility() == View.VISIBLE)
                checkBox.setVisibility(View.VISIBLE);
            else
                checkBox.setVisibility(View.INVISIBLE);
            checkBox.setChecked(popupMenuItem.isChecked());
            // With the checkbox neither focusable nor clickable, taps reach the row's listener,
            // and the checkmark changes only through the model and a redraw.
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId())
            {
                // Choosing the view option calls onViewSelected and returns early, so it skips
                // onSortOptionsChanged and the popup stays open.
                case R.id.action_view:
                    if (popupMenuItemInterface != null)
                        popupMenuItemInterface.onViewSelected();
                    return;
                case R.id.action_sort_name:
                    updateSortType("name");
                    break;
                case R.id.action_sort_date:
                    updateSortType("date");
                    break;
                case R.id.action_sort_size:
                    updateSortType("size");
                    break;
                case R.id.action_sort_folder_first:
                    // The tag set in getView holds the row position; the item's checked flag is
                    // flipped, e.g. true becomes false, and that new value is saved as the
                    // folder-first preference.
                    int position = (int) v.getTag();
                    getPopupMenuItems().get(position).setChecked(!popupMenuItems.get(position).isChecked());
                    PreferenceBL.getInstance().setFolderFirst(context,getPopupMenuItems().get(position).isChecked());
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.action_sort_folder_ascending:
                    updateSortAscending(true);
                    break;
                case R.id.action_sort_folder_descending:
                    updateSortAscending(false);
                    break;
            }
            // Every case except action_view reaches this line, including ids that match no case,
            // so they too report a sort change and close the popup.
            popupMenuItemInterface.onSortOptionsChanged();
            dismiss();

        }
    }

    public List<PopupMenuItem> getPopupMenuItems() {
        return popupMenuItems;
    }

    public void setPopupMenuItems(List<PopupMenuItem> popupMenuItems) {
        this.popupMenuItems = popupMenuItems;
    }

    public PopupMenuItemInterface getPopupMenuItemInterface() {
        return popupMenuItemInterface;
    }

    public void setPopupMenuItemInterface(final PopupMenuItemInterface popupMenuItemInterface) {
        this.popupMenuItemInterface = popupMenuItemInterface;
    }

    /**
     * Saves the sort type, then checks only the name, date and size rows whose title equals the
     * type, ignoring case. For example, "date" checks a row titled "Date" and unchecks "Name" and
     * "Size". Other rows are left as they are. A null list returns before anything is saved.
     */
    private void updateSortType(final String selectionType)
    {
        if (popupMenuItems == null)
            return;
        PreferenceBL.getInstance().setSortType(context,selectionType);
        for (PopupMenuItem menuItem : popupMenuItems)
        {
            if (menuItem.getItemId() != R.id.action_sort_name &&
                    menuItem.getItemId() != R.id.action_sort_date &&
                    menuItem.getItemId() != R.id.action_sort_size)
            {
                continue;
            }

            menuItem.setChecked(selectionType.equalsIgnoreCase(menuItem.getTitle()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the ascending and descending rows mutually exclusive: passing true checks ascending
     * and unchecks descending. The Boolean is unboxed in the loop, so a null argument would throw.
     */
    private void updateSortAscending(final Boolean isAscending)
    {
        if (popupMenuItems == null)
            return;
        PreferenceBL.getInstance().setAscending(context,isAscending);
        for (PopupMenuItem menuItem : popupMenuItems )
        {
            if (menuItem.getItemId() == R.id.action_sort_folder_ascending)
                menuItem.setChecked(isAscending);
            else if (menuItem.getItemId() == R.id.action_sort_folder_descending)
                menuItem.setChecked(!isAscending);
        }
        adapter.notifyDataSetChanged();
    }
}
