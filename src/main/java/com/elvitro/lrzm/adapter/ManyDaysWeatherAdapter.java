/*
 * Binds one row per forecast day: weather text and icon, date, a day label, the high/low
 * temperature pair and an air-quality badge. The icon depends on WeatherManager.isNight at bind
 * time. The first two rows are labelled today and tomorrow by position, not by date. A row's
 * divider is hidden only when it is the last row of the adapter's data.
 */
package com.elvitro.lrzm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.bean.WeatherDataBean;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.MyUtil;

import java.util.ArrayList;

/**
 * 多天天气列表
 */
public class ManyDaysWeatherAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public ManyDaysWeatherAdapter() {
        super(R.layout.item_many_days_weather);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ManyWeatherDataBean item) {

        // The cast needs getWin to return an ArrayList, or the bind fails with ClassCastException.
        ArrayList<String> strings = (ArrayList<String>) item.getWin();

        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivWeaImg = helper.getView(R.id.iv_wea_img);
        TextView tvWea = helper.getView(R.id.tv_wea);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvTem = helper.getView(R.id.tv_tem);
        ImageView ivWeaImg2 = helper.getView(R.id.iv_wea_img2);
        TextView tvWea2 = helper.getView(R.id.tv_wea2);
        TextView tvWin = helper.getView(R.id.tv_win);
        TextView tvWindLevel = helper.getView(R.id.tv_wind_level);
        TextView tvAir = helper.getView(R.id.tv_air);
        View viewLine = helper.getView(R.id.view_line);
        // Beans with empty week text are skipped entirely, and none of the row's views are
        // written.
        if (!TextUtils.isEmpty(item.getWeek())) {
            tvWea.setText(item.getWea());
            ivWeaImg.setImageResource(MyUtil.getWeatherImage(item.getWea_img(), WeatherManager.isNight()));
            tvDate.setText(item.getWeaDate());

            if (helper.getLayoutPosition() == 0) {
                tvTime.setText("今天");
            } else if (helper.getLayoutPosition() == 1) {
                tvTime.setText("明天");
            } else {
                tvTime.setText(WeatherManager.getWeek(mContext, item.getWeek()));
            }
            // E.g. tem1 "28" and tem2 "19" give 28/19 followed by the temperature symbol from
            // WeatherDataBean.
            tvTem.setText(item.getTem1() + "/" + item.getTem2() + WeatherDataBean.getTemSymbol());
            WeatherManager.setAirStation(tvAir, item.getAir());
            // This compares against the list size at bind time, so a row's divider changes only
            // when that row is bound again.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
