/*
 * Shows app tiles whose behaviour depends on the mode held in type. Modes 2 and 3 make the tiles a
 * multi-select list with a check icon. Mode 1 shows a delete icon and makes taps ask before
 * uninstalling. Any other value opens the app through AppFragment.appClick. Selection lives on
 * each AppInfoBean, so a toggle followed by notifyDataSetChanged redraws the check icon from the
 * bean.
 */
package com.elvitro.lrzm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.fragment.AppFragment;
import com.elvitro.lrzm.util.SystemCallUtils;
import com.elvitro.lrzm.view.CommonDialog;
import com.elvitro.lrzm.view.city.RadiusImageView;

public class AllAppAdapter extends BaseQuickAdapter<AppInfoBean, BaseViewHolder> {
    /**
     * Display mode. setType also rebinds every tile, while assigning this public field directly
     * does not.
     */
    public int type = 0;

    public AllAppAdapter() {
        super(R.layout.item_all_app);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfoBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        RadiusImageView iv_photo = helper.getView(R.id.iv_photo);
        LinearLayout ll_layout = helper.getView(R.id.ll_layout);
        LinearLayout ll_item = helper.getView(R.id.ll_item);

        ImageView iv_selected = helper.getView(R.id.iv_selected);
        ImageView iv_delete = helper.getView(R.id.iv_delete);

        // Both icons get an explicit visibility on every bind, so a recycled view never keeps
        // another mode's icons.
        if (type == 2 || type == 3) {
            iv_selected.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.GONE);
            if (item.isSelected()) {
                iv_selected.setImageResource(R.drawable.xuanzhong_language);
            } else {
                iv_selected.setImageResource(R.drawable.weixuanzhong_language);
            }
        } else if (type == 1) {
            iv_selected.setVisibility(View.GONE);
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_selected.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind so they capture this item rather than the bean a
        // recycled view showed before.
        iv_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the bean's flag alone does not redraw; the rebind is what swaps the
                // check image.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uninstall only runs from the dialog's confirm callback, with the item's
                // package name; closing the dialog any other way calls nothing here.
                new CommonDialog(mContext)
                        .setDialogContentText("您确定要卸载\"" + item.getTitle() + "\"应用？")
                        .setDialogConfirmText("立即卸载")
                        .setDialogConfirmColor(R.color.red)
                        .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                SystemCallUtils.unstallApp(mContext, item.getPackageName());
                            }
                        })
                        .showDialog();
            }
        });

        // A tap anywhere on the tile repeats the current mode's icon action: toggle in modes 2 and
        // 3, uninstall prompt in mode 1, otherwise open the app.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2 || type == 3) {
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                } else if (type == 1) {
                    new CommonDialog(mContext)
                            .setDialogContentText("您确定要卸载\"" + item.getTitle() + "\"应用？")
                            .setDialogConfirmText("立即卸载")
                            .setDialogConfirmColor(R.color.red)
                            .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    SystemCallUtils.unstallApp(mContext, item.getPackageName());
                                }
                            })
                            .showDialog();
                } else {
                    AppFragment.appClick(AllAppAdapter.this.mContext, item);
                }
            }
        });

        // The background is whatever drawable resource id the bean carries.
        ll_layout.setBackgroundResource(item.getBagId());
        // With a null title the text is left untouched, so a recycled view keeps its previous
        // title.
        if (item.getTitle() != null) {
            tv_title.setText(item.getTitle());
        }

        // 图标 Drawable 或资源图片
        if (item.getIconDrawable() != null) {
            // A Drawable on the bean takes precedence; the int resource id from getIcon is only
            // used when it is null.
            iv_photo.setImageDrawable(item.getIconDrawable());
        } else {
            iv_photo.setImageResource(item.getIcon());
        }
    }

    /**
     * Rebinds all tiles so icons and tap behaviour switch to the new mode at once.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }


}
