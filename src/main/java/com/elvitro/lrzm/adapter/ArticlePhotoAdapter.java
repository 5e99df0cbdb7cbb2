/*
 * Sizes photo cells for a three-column grid. The constructor reads the display width once,
 * subtracts 38dp and divides by three. convert only writes that cached width into the image view's
 * existing layout params; the string item itself is not bound to any view here.
 */
package com.elvitro.lrzm.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;

/**
 * 文章页面中图片的适配器，每张图片宽度为屏幕宽度的三分之一
 */
public class ArticlePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    int screenWidth = 0;
    int viewWidth = 0;

    public ArticlePhotoAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.screenWidth = getScreenWidth(context);
        // Example: a 1080px-wide screen at density 3 turns 38dp into 114px, so each photo gets
        // (1080 - 114) / 3 = 322px; integer division drops any remainder.
        this.viewWidth = (screenWidth - dip2px(context, 38.0F)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPhoto = helper.getView(R.id.iv_article_photo);
        ivPhoto.getLayoutParams().width = viewWidth;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context
     * @return
     */
    int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 这里需要注意下因为不同的机型的屏幕可 能不太相同 所以需要动态适应之间的大小。
     */
    int dip2px(Context context, Float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel, e.g. 38 *
        // 2.75 = 104.5 becomes 105.
        return (int) (dpValue * scale + 0.5f);
    }
}
