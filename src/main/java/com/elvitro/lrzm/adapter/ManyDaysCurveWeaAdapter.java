/*
 * Turns a multi-day forecast into one chart row. Each bound item carries a list of day beans in
 * getData, and convert maps them into WeatherModel entries, hands them to the chart view and then
 * redraws it. Chart clicks go to a listener stored on the adapter. That field is read at click
 * time, so a listener set later still reaches charts that are already bound.
 */
package com.elvitro.lrzm.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.view.weather.WeatherItemView;
import com.elvitro.lrzm.view.weather.WeatherModel;
import com.elvitro.lrzm.view.weather.ZzWeatherView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多天天气的折线图
 */
public class ManyDaysCurveWeaAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    /**
     * May be null; the click bridge in convert checks it on each click rather than at bind time.
     */
    ZzWeatherView.OnWeatherItemClickListener weatherItemClickListener;

    public ManyDaysCurveWeaAdapter() {
        super(R.layout.item_many_days_curve_wea);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {
        ZzWeatherView zg = helper.getView(R.id.zw_view);
        // The chart is seven quarters of MainActivity.WIDTH wide, e.g. 1080 gives 1080 / 4 * 7 =
        // 1890px. The division runs first, so a width not divisible by 4 loses up to 3px before
        // scaling.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.WIDTH / 4 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置LayoutParams
        zg.setLayoutParams(params);

        List<WeatherModel> list = new ArrayList<>();
        for (int i = 0; i < item.getData().size(); i++) {
            // Every entry is cast to ManyWeatherDataBean, so getData must hold only that type or
            // the cast throws ClassCastException.
            ManyWeatherDataBean bean = (ManyWeatherDataBean) item.getData().get(i);
            WeatherModel model = new WeatherModel();
            // The first two entries get fixed today and tomorrow labels; from the third on, the
            // bean's own week text is used.
            if (i == 0) {
                model.setWeek("今天");
            } else if (i == 1) {
                model.setWeek("明天");
            } else {
                model.setWeek(bean.getWeek());
            }
            model.setDayWeatherImage(bean.getWea_day_img());
            model.setNightWeatherImage(bean.getWea_night_img());
            model.setDate(bean.getWeaDate());
            model.setDayWeather(bean.getWea_day());
            // Integer.valueOf throws NumberFormatException if tem1 or tem2 is not a plain integer
            // string, which aborts the whole bind.
            model.setDayTemp(Integer.valueOf(bean.getTem1()));
            model.setNightTemp(Integer.valueOf(bean.getTem2()));
            model.setNightWeather(bean.getWea_night());

            // The cast needs getWin to return an ArrayList, with index 1 present at night and
            // index 0 by day.
            ArrayList<String> strings = (ArrayList<String>) bean.getWin();
            //风向 0白天 ，1 晚上
            String s = WeatherManager.isNight() ? strings.get(1) : strings.get(0);
            //风向
            model.setWindOrientation(s);
            //风力等级
            model.setWindLevel( WeatherManager.getWindLevel(bean.getWin_speed()));
            //空气质量
            model.setAqi(bean.getAir());

            list.add(model);
        }


        // invalidateWeather is called after setList so that it acts on the newly set models.
        zg.setList(list);
        zg.invalidateWeather();
        // A new bridge listener is attached on every bind.
        zg.setOnWeatherItemClickListener(new ZzWeatherView.OnWeatherItemClickListener() {
            @Override
            public void onItemClick(WeatherItemView wiv, int position, WeatherModel weatherModel) {
                if (weatherItemClickListener != null) {
                    weatherItemClickListener.onItemClick(wiv, position, weatherModel);
                }
            }
        });
    }

    public void setOnWeatherItemClickListener(ZzWeatherView.OnWeatherItemClickListener weatherItemClickListener1) {
        this.weatherItemClickListener = weatherItemClickListener1;
    }
}
