/*
 * Binds daily air-quality forecasts into cells one quarter of the screen width minus 30dp wide.
 * Rows 0 and 1 get fixed today and tomorrow labels, and later rows get a weekday name from
 * DateUtil.dateToWeek. Each row's air number goes through DataUtils.formatIntegerNumber. The same
 * formatted text is both displayed and handed to WeatherManager.setAirStation, which styles the
 * state label.
 */
package com.elvitro.lrzm.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.DateUtil;
import com.elvitro.lrzm.util.DisplayUtils;

public class Air5DayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {
    public Air5DayAdapter(Context context) {
        super(R.layout.item_air_day);

        // Four cells span the usable width. For example, (1080 - 90) / 4 = 247 pixels, because the
        // division is integer.
        width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 4;
    }

    /**
     * Set once in the constructor and applied to the params of each bound cell.
     */
    public int width;

    @Override
    protected void convert(BaseViewHolder holder, ManyWeatherDataBean item) {
        if (holder.getLayoutPosition() == 0) {
            holder.setText(R.id.tv_date, "今天");
        } else if(holder.getLayoutPosition() == 1){
            holder.setText(R.id.tv_date, "明天");
        } else {
            holder.setText(R.id.tv_date, DateUtil.dateToWeek(item.getDate()));
        }
        holder.setText(R.id.tv_time, item.getWeaDate());
        holder.setText(R.id.tv_air, "" + DataUtils.formatIntegerNumber(item.getAir() + ""));

        TextView tv_air_state = holder.getView(R.id.tv_air_state);
        WeatherManager.setAirStation(tv_air_state,DataUtils.formatIntegerNumber(item.getAir()+""));

        LinearLayout ll_item = holder.getView(R.id.ll_item);
        ViewGroup.LayoutParams layoutParams = ll_item.getLayoutParams();
        layoutParams.width = width;
    }
}
