/*
 * Base screen for activities that use a toolbar: it installs the toolbar as the support action
 * bar, exposes an add button, and routes back presses to the current AbstractFragment or, when
 * none is set, to the subclass's home action. The Context is wrapped with Calligraphy so inflated
 * views get its font handling. initToolbar must run after setContentView and before the add-button
 * methods, because those use ivAdd, which it sets.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obroria.playerxtreme.R;
import com.obroria.playerxtreme.model.bl.CodeUtils;
import com.obroria.playerxtreme.presentation.fragments.AbstractFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract  class  BaseActivity extends UpgradeActivity
{
    protected Toolbar mToolBar = null;
    protected ActionBar mActionBar = null;
    protected boolean homeButtonVisibility = true;
    /**
     * Subclasses define what the home button does; onBackPressed also falls back to it.
     */
    abstract void onHomeButtonPressed();
    protected AbstractFragment abstractFragment = null;
    private ImageView ivAdd = null;
    /**
     * Needs a layout with toolbar and iv_add views. mActionBar is assigned before
     * displayHomeButton, so that call takes effect.
     */
    public void initToolbar()
    {
        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mActionBar = getSupportActionBar();
        displayHomeButton(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.menu_icon);
        ivAdd = findViewById(R.id.iv_add);
    }

    public void setonAddButtonClickListener(final View.OnClickListener onClickListener)
    {
        ivAdd.setOnClickListener(onClickListener);
    }

    public void showAddButton()
    {
        ivAdd.setVisibility(View.VISIBLE);
    }

    public void hideAddButton()
    {
        ivAdd.setVisibility(View.GONE);
    }

    public AbstractFragment getAbstractFragment() {
        return abstractFragment;
    }

    public void setAbstractFragment(final AbstractFragment abstractFragment) {
        this.abstractFragment = abstractFragment;
    }

    public void setActionBarTitle(final String title)
    {
        if (mActionBar != null){
            // The title is turned into title case by CodeUtils before it is shown; it is ignored
            // while there is no action bar.
            mActionBar.setTitle(CodeUtils.convertToTitleCase(title));
        }
    }

    public void displayHomeButton(final boolean displayButton)
    {
        if (mActionBar != null) {

            mActionBar.setDisplayHomeAsUpEnabled(displayButton);
        }
    }

    /**
     * Back is handed entirely to the current fragment. When none is set, back does what the home
     * button does.
     */
    @Override
    public void onBackPressed() {
        if (abstractFragment != null) {
            abstractFragment.onBackButtonPressed();
        } else {
            onHomeButtonPressed();
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base Context lets the Calligraphy library apply its font settings to views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
