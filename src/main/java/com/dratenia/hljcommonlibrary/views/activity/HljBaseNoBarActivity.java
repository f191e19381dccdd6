/*
 * Hides the base activity's custom title bar right after setup so a subclass can install its own
 * Toolbar, padded below the status bar, with a settable background behind it.
 */
package com.dratenia.hljcommonlibrary.views.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

public class HljBaseNoBarActivity extends HljBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
    }

    public void setAppBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        setDefaultStatusBarPadding();
    }

    public void setStatusBarPaddingColor(int color){
        customRootView.drawerContentLayout.setBackgroundColor(color);
    }
}
