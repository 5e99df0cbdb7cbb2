/*
 * Shows an hourly forecast strip. setData prepares the hour beans first: it rewrites labels such
 * as 14时 to 14:00, marks the current hour as 现在 when scrolling is requested, and flags each entry
 * as night or day. That flag comes from the sunrise and sunset hours of today and, when given,
 * tomorrow. setData then passes the list to setNewData and scrolls to the current-hour entry.
 * convertViewHolder only formats the prepared fields and picks the icon from each bean's night
 * flag.
 */
package com.elvitro.lrzm.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.base.BaseViewHolder;
import com.elvitro.lrzm.base.RvCommonAdapter;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.bean.Weather24HoursBean;
import com.elvitro.lrzm.bean.WeatherDataBean;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.MyUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 24小时天气预报
 */
public class Weather24HoursAdapter extends RvCommonAdapter<Weather24HoursBean, BaseViewHolder> {

    boolean isCurDay;

    public Weather24HoursAdapter(Context mContext) {
        super(mContext, R.layout.item_weather_24_hours);
    }

    public void setCurDay(boolean isCurDay) {
        this.isCurDay = isCurDay;
    }

    @Override
    public void convertViewHolder(final BaseViewHolder helper, final Weather24HoursBean item, final int position) {
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivWeaImg = helper.getView(R.id.iv_wea_img);
        TextView tvWea = helper.getView(R.id.tv_wea);
        TextView tvTem = helper.getView(R.id.tv_tem);
        TextView tvWin = helper.getView(R.id.tv_win);
        TextView tvWin_speed = helper.getView(R.id.tv_win_speed);

        try {
            // Repeats the 时 to :00 rewrite from setData and stores the result back on the bean;
            // any exception here is ignored and the label is shown as it is.
            if (item.getHours().contains("时")) {
                item.setHours(item.getHours().split("时")[0] + ":00");
            }
        } catch (Exception e) {

        }
        tvTime.setText(item.getHours());
        tvWea.setText(item.getWea());
        tvWin.setText(item.getWin());
        tvWin_speed.setText(WeatherManager.getWindLevel(item.getWin_speed()));
        if (item.getTem() != null) {
            tvTem.setText(item.getTem() + WeatherDataBean.getTemSymbol());
        }

        // The icon uses the night flag set in setData, not the current clock.
        ivWeaImg.setImageResource(MyUtil.getWeatherImage(item.getWea_img(), item.isNight()));
    }

    public void setData(ManyWeatherDataBean curday, ManyWeatherDataBean tomorrow, ArrayList<Weather24HoursBean> hourList, boolean scrollCurrentTime, RecyclerView recyclerView) {
        try {
            //今天的日出、日落小时
            int currentDayStart = Integer.valueOf(curday.getSunrise().split(":")[0]);
            int currentDayEnd = Integer.valueOf(curday.getSunset().split(":")[0]);

            //明天的日出、日落小时
            int nextDayStart = 0;
            int nextDayEnd = 0;

            Calendar now = Calendar.getInstance();

            // Without tomorrow, both next-day hours stay 0 and every entry is judged against
            // today's sunrise and sunset.
            if (tomorrow != null) {
                nextDayStart = Integer.valueOf(tomorrow.getSunrise().split(":")[0]);
                nextDayEnd = Integer.valueOf(tomorrow.getSunset().split(":")[0]);
            }

            Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(hourList));
            boolean isFindNow = false;
            boolean isCurrentDay = true;
            int oldHour = 0;
            // oldHour carries the last parsed hour from one entry to the next and starts at 0.
            for (int i = 0; i < hourList.size(); i++) {
                Weather24HoursBean bean = hourList.get(i);
                if (bean.getHours().contains("时")) {
                    bean.setHours(bean.getHours().split("时")[0] + ":00");
                }

                // Labels containing / are date separators; they keep the previous entry's oldHour,
                // so the checks below see that earlier hour.
                if (!bean.getHours().contains("/")) {
                    oldHour = Integer.valueOf(bean.getHours().split(":")[0]);
                }

                //第一个与当前小时相同的条目标记为"现在"
                if (scrollCurrentTime && !isFindNow && oldHour == now.get(Calendar.HOUR_OF_DAY)) {
                    bean.setHours("现在");
                    isFindNow = true;
                }

                //有明天的数据时，遇到日期分隔项或 0 点后改用明天的日出日落判断
                if (tomorrow != null && !(oldHour == 0 && i == 0)) {
                    // A separator or a 0 o'clock entry is forced to night and switches every later
                    // entry to tomorrow's sunrise and sunset.
                    if (!bean.getHours().contains("/") && oldHour != 0) {

                        if (isCurrentDay) {
                            // Bounds are strict: with sunrise 5 and sunset 19, hours 6 to 18 are
                            // day while 5 and 19 count as night.
                            if (oldHour > currentDayStart && oldHour < currentDayEnd) {
                                bean.setNight(false);
                            } else {
                                bean.setNight(true);
                            }
                        } else {
                            if (oldHour > nextDayStart && oldHour < nextDayEnd) {
                                bean.setNight(false);
                            } else {
                                bean.setNight(true);
                            }
                        }
                    } else {
                        bean.setNight(true);
                        isCurrentDay = false;
                    }

                } else {

                    if (oldHour > currentDayStart && oldHour < currentDayEnd) {
                        bean.setNight(false);
                    } else {
                        bean.setNight(true);
                    }

                }

            }
        } catch (Exception e) {
        }

        // This runs even when preparation stopped part-way, so entries after the failure keep
        // their earlier labels and flags.
        setNewData(hourList);
        //是否滚动当前时间
        if (scrollCurrentTime) {
            // setData marks at most one 现在 entry, so this loop scrolls at most once for it; if the
            // current hour is not in the list, nothing scrolls.
            for (int i = 0; i < hourList.size(); i++) {
                Weather24HoursBean bean = hourList.get(i);
                if (bean.getHours().equals("现在")) {
                    Log.e("isShowCurDate", "滚动" + i);
                    recyclerView.scrollToPosition(i);
                }
            }
        }
    }

}
