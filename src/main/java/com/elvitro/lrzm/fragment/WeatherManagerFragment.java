/*
 * Shows the current city's weather by sending two requests to the same weather URL. A
 * current-weather request (version v63) fills the temperature, icon and air badge, and a days
 * request (v91) fills the day list and the life-index grid. Both start from loadCity, which reads
 * the saved cities from the database and picks the current one. The 24-hour strip needs both
 * answers, so each callback stores its bean and calls init24Hours, which draws only once both are
 * present. Results are also copied into public statics that AirFragment and LocationActivity use,
 * and the voice button speaks a summary built from what has arrived.
 */
package com.elvitro.lrzm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.LocationActivity;
import com.elvitro.lrzm.adapter.LifeIndexAdapter;
import com.elvitro.lrzm.adapter.ManyDaysWeatherAdapter;
import com.elvitro.lrzm.adapter.Weather24HoursAdapter;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.bean.Weather24HoursBean;
import com.elvitro.lrzm.bean.WeatherDataBean;
import com.elvitro.lrzm.bean.WeatherLifeIndex;
import com.elvitro.lrzm.common.WeacConstants;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.http.BaseBean;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.http.HttpApiManager;
import com.elvitro.lrzm.http.HttpAsyncTaskRequest;
import com.elvitro.lrzm.http.HttpConfig;
import com.elvitro.lrzm.http.HttpRequestListener;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.MyUtil;
import com.elvitro.lrzm.util.SPUtils;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;
import com.elvitro.lrzm.util.play.SystemTTS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气: the current city's weather now (temperature, weather, AQI level), its 24 hours, its days
 * and its life indices. The city name opens LocationActivity; the voice button reads a summary.
 */
public class WeatherManagerFragment extends Fragment {

    /**
     * The saved cities and the index of the one shown; AirFragment shows the same city.
     * LocationActivity sets both when a city is chosen; null until the page first loads them.
     */
    public static List<CityManage> mCityManageList;
    /**
     * Index into mCityManageList; loadCity resets it to 0 whenever it is negative or not below the
     * list size.
     */
    public static int currentPosition = 0;
    /** The last loaded weather of the current city (AirFragment stores its own answer here too). */
    public static WeatherDataBean weatherDataBean;
    /**
     * The last days answer, set together with mDaysBean and only after a non-empty answer.
     */
    public static ManyWeatherDataBean mManyWeatherDataBeans;
    /** The city asked for, e.g. "北京". */
    public static String mCityName = "";

    /**
     * Province of the current city; getCityParameter sends it as "province" only when it is not
     * empty.
     */
    private String mProvinces;
    /**
     * The name put in the title and read first by the voice summary.
     */
    private String mShowCityName;
    /** "lat:lng" of a located city, sent instead of the name for a located first city. */
    private String longitude;
    /**
     * Both stay null unless the current city has a "lat:lng" value.
     */
    private String latitude;
    /** This load's answers; the 24 hours need both. */
    private WeatherDataBean mWeatherBean;
    private ManyWeatherDataBean mDaysBean;

    /**
     * Root view; initView looks every child up from it.
     */
    private View layoutView;
    private TextView tvCity;
    private TextView tvTem;
    private ImageView ivWeaImg;
    private TextView tvWea;
    private TextView tvAir;
    private RecyclerView rv24Hours;
    private Weather24HoursAdapter weather24HoursAdapter;
    private ManyDaysWeatherAdapter manyDaysWeatherAdapter;
    private LifeIndexAdapter lifeIndexAdapter;

    /**
     * Runs on every view creation, so coming back to the page reloads the city list and asks for
     * the weather again; loadCity must follow initView because it writes to tvCity and its
     * callbacks use the adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_weather_manager, container, false);
        initView();
        loadCity();
        return layoutView;
    }

    private void initView() {
        View vStateBar = layoutView.findViewById(R.id.v_state_bar);
        tvCity = layoutView.findViewById(R.id.tv_city);
        tvTem = layoutView.findViewById(R.id.tv_tem);
        ivWeaImg = layoutView.findViewById(R.id.iv_wea_img);
        tvWea = layoutView.findViewById(R.id.tv_wea);
        tvAir = layoutView.findViewById(R.id.tv_air);
        rv24Hours = layoutView.findViewById(R.id.rv_24_hours);
        RecyclerView rvManyDays = layoutView.findViewById(R.id.rv_many_days);
        RecyclerView rvLifeIndex = layoutView.findViewById(R.id.rv_life_index);

        // MainActivity draws under the status bar.
        ViewGroup.LayoutParams layoutParams = vStateBar.getLayoutParams();
        layoutParams.height = TitleBarUtil.getStatusBarHeight(getActivity());
        vStateBar.setLayoutParams(layoutParams);

        // A horizontal strip of hour cells.
        rv24Hours.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        weather24HoursAdapter = new Weather24HoursAdapter(getActivity());
        rv24Hours.setAdapter(weather24HoursAdapter);

        rvManyDays.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvManyDays.setNestedScrollingEnabled(false);
        manyDaysWeatherAdapter = new ManyDaysWeatherAdapter();
        rvManyDays.setAdapter(manyDaysWeatherAdapter);

        // Three life-index cells per row.
        rvLifeIndex.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvLifeIndex.setNestedScrollingEnabled(false);
        lifeIndexAdapter = new LifeIndexAdapter();
        rvLifeIndex.setAdapter(lifeIndexAdapter);

        layoutView.findViewById(R.id.ll_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocationActivity changes mCityManageList and currentPosition; loadCity reads the
                // choice on the next view creation.
                startActivity(new Intent(getActivity(), LocationActivity.class));
            }
        });
        // The speech engine binds asynchronously, so it is started before the first tap.
        SystemTTS.getInstance(getActivity());
        layoutView.findViewById(R.id.tv_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWeather();
            }
        });
    }

    /**
     * Loads the saved cities and the current one's weather. In a new process the current city is
     * the default city that LocationActivity kept.
     */
    private void loadCity() {
        // True only before the list was ever loaded in this process; only then is the saved
        // default city looked up, so a city picked later is not overwritten by the default.
        boolean isFirstLoad = mCityManageList == null;
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        // With no saved city, no request is sent and the title asks the user to choose one.
        if (DataUtils.isListEmpty(mCityManageList)) {
            tvCity.setText("选择城市");
            return;
        }
        if (isFirstLoad) {
            // If no saved city matches both name and province, currentPosition keeps its value (0
            // at start).
            String name = SPUtils.getString(getActivity(), WeacConstants.DEFAULT_CITY_NAME, "");
            String provinces = SPUtils.getString(getActivity(), WeacConstants.DEFAULT_PROVINCES, "");
            for (int i = 0; i < mCityManageList.size(); i++) {
                CityManage cityManage = mCityManageList.get(i);
                if (name.equals(cityManage.getCityName())
                        && provinces.equals(cityManage.getProvinces() == null ? "" : cityManage.getProvinces())) {
                    currentPosition = i;
                    break;
                }
            }
        }
        // Guards against a position left over from a longer list.
        if (currentPosition < 0 || currentPosition >= mCityManageList.size()) {
            currentPosition = 0;
        }
        CityManage cityManage = mCityManageList.get(currentPosition);
        mCityName = cityManage.getCityName();
        mProvinces = cityManage.getProvinces();
        mShowCityName = cityManage.getShowCityName();
        // Cleared first so that a previous city's coordinates are never sent for this one.
        longitude = null;
        latitude = null;
        // 经纬度格式为 "纬度:经度"
        if (!TextUtils.isEmpty(cityManage.getLocationLatLng()) && cityManage.getLocationLatLng().contains(":")) {
            // For example "39.9:116.4" gives latitude "39.9" and longitude "116.4".
            latitude = cityManage.getLocationLatLng().split(":")[0];
            longitude = cityManage.getLocationLatLng().split(":")[1];
        }
        tvCity.setText(mShowCityName);
        // Both answers are cleared so that init24Hours waits for the new city's pair and never
        // mixes the old city's hours with the new days.
        mWeatherBean = null;
        mDaysBean = null;
        // The two requests are independent; the callbacks handle the answers in either order.
        getRealTimeWeather();
        getManyDaysWeather();
    }

    /**
     * As in AirFragment: coordinates only for a located first city, else the city and province.
     */
    private boolean isSpot() {
        // Coordinates are used only for the first city in the list and only when it has a
        // location; a CityManage.getLocationType() of 1002 turns them off, and the name is sent
        // instead.
        if (latitude != null && longitude != null && currentPosition == 0) {
            return 1002 != CityManage.getLocationType();
        }
        return false;
    }

    /**
     * A fresh map on each call, because each request adds its own version and ext keys; e.g. a
     * listed city 北京 with province 北京 gives {city=北京, province=北京}, and a located first city gives
     * {lng, lat}.
     */
    private Map<String, Object> getCityParameter() {
        Map<String, Object> map = new HashMap<>();
        if (isSpot()) {
            map.put("lng", longitude);
            map.put("lat", latitude);
        } else {
            map.put("city", mCityName);
            if (!TextUtils.isEmpty(mProvinces)) {
                map.put("province", mProvinces);
            }
        }
        return map;
    }

    /**
     * Asks for the current weather; a valid answer goes into mWeatherBean and the shared
     * weatherDataBean, fills the top of the page and then tries the 24-hour strip.
     */
    private void getRealTimeWeather() {
        Map<String, Object> map = getCityParameter();
        map.put("version", "v63");
        Log.e("Map", "getRealTimeWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl(HttpApiManager.TQ_REAL_TIME_API)
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object res) {
                // The answer can arrive after the fragment was removed, when getActivity() would
                // be null, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                WeatherDataBean bean = null;
                // A body that is not this bean's JSON leaves bean null and is handled as an error
                // below.
                try {
                    bean = new Gson().fromJson((String) res, WeatherDataBean.class);
                } catch (Exception e) {
                }
                // An answer without a temperature is the server's error for an unknown city.
                if (bean == null || TextUtils.isEmpty(bean.getTem())) {
                    showError((String) res);
                    return;
                }
                mWeatherBean = bean;
                // The shared copy is set only after the check, so a failed load keeps the last
                // good weather for the other screens.
                weatherDataBean = bean;
                initWeather();
                init24Hours();
            }

            @Override
            public void onError(String msg) {
                if (!isAdded()) {
                    return;
                }
                // Network failures show their message; the page keeps what it already shows.
                ToastUtil.showShortToast(getActivity(), msg);
            }
        });
    }

    /**
     * Asks for the days forecast with the extras joined as "hours,life,aqi"; a valid answer fills
     * the day list and the life indices, then tries the 24-hour strip.
     */
    private void getManyDaysWeather() {
        Map<String, Object> map = getCityParameter();
        map.put("version", "v91");
        map.put("ext", "hours" + "," + "life" + "," + "aqi");
        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder()
                .setMapParameter(map)
                .setUrl(HttpApiManager.TQ_REAL_TIME_API)
                .build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object res) {
                if (!isAdded()) {
                    return;
                }
                ManyWeatherDataBean bean = null;
                try {
                    bean = new Gson().fromJson((String) res, ManyWeatherDataBean.class);
                } catch (Exception e) {
                }
                // The error toast comes from the current-weather request only.
                if (bean == null || DataUtils.isListEmpty(bean.getData())) {
                    return;
                }
                // initManyDays reads day 0, which the empty check above guarantees.
                mDaysBean = bean;
                mManyWeatherDataBeans = bean;
                initManyDays();
                init24Hours();
            }

            @Override
            public void onError(String msg) {
                // Failures are only logged, so the day list stays as it was.
                Log.e("Map", "getManyDaysWeather:" + msg);
            }
        });
    }

    /**
     * The server's message of an error answer, else a general one; the page keeps what it shows.
     */
    private void showError(String res) {
        String message = null;
        try {
            // Parsed as BaseBean so that the message field of any answer is read; a body that is
            // not JSON leaves message null and the general text "获取天气数据失败" is shown.
            BaseBean baseBean = new Gson().fromJson(res, BaseBean.class);
            if (baseBean != null) {
                message = baseBean.getMessage();
            }
        } catch (Exception e) {
        }
        ToastUtil.showShortToast(getActivity(), TextUtils.isEmpty(message) ? "获取天气数据失败" : message);
    }

    /**
     * tvAir is made visible only when the answer has an air value; without one, this method leaves
     * the badge's visibility and text unchanged.
     */
    private void initWeather() {
        tvTem.setText(mWeatherBean.getTem() + WeatherDataBean.getTemSymbol());
        tvWea.setText(mWeatherBean.getWea());
        // The icon follows the clock (night from 18:00 to 6:00), not the forecast's sunrise and
        // sunset.
        ivWeaImg.setImageResource(MyUtil.getWeatherImage(mWeatherBean.getWea_img(), WeatherManager.isNight()));
        if (!TextUtils.isEmpty(mWeatherBean.getAir())) {
            tvAir.setVisibility(View.VISIBLE);
            WeatherManager.setAirStation(tvAir, mWeatherBean.getAir());
        }
    }

    /**
     * Called only when at least one day is present, because getManyDaysWeather returns before it
     * on an empty list.
     */
    private void initManyDays() {
        manyDaysWeatherAdapter.setNewData(mDaysBean.getData());
        // One cell per life index of today, as many as LifeIndexAdapter has titles for.
        List<WeatherLifeIndex> lifeIndices = new ArrayList<>();
        List<ManyWeatherDataBean.IndexBean> index = mDaysBean.getData().get(0).getIndex();
        if (index != null) {
            // The count is capped by the number of titles, e.g. 8 indices with 6 titles would give
            // 6 cells.
            for (int i = 0; i < index.size() && i < WeatherLifeIndex.indexTitle.length; i++) {
                lifeIndices.add(new WeatherLifeIndex());
            }
        }
        lifeIndexAdapter.setNewData(lifeIndices);
    }

    /**
     * The hours of the current weather, day or night by today's and tomorrow's sunrise and sunset;
     * runs once both answers are in.
     */
    private void init24Hours() {
        // Called after each answer; it returns until both beans of the current load are in and the
        // current answer has hours, so the strip is drawn by whichever answer arrives second.
        if (mWeatherBean == null || mDaysBean == null || mWeatherBean.getHours() == null) {
            return;
        }
        List<ManyWeatherDataBean> days = mDaysBean.getData();
        // Tomorrow is null when the forecast has only one day.
        ManyWeatherDataBean tomorrow = days.size() > 1 ? days.get(1) : null;
        // A copy of the hours is passed, so the adapter's list is separate from the bean's.
        weather24HoursAdapter.setData(days.get(0), tomorrow, new ArrayList<Weather24HoursBean>(mWeatherBean.getHours()), true, rv24Hours);
    }

    /**
     * e.g. "北京，今天晴，现在25℃，最高28℃，最低18℃，空气质量良".
     */
    private void playWeather() {
        // Before the current weather arrives there is nothing to read.
        if (mWeatherBean == null) {
            ToastUtil.showShortToast(getActivity(), "暂无天气数据");
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(mShowCityName).append("，今天").append(mWeatherBean.getWea())
                .append("，现在").append(mWeatherBean.getTem()).append(WeatherDataBean.getTemSymbol());
        // Today's high and low come from the days answer when it has arrived, else from the
        // current answer.
        String tem1 = mDaysBean != null ? mDaysBean.getData().get(0).getTem1() : mWeatherBean.getTem1();
        String tem2 = mDaysBean != null ? mDaysBean.getData().get(0).getTem2() : mWeatherBean.getTem2();
        // The high/low part is left out unless both values are present.
        if (!TextUtils.isEmpty(tem1) && !TextUtils.isEmpty(tem2)) {
            text.append("，最高").append(tem1).append(WeatherDataBean.getTemSymbol())
                    .append("，最低").append(tem2).append(WeatherDataBean.getTemSymbol());
        }
        if (!TextUtils.isEmpty(mWeatherBean.getAir_level())) {
            text.append("，空气质量").append(mWeatherBean.getAir_level());
        }
        // Uses the engine that initView already started.
        SystemTTS.getInstance(getActivity()).playText(getActivity(), text.toString());
    }
}
