/*
 * Binds life-service tiles, taking each tile's icon resource id and title from the bound bean.
 * Both views are written on every bind, so a recycled tile never keeps the previous tile's
 * content.
 */
package com.elvitro.lrzm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.LifeServiceBean;

/**
 * 生活服务
 */
public class LifeServiceAdapter extends BaseQuickAdapter<LifeServiceBean, BaseViewHolder> {
    public LifeServiceAdapter() {
        super(R.layout.item_life_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeServiceBean item) {
        ImageView imageView = helper.getView(R.id.iv_photo);
        TextView textView = helper.getView(R.id.tv_title);
        imageView.setImageResource(item.getIcon());
        textView.setText(item.getTitle());
    }
}
