/*
 * Feeds a ViewPager2 from a list of fragment instances, optionally with a parallel list of item
 * ids. When the id list is non-empty, getItemId and containsItem both answer from it. Otherwise
 * the FragmentStateAdapter defaults apply, which use the position as the id.
 */
package com.elvitro.lrzm.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elvitro.lrzm.http.DataUtils;

import java.util.List;

/**
 * 使用v2 版本的viewpager
 */
public class ViewPage2FragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> mListData;

    //自定义的 item id，为空时使用默认 id
    private List<Integer> itemIdList;
    public ViewPage2FragmentAdapter(Fragment fm, List<Fragment> list) {
        super(fm);
        this.mListData = list;
    }
    /**
     * itemIdList must follow the same order as the fragment list and be at least as long, since
     * getItemId reads it by position.
     */
    public ViewPage2FragmentAdapter(Fragment fm, List<Fragment> list,List<Integer> itemIdList) {
        super(fm);
        this.mListData = list;
        this.itemIdList = itemIdList;
    }


    /**
     * Only the fragments are replaced; an id list given to the constructor stays as it was.
     */
    public void setListData(List<Fragment> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }
    @Override
    public Fragment createFragment(int position) {
        return mListData.get(position);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public long getItemId(int position) {
        if (!DataUtils.isListEmpty(itemIdList)) {
            return itemIdList.get(position);
        }
        return super.getItemId(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Custom ids are not positions, so they are looked up in the id list.
        if (!DataUtils.isListEmpty(itemIdList)) {
            // The (int) cast makes contains box the value as an Integer; a boxed Long would never
            // equal the stored Integer ids.
            return itemIdList.contains((int) itemId);
        }
        return super.containsItem(itemId);
    }
}
