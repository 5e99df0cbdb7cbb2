/*
 * Binds hourly air-quality entries into fixed-width cells, sized so that five cells span the
 * screen width minus 30dp. The first row shows a fixed "now" label. Once setAir has stored a
 * current reading, that row shows the reading instead of the item's own value. Every row passes
 * its value string to WeatherManager.setAirStation to style the state label.
 */
package com.elvitro.lrzm.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.Weather24HoursBean;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.DisplayUtils;

public class Air24HoursAdapter extends BaseQuickAdapter<Weather24HoursBean, BaseViewHolder> {
    /**
     * Cell width in pixels, computed once in the constructor. For example, a 1080px screen at 3x
     * density loses 90px to the 30dp, giving (1080 - 90) / 5 = 198.
     */
    public int width;

    public Air24HoursAdapter(Context context) {
        super(R.layout.item_air_hours);
        width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 5;
    }

    @Override
    protected void convert(BaseViewHolder holder, Weather24HoursBean item) {
        TextView tv_air_state = holder.getView(R.id.tv_air_state);
        // Layout position 0 is the first row, which stands for the current hour.
        if (holder.getLayoutPosition() == 0) {
            holder.setText(R.id.tv_time, "现在");
            // -1 means no current reading has been supplied, so the row falls back to the item's
            // own aqinum.
            if (air != -1) {
                holder.setText(R.id.tv_air, air + "");
                WeatherManager.setAirStation(tv_air_state, air + "");
            } else {
                holder.setText(R.id.tv_air, item.getAqinum());
                WeatherManager.setAirStation(tv_air_state, item.getAqinum());
            }
        } else {
            holder.setText(R.id.tv_time, item.getHours());
            holder.setText(R.id.tv_air, item.getAqinum());
            WeatherManager.setAirStation(tv_air_state, item.getAqinum());

        }
        LinearLayout ll_item = holder.getView(R.id.ll_item);
        ViewGroup.LayoutParams layoutParams = ll_item.getLayoutParams();
        // The item's existing params object is edited in place, so the new width applies when the
        // cell is laid out.
        layoutParams.width = width;
    }

    /**
     * Current reading used only by row 0. It stays -1 until setAir is called.
     */
    private int air = -1;

    /**
     * notifyDataSetChanged rebinds every row, so row 0 picks up the new value.
     */
    public void setAir(int air) {
        this.air = air;
        notifyDataSetChanged();
    }
}
