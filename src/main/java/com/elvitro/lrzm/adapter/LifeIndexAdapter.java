/*
 * Shows life-index tiles whose icon and title come from static arrays on WeatherLifeIndex, picked
 * by the row's layout position; the bound item's own fields are not read.
 */
package com.elvitro.lrzm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.WeatherLifeIndex;

/**
 * 生活指数
 */
public class LifeIndexAdapter extends BaseQuickAdapter<WeatherLifeIndex, BaseViewHolder> {
    public LifeIndexAdapter() {
        super(R.layout.item_life_index);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherLifeIndex item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        TextView textView = helper.getView(R.id.tv_title);
        // Both arrays need an entry for every row the adapter holds, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        imageView.setImageResource(WeatherLifeIndex.indexIcon[helper.getLayoutPosition()]);
        textView.setText(WeatherLifeIndex.indexTitle[helper.getLayoutPosition()]);
    }
}
