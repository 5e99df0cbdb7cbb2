/*
 * Binds each contact row in a list. The title shows the name, or a no-name label when the name is
 * missing, and the multi-select indicator image follows the bean's selection flag.
 */
package com.elvitro.lrzm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.view.city.RadiusImageView;

public class ContactListAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public ContactListAdapter() {
        super(R.layout.item_contact_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContactBean item) {

        TextView tvName = helper.getView(R.id.tv_title);
        RadiusImageView ivPhoto = helper.getView(R.id.iv_photo);
        LinearLayout llLayout = helper.getView(R.id.ll_layout);
        LinearLayout llItem = helper.getView(R.id.ll_item);
        ImageView ivMoreSelected = helper.getView(R.id.iv_more_selected);
        ImageView ivSelected = helper.getView(R.id.iv_selected);

        // TextUtils.isEmpty treats null and "" alike, so both show the no-name label.
        if (TextUtils.isEmpty(item.getName())) {
            tvName.setText("(无姓名)");
        } else {
            tvName.setText(item.getName());
        }

        // Both branches set the image, so a recycled row never keeps the indicator of the contact
        // it showed before.
        if (item.isMoreSelected()) {
            ivMoreSelected.setImageResource(R.drawable.icon_selected_contact);
        } else {
            ivMoreSelected.setImageResource(R.drawable.icon_selected_un_contact);
        }
    }
}
