/*
 * Binds each air-quality advice item by copying its icon, content text and title into the item
 * layout. The icon value goes straight to setImageResource, so it must be a drawable resource id.
 */
package com.elvitro.lrzm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.AirBean;

public class HealthAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public HealthAdapter() {
        super(R.layout.item_health);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AirBean item) {

        helper.setImageResource(R.id.iv_photo, item.getIcon());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_title, item.getTitle());

    }
}
