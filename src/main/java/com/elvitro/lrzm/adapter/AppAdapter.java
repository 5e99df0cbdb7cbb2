/*
 * Binds app tiles, sizing each to half the screen width minus 15dp and a quarter of the screen
 * height minus 20dp. Each tile gets its background from the bean and its icon from the bean's
 * Drawable or resource id. One title is special-cased to a fixed icon. The three static arrays
 * hold ten entries each.
 */
package com.elvitro.lrzm.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.util.DisplayUtils;
import com.elvitro.lrzm.view.city.RadiusImageView;

public class AppAdapter extends BaseQuickAdapter<AppInfoBean, BaseViewHolder> {
    /**
     * Tile height in pixels. 0 marks that the sizes have not been computed yet.
     */
    int height;
    int width;
    public AppAdapter() {
        super(R.layout.item_app);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoBean item) {
        // Sizes are computed on the first bind and then cached. For example, on 1080x1920 at 3x,
        // height = 1920 / 4 - 60 = 420 and width = 540 - 45 = 495.
        if (height == 0) {
            height = DisplayUtils.getScreenHeight(mContext) / 4 - DisplayUtils.dip2px(mContext, 20);
            width = DisplayUtils.getScreenWidth(mContext) / 2 - DisplayUtils.dip2px(mContext, 15);
        }

        TextView tv_title = helper.getView(R.id.tv_title);
        RadiusImageView iv_photo = helper.getView(R.id.iv_photo);
        LinearLayout ll_layout = helper.getView(R.id.ll_layout);

        // Both dimensions are written onto the tile's existing params object, so every tile gets
        // the same fixed size.
        ViewGroup.LayoutParams layoutParams = ll_layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        ll_layout.setBackgroundResource(item.getBagId());
        // With a null title neither the text nor the icon is set, so a recycled tile keeps its old
        // ones.
        if (item.getTitle() != null) {
            tv_title.setText(item.getTitle());

            // This title is matched literally and always shows icon_sdt, ignoring any icon on the
            // bean.
            if ("手电筒".equals(item.getTitle())) {
                iv_photo.setImageResource(R.drawable.icon_sdt);
            } else {
                // 图标 Drawable 或资源图片
                if (item.getIconDrawable() != null) {
                    iv_photo.setImageDrawable(item.getIconDrawable());
                } else {
                    iv_photo.setImageResource(item.getIcon());
                }
            }
        }

    }

    public static String[] titleArray = {"电话", "短信", "联系人", "相册", "相机", "日历", "天气预报", "手电筒", "全部应用", "设置"};
    public static int[] iconArray = {R.drawable.icon_dianhua, R.drawable.icon_duanxin
            , R.drawable.icon_lianxiren, R.drawable.icon_xiangce, R.drawable.icon_xiangji
            , R.drawable.icon_rili, R.drawable.icon_tianqi, R.drawable.icon_sdt
            , R.drawable.icon_yingyong, R.drawable.icon_xitongshezhi};
    public static int[] sysBagIds = {R.drawable.bag_1, R.drawable.bag_2, R.drawable.bag_3, R.drawable.bag_4
            , R.drawable.bag_5, R.drawable.bag_6, R.drawable.bag_7, R.drawable.bag_8
            , R.drawable.bag_9, R.drawable.bag_10};
}
