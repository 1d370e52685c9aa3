package com.obroria.playerxtreme.presentation.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obroria.playerxtreme.R;

/**
 * A list's header: its title, and a back control that closes the list.
 */
public class SettingsTopBarVH {
    private final TextView tvHeaderTitle;
    private final View btnBack;

    /**
     * root must contain both views, or init fails on null.
     */
    public SettingsTopBarVH(final View root) {
        tvHeaderTitle = root.findViewById(R.id.tv_header_title);
        btnBack = root.findViewById(R.id.btn_back);
    }

    /**
     * The list is closed from the parent fragment's child manager, or from the activity's when it
     * has no parent.
     */
    public void init(final String title, final Fragment parentFragment) {
        tvHeaderTitle.setText(title);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                (parentFragment != null ? parentFragment.getChildFragmentManager()
                        : ((FragmentActivity) v.getContext()).getSupportFragmentManager()).popBackStack();
            }
        });
    }
}
