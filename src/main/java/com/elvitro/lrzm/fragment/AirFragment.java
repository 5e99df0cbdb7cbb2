/*
 * Shows air-quality details for one city, with pollutant and health-advice grids, an index gauge,
 * an hourly list and a five-day list. onCreateView builds the views, reads optional city and
 * coordinate arguments, and then starts a refresh that sends two independent requests. The
 * real-time response is stored in WeatherManagerFragment.weatherDataBean and then read back by
 * initAir and initAirList. The multi-day response goes to
 * WeatherManagerFragment.mManyWeatherDataBeans for initAqi5DayData. When the page becomes visible,
 * setUserVisibleHint compares the city selected in WeatherManagerFragment with the one loaded here
 * and refreshes if they differ.
 */
package com.elvitro.lrzm.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.ArticleBrowserActivity;
import com.elvitro.lrzm.adapter.Air24HoursAdapter;
import com.elvitro.lrzm.adapter.Air5DayAdapter;
import com.elvitro.lrzm.adapter.AirAdapter;
import com.elvitro.lrzm.adapter.HealthAdapter;
import com.elvitro.lrzm.bean.AirBean;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.bean.Weather24HoursBean;
import com.elvitro.lrzm.bean.WeatherDataBean;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.http.HttpApiManager;
import com.elvitro.lrzm.http.HttpAsyncTaskRequest;
import com.elvitro.lrzm.http.HttpConfig;
import com.elvitro.lrzm.http.HttpRequestListener;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;
import com.elvitro.lrzm.view.AirView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：空气
 */
public class AirFragment extends Fragment {

    /**
     * The city and province this instance last loaded, kept with its own coordinates and title.
     * setUserVisibleHint reloads only when the selected city differs from them.
     */
    public String mCityName = "";
    public String mProvinces = "";
    public String longitude = "0";
    public String latitude = "0";
    /**
     * Refilled from the shared multi-day bean on every successful multi-day load; air5DayAdapter
     * holds this same list instance.
     */
    private ArrayList<ManyWeatherDataBean> aqi5DayBeans;//5天预报
    private AirAdapter airAdapter;
    private HealthAdapter healthAdapter;
    private ArrayList<Weather24HoursBean> aqi24HourlyBeans;//24小时预报
    private Air24HoursAdapter air24HoursAdapter;//24小时预报
    private Air5DayAdapter air5DayAdapter;//5天预报
    private RelativeLayout rl_title;
    private TextView tv_title;
    private FrameLayout fl_air_background;
    private ImageView iv_air;
    private AirView air_view;
    private TextView tv_air;
    private RecyclerView rv_air;//今日空气
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout flAd;
    private LinearLayout ll_rank;
    private FrameLayout flAdBanner;
    private RecyclerView rv_health;
    /**
     * Rebuilt on each initAir call with one entry per AirBean.airArray title, and handed to
     * airAdapter.
     */
    private ArrayList<AirBean> mAirBeans;
    private ArrayList<AirBean> mHealthBeans;
    private RecyclerView rv_24_hourly;//24小时预报
    private RecyclerView rv_5_day;//每日预报
    /**
     * Title text shown in tv_title. It comes from the "Street" argument, which falls back to the
     * city name, or later from the selected CityManage's show name.
     */
    public String mShowCityName;
    private View layoutView;
    /**
     * Air index text copied from the shared real-time bean in initAir. When it is not empty it is
     * parsed with Integer.valueOf, so it must hold integer text.
     */
    private String mAirText;
    private View v_state_bar;
    /**
     * Stays null until the first non-null aqi arrives; setUserVisibleHint uses that to show a
     * placeholder gauge.
     */
    AirBean mAirBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_air, container, false);
        // initView needs layoutView to be set and creates the adapters that later loads fill, so
        // it runs before the arguments are read.
        initView();
        // AirDetailsActivity names its city in the arguments; "longitude_latitude" is "纬度:经度".
        if (getArguments() != null) {
            mCityName = getArguments().getString("city_name", "");
            // Province is cleared, so a city-based request sends only the city name.
            mProvinces = "";
            mShowCityName = getArguments().getString("Street", mCityName);
            String latLng = getArguments().getString("longitude_latitude");
            // Example: "30.5:114.3" sets latitude to "30.5" and longitude to "114.3". A value
            // without a colon leaves both at their "0" defaults.
            if (!TextUtils.isEmpty(latLng) && latLng.contains(":")) {
                latitude = latLng.split(":")[0];
                longitude = latLng.split(":")[1];
            }
        }
        // initEvent starts refreshData at once, so the city fields from the arguments must already
        // be set.
        initEvent();
        return layoutView;
    }

    private void initView() {
        rl_title = layoutView.findViewById(R.id.rl_title);
        tv_title = layoutView.findViewById(R.id.tv_title);
        fl_air_background = layoutView.findViewById(R.id.fl_air_background);
        iv_air = layoutView.findViewById(R.id.iv_air);
        air_view = layoutView.findViewById(R.id.air_view);
        tv_air = layoutView.findViewById(R.id.tv_air);
        rv_air = layoutView.findViewById(R.id.rv_air);
        rv_health = layoutView.findViewById(R.id.rv_health);
        rv_24_hourly = layoutView.findViewById(R.id.rv_24_hourly);
        rv_5_day = layoutView.findViewById(R.id.rv_5_day);
        refreshLayout = layoutView.findViewById(R.id.swipeRefreshLayout);
        flAd = layoutView.findViewById(R.id.fl_ad);
        ll_rank = layoutView.findViewById(R.id.ll_rank);
        v_state_bar = layoutView.findViewById(R.id.v_state_bar);
        flAdBanner = layoutView.findViewById(R.id.fl_ad_banner);
        // From API 23 on, the title bar's height grows by the status bar height; for example, 48
        // px plus a 24 px status bar gives 72 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusHeight = TitleBarUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = rl_title.getLayoutParams();
            layoutParams.height = layoutParams.height + statusHeight;
            rl_title.setLayoutParams(layoutParams);
        }
        //今日空气
        mAirBeans = new ArrayList<>();
        // Three columns for the pollutant cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rv_air.setLayoutManager(layoutManager);
        airAdapter = new AirAdapter();
        rv_air.setAdapter(airAdapter);
        // With nested scrolling off, the grid does not scroll on its own inside the page.
        rv_air.setNestedScrollingEnabled(false);
        //健康建议
        rv_health.setNestedScrollingEnabled(false);
        mHealthBeans = new ArrayList<>();
        // Two columns for the health-advice cells.
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
        rv_health.setLayoutManager(grid);
        healthAdapter = new HealthAdapter();
        rv_health.setAdapter(healthAdapter);

        aqi24HourlyBeans = new ArrayList<>();
        // Hourly and daily lists scroll horizontally.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_24_hourly.setLayoutManager(linearLayout);
        air24HoursAdapter = new Air24HoursAdapter(getActivity());
        rv_24_hourly.setAdapter(air24HoursAdapter);
        //初始化未来5天预报
        aqi5DayBeans = new ArrayList<>();
        LinearLayoutManager dayLinearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_5_day.setLayoutManager(dayLinearLayout);
        air5DayAdapter = new Air5DayAdapter(getActivity());
        rv_5_day.setAdapter(air5DayAdapter);

    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        ll_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://waptianqi.2345.com/h5/rank/index.html?source=air";
                ArticleBrowserActivity.openBrowserActicity(getActivity(), url, "全国空气排行榜", true);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.color_theme);
        // The spinner shows before the first load. refreshData also posts a 1.5 s timeout that
        // hides it whether or not a response arrives.
        refreshLayout.setRefreshing(true);
        refreshData();
        loadExpressAd();
    }


    private void loadExpressAd() {
        AdManager adManager = new AdManager();
        // Asks AdManager to fill both ad containers, the feed slot and the banner slot.
        adManager.loadFeed(getActivity(), null, 30, new FrameLayout[]{flAd, flAdBanner});
    }

    //空气
    private void initAir(AirBean airBean) {
        // A null aqi leaves everything already shown unchanged.
        if (airBean == null) {
            return;
        }
        mAirBean = airBean;
        Log.e("mAirBeanA", new Gson().toJson(airBean));
        if (mShowCityName != null) {
            tv_title.setText(mShowCityName + "");
        }
        mAirBeans.clear();
        // The position in AirBean.airArray picks the getter: 0 PM2.5, 1 PM10, 2 O3, 3 NO2, 4 SO2,
        // 5 CO. The titles must be in that order, and any index past 5 gets only a title.
        for (int i = 0; i < AirBean.airArray.length; i++) {
            AirBean bean = new AirBean();
            bean.setTitle(AirBean.airArray[i]);
            switch (i) {
                case 0:
                    bean.setContent(airBean.getPm25());
                    bean.setState(airBean.getPm25_desc());
                    break;
                case 1:
                    bean.setContent(airBean.getPm10());
                    bean.setState(airBean.getPm10_desc());
                    break;
                case 2:
                    bean.setContent(airBean.getO3());
                    bean.setState(airBean.getO3_desc());
                    break;
                case 3:
                    bean.setContent(airBean.getNo2());
                    bean.setState(airBean.getNo2_desc());
                    break;
                case 4:
                    bean.setContent(airBean.getSo2());
                    bean.setState(airBean.getSo2_desc());
                    break;
                case 5:
                    bean.setContent(airBean.getCo());
                    bean.setState(airBean.getCo_desc());
                    break;
                default:
                    break;
            }
            mAirBeans.add(bean);
        }
        // Passes the same list instance each time; it is cleared and refilled above.
        airAdapter.setNewData(mAirBeans);

        mHealthBeans.clear();
        // Reads healthIconArray at the same index, so it must be at least as long as healthArray.
        // Indices 0 to 4 map to the five advice getters.
        for (int i = 0; i < AirBean.healthArray.length; i++) {
            AirBean bean = new AirBean();
            bean.setTitle(AirBean.healthArray[i]);
            bean.setIcon(AirBean.healthIconArray[i]);
            switch (i) {
                case 0:
                    bean.setContent(airBean.getKouzhao());
                    break;
                case 1:
                    bean.setContent(airBean.getWaichu());
                    break;
                case 2:
                    bean.setContent(airBean.getYundong());
                    break;
                case 3:
                    bean.setContent(airBean.getKaichuang());
                    break;
                case 4:
                    bean.setContent(airBean.getJinghuaqi());
                    break;

                default:
                    break;
            }
            mHealthBeans.add(bean);
        }
        healthAdapter.setNewData(mHealthBeans);
        air_view.setUpdate_time(airBean.getUpdate_time());
        // Reads the shared static bean rather than a parameter. getRealTimeWeather stores the
        // response there just before calling initAir, and this method depends on that order.
        mAirText=WeatherManagerFragment.weatherDataBean.getAir();
        if (!TextUtils.isEmpty(WeatherManagerFragment.weatherDataBean.getAir_tips())) {
            tv_air.setText(WeatherManagerFragment.weatherDataBean.getAir_tips());
        }
        // Example: "85" sends 85 to both the gauge and the hourly adapter. WeatherManager picks
        // the icon, the title and status-bar colour and the background from the same text. If the
        // text is empty, the previous look stays.
        if (!TextUtils.isEmpty(mAirText)) {
            air24HoursAdapter.setAir(Integer.valueOf(mAirText));
            air_view.setCreditValue(Integer.valueOf(mAirText));
            iv_air.setImageResource(WeatherManager.getAirIcon(mAirText));
            rl_title.setBackgroundColor(WeatherManager.getAirColor(mAirText));
            v_state_bar.setBackgroundColor(WeatherManager.getAirColor(mAirText));
            fl_air_background.setBackgroundResource(WeatherManager.getAirBackground(mAirText));
        }
        // A zero scroll now, then after 100 ms a one-pixel scroll on each list (vertical for the
        // grids, horizontal for the hourly row) together with a relayout of the tip text, once the
        // new data has been set.
        rv_air.smoothScrollBy(0, 0);
        rv_health.smoothScrollBy(0, 0);
        rv_24_hourly.smoothScrollBy(0, 0);
        rv_air.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_air.requestLayout();
                tv_air.postInvalidate();
                rv_air.smoothScrollBy(0, 1);
                rv_health.smoothScrollBy(0, 1);
                rv_24_hourly.smoothScrollBy(1, 0);
            }
        }, 100);
        rl_title.setFocusable(true);
        rl_title.requestFocus();
    }

    /**
     * Returns early when no city is known; the spinner is then hidden by refreshData's 1.5 s
     * timeout.
     */
    private void getRealTimeWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }
        Log.e("mAirBeanA", WeatherManagerFragment.mCityName + "---");
        Map<String, Object> map = new HashMap<>();

        map.put("version", "v63");
        // isSpot chooses between coordinates and city name. Province is added only when it is not
        // empty.
        if (isSpot()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
        } else {
            map.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                map.put("province", mProvinces);
            }
        }
        Log.e("Map", "getRealTimeWeather:" + new Gson().toJson(map));
        // onGet receives the parsed class through setaClass, so onSuccess gets a WeatherDataBean.
        // The multi-day request instead gets a raw String that it parses itself.
        HttpAsyncTaskRequest.onGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setaClass(WeatherDataBean.class)
                .setUrl(HttpApiManager.TQ_REAL_TIME_API)
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object res) {
                WeatherDataBean weatherBean = (WeatherDataBean) res;
                if (weatherBean != null) {
                    // Stored before initAir because initAir reads the air text and tips from this
                    // shared field.
                    WeatherManagerFragment.weatherDataBean = weatherBean;
                    initAir(weatherBean.getAqi());
                    // Runs after initAir because it reuses the mAirText that initAir sets.
                    initAirList();
                }
                // Stops the spinner even when the response is null.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * True only when both coordinates are non-null, the selected page is position 0, and the
     * location type is not 1002. Because of the "0" defaults, the null check alone never forces a
     * city request. Example: page 0 with another type sends lng/lat; page 2 sends the city name.
     */
    private boolean isSpot() {
        if (latitude != null && longitude != null && WeatherManagerFragment.currentPosition == 0) {
            return 1002 != CityManage.getLocationType();
        }
        return false;
    }


    //多日天气
    private void getManyDaysWeather() {
        if (TextUtils.isEmpty(mCityName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("version", "v91");
        // Requests the hours, life and aqi extensions as one comma-separated value.
        map.put("ext", "hours" + "," + "life" + "," + "aqi");
        if (isSpot()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
        } else {
            map.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                map.put("province", mProvinces);
            }
        }
        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                        .setMapParameter(map)
                        .setUrl(HttpApiManager.TQ_REAL_TIME_API)
                        .build(),
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object res) {

                        String json = (String) res;
                        Log.e("jsonM", json);
                        ManyWeatherDataBean manyWeatherDataBean = new Gson().fromJson(json, ManyWeatherDataBean.class);
                        // A null bean or empty data keeps the previous five-day list and shows no
                        // message.
                        if (manyWeatherDataBean == null || DataUtils.isListEmpty(manyWeatherDataBean.getData())) {
                            return;
                        }
                        WeatherManagerFragment.mManyWeatherDataBeans = manyWeatherDataBean;
                        initAqi5DayData();
                    }

                    @Override
                    public void onError(String error) {
                        // Multi-day errors appear as a toast, while real-time errors only stop the
                        // spinner.
                        ToastUtil.showSystemToast(getActivity(), error);
                    }
                });
    }

    //5天预报
    private void initAqi5DayData() {
        aqi5DayBeans.clear();
        // Reads the shared static bean, which was assigned just before this call.
        aqi5DayBeans.addAll(WeatherManagerFragment.mManyWeatherDataBeans.getData());
        air5DayAdapter.setNewData(aqi5DayBeans);
        rv_5_day.smoothScrollBy(0, 0);
        rv_5_day.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_5_day.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    //滑动到其他页面的事件
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rv_5_day is non-null only after initView, and this hint can arrive before onCreateView.
        if (isVisibleToUser && rv_5_day != null) {
            try {
                // Before any aqi has loaded, the gauge shows a no-update text and a value of 0.
                if (mAirBean == null) {
                    air_view.setUpdate_time("暂无更新");
                    air_view.setCreditValue(0);
                }
                // If currentPosition is outside mCityManageList, or anything else in this block
                // throws, the outer catch discards it and the page stays as it is.
                CityManage cityManageSimpleBean = WeatherManagerFragment.mCityManageList.get(WeatherManagerFragment.currentPosition);
                // Either a different city name or a different province triggers a reload. A null
                // province from the bean never equals mProvinces, so it always reloads.
                if (!mCityName.equals(cityManageSimpleBean.getCityName())
                        || !mProvinces.equals(cityManageSimpleBean.getProvinces())) {
                    try {
                        // 经纬度格式为 "纬度:经度"
                        if (!TextUtils.isEmpty(cityManageSimpleBean.getLocationLatLng())) {
                            // Both splits are evaluated before assigning, so a value without ':'
                            // throws on index 1 before longitude changes; the inner catch then
                            // keeps both old coordinates.
                            longitude = cityManageSimpleBean.getLocationLatLng().split(":")[1];
                            latitude = cityManageSimpleBean.getLocationLatLng().split(":")[0];
                        }
                    } catch (Exception e) {

                    }
                    mCityName = cityManageSimpleBean.getCityName();
                    mProvinces = cityManageSimpleBean.getProvinces();
                    mShowCityName = cityManageSimpleBean.getShowCityName();
                    refreshLayout.setRefreshing(true);
                    refreshData();
                }
            } catch (Exception e) {

            }
        }
    }

    private void refreshData() {
        // Hides the spinner after 1500 ms no matter how the requests end. The real-time callbacks
        // may hide it sooner.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1500);
        // Both requests start without waiting for each other, and either may finish first.
        getManyDaysWeather();
        getRealTimeWeather();
    }

    //24时
    private void initAirList() {
        aqi24HourlyBeans.clear();
        // Hourly items come from the shared real-time bean set in getRealTimeWeather.
        aqi24HourlyBeans.addAll(WeatherManagerFragment.weatherDataBean.getHours());
        air24HoursAdapter.setNewData(aqi24HourlyBeans);
        // Reapplies the air index after setNewData, so the hourly items use the current value.
        if (!TextUtils.isEmpty(mAirText)) {
            air24HoursAdapter.setAir(Integer.valueOf(mAirText));
        }
        rv_24_hourly.smoothScrollBy(0, 0);
        rv_24_hourly.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_24_hourly.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
