/*
 * Binds contact cards sized to a grid cell taken from the screen dimensions. An item with both
 * name and phone null is drawn as the add-contact entry with a fixed icon. Any other item shows
 * its name, its phone or a no-name label, and its photo is loaded through Glide.
 */
package com.elvitro.lrzm.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ContactBean;
import com.elvitro.lrzm.util.DisplayUtils;

public class ContactAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public ContactAdapter() {
        super(R.layout.item_contact);
    }

    int height, width;

    @Override
    protected void convert(BaseViewHolder helper, final ContactBean item) {
        // Sizes are computed on the first bind and cached, with height 0 meaning not yet computed;
        // e.g. 2340 by 1080px at density 3 gives 2340 / 3 - 60 = 720 high and 1080 / 2 - 45 = 495
        // wide.
        if (height == 0) {
            height =  (DisplayUtils.getScreenHeight(mContext) / 3) - DisplayUtils.dip2px(mContext, 20);
            width =   (DisplayUtils.getScreenWidth(mContext) /2) - DisplayUtils.dip2px(mContext, 15);
        }
        TextView tvTitle = helper.getView(R.id.tv_title);
        LinearLayout linearLayout = helper.getView(R.id.ll_layout);

        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = height;
        params.width = width;

        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // Null, not empty, marks the add entry: a bean holding empty strings falls through to the
        // else branch and shows the no-name label.
        if (item.getName() == null && item.getPhone() == null) {
            tvTitle.setText("添加联系人");
            ivPhoto.setImageResource(R.drawable.icon_add_contact);
        } else {
            if (TextUtils.isEmpty(item.getName())) {
                if (TextUtils.isEmpty(item.getPhone())) {
                    tvTitle.setText("(无姓名)");
                } else {
                    tvTitle.setText(item.getPhone());
                }
            } else {
                tvTitle.setText(item.getName());
            }

            // The same contact icon is shown while loading, when loading fails and when the photo
            // value is null.
            Glide.with(mContext)
                    .load(item.getPhoto())
                    .error(R.drawable.icon_lianxir)
                    .placeholder(R.drawable.icon_lianxir)
                    .fallback(R.drawable.icon_lianxir)
                    .into(ivPhoto);
        }
    }
}
