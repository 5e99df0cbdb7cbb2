package com.elvitro.lrzm.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.elvitro.lrzm.util.TitleBarUtil;

/**
 * Base for screens that give their layout through getLayoutId and set up their views in
 * initView, which runs once the layout is set.
 */
public abstract class BaseActivity extends com.elvitro.lrzm.activities.BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    /**
     * 隐藏标题栏: no action bar, and the page's own title bar goes up under a transparent status bar.
     */
    public void hideTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        TitleBarUtil.setTransparencyStatusBar(this, false);
    }
}
