package com.elvitro.lrzm.fragment;

import com.elvitro.lrzm.bean.AppInfoBean;

import java.util.ArrayList;

/**
 * The launcher's home page: the first 6 tiles, shown and launched like every AppFragment page.
 */
public class HomeFragment extends AppFragment {

    /**
     * Keeps the list as given, by reference.
     */
    public static HomeFragment getInstance(ArrayList<AppInfoBean> beanArrayList) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.beanArrayList = beanArrayList;
        return homeFragment;
    }
}
