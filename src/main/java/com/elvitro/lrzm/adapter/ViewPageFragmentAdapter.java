/*
 * Backs a classic ViewPager with a fixed list of fragments and optional tab titles. The
 * three-argument constructor records each fragment's hashCode as its item id, so a page's identity
 * follows its fragment object rather than its position. Titles fall back to the base class when
 * none were given.
 */
package com.elvitro.lrzm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvitro.lrzm.http.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mListData;
    private List<String> titles;

    //以 Fragment 的 hashCode 作为 item id
    private List<Integer> itemIdList;
    public ViewPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
    public ViewPageFragmentAdapter(FragmentManager fm, List<Fragment> data, List<String> titles) {
        super(fm);
        this.mListData = data;
        this.titles = titles;
        itemIdList = new ArrayList<>();

        // A null or empty fragment list leaves itemIdList empty, and getItemId then falls back to
        // the base class default.
        if (!DataUtils.isListEmpty(mListData)) {
            for (Fragment fragment : mListData) {
                itemIdList.add(fragment.hashCode());
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given there must be one for every page position, or get throws
        // IndexOutOfBoundsException.
        if (titles != null) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }


    @Override
    public long getItemId(int position) {
        if (!DataUtils.isListEmpty(itemIdList)) {
            return itemIdList.get(position);
        }
        return super.getItemId(position);
    }
}
