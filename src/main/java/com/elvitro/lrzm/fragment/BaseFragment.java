/*
 * A Fragment base whose initView hook does nothing, so subclasses override only what they need.
 */
package com.elvitro.lrzm.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base for the launcher's pages: a page inflates its layout and then sets it up in initView.
 */
public class BaseFragment extends Fragment {

    protected void initView(View view) {
    }
}
