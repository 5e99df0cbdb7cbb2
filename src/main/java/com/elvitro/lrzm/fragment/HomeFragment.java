/*
 * Builds a HomeFragment and stores the given tile list as a Serializable argument under
 * "beanArrayList", the same way AppFragment.getInstance does, so everything else about the page is
 * inherited from AppFragment.
 */
package com.elvitro.lrzm.fragment;

import android.os.Bundle;

import com.elvitro.lrzm.bean.AppInfoBean;

import java.util.ArrayList;

/**
 * The launcher's home page: the first 6 tiles, shown and launched like every AppFragment page.
 */
public class HomeFragment extends AppFragment {

    /**
     * Keeps the list in the arguments, as AppFragment.getInstance does.
     */
    public static HomeFragment getInstance(ArrayList<AppInfoBean> beanArrayList) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beanArrayList", beanArrayList);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }
}
