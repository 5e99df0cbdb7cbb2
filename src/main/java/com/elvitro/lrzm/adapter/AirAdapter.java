/*
 * Grid adapter for today's air: each AirBean cell binds only its title, content and state text
 * into item_air.
 */
package com.elvitro.lrzm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.AirBean;

/**
 * 今日空气: one cell per pollutant (AirBean.airArray), with its value and level.
 */
public class AirAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public AirAdapter() {
        // All cells share the item_air layout.
        super(R.layout.item_air);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_state, item.getState());
    }
}
