/*
 * A ListFragment whose onDestroy only calls the superclass method.
 */
package com.elvitro.lrzm.fragment;

import androidx.fragment.app.ListFragment;

public class BaseListFragment extends ListFragment {

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
