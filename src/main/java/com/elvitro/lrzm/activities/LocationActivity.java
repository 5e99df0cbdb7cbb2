/*
 * City picker that feeds the weather screen. Hot spots and all cities come from WeatherDBOperate.
 * The search box filters the in-memory cityBeans list, and location goes through a permission
 * request, LocationUtli and findCity, which maps the located name onto that list. Every path ends
 * in chooseCity, which writes the CityManage table, publishes the reloaded list and the chosen
 * index through WeatherManagerFragment's static fields, stores the default city with SPUtils and
 * relaunches MainActivity.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.bean.CityBean;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.common.WeacConstants;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.fragment.WeatherManagerFragment;
import com.elvitro.lrzm.manager.EasyPermissionsManger;
import com.elvitro.lrzm.util.DisplayUtils;
import com.elvitro.lrzm.util.LocationUtli;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SPUtils;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择城市: a city of city.json (with a search box), a hot spot of hotSpot.json, or the located
 * city. The choice is saved once as a CityManage, becomes the current and the default city, and
 * the weather screen opens.
 */
public class LocationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private EditText etSearch;
    private TextView tvLocation;
    private LinearLayout llSpot;
    private BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;
    private BaseQuickAdapter<CityBean, BaseViewHolder> spotAdapter;
    /**
     * Full city list, kept unfiltered so the search can restore it and findCity can match against
     * it.
     */
    private List<CityBean> cityBeans;
    /**
     * Holds the pending grant callback and a success flag, both read in onPermissionsGranted.
     */
    private EasyPermissionsManger permissionsManger;
    /**
     * Stops a second location request from starting while one is running; onClose clears it.
     */
    private boolean isLocating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);
        etSearch = findViewById(R.id.et_search);
        tvLocation = findViewById(R.id.tv_location);
        llSpot = findViewById(R.id.ll_spot);
        RecyclerView rvSpot = findViewById(R.id.rv_spot);
        RecyclerView rvCity = findViewById(R.id.rv_city);
        permissionsManger = new EasyPermissionsManger();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //热门景点
        spotAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_hot_spot) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                helper.setText(R.id.tv_title, item.getSpot());
            }
        };
        // Three hot spots per row; nested scrolling is off so the grid does not scroll on its own.
        rvSpot.setLayoutManager(new GridLayoutManager(this, 3));
        rvSpot.setNestedScrollingEnabled(false);
        rvSpot.setAdapter(spotAdapter);
        spotAdapter.setNewData(WeatherDBOperate.getInstance().getSpotBeans(this));
        spotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CityBean bean = spotAdapter.getData().get(position);
                // A spot passes its name as spot, so chooseCity shows the spot name and checks for
                // duplicates by spot, not by city.
                chooseCity(bean.getCityName(), bean.getProvinces(), bean.getSpot(), null, null);
            }
        });

        //全部城市
        cityBeans = WeatherDBOperate.getInstance().getCityBeans(this);
        cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_city) {
            @Override
            protected void convert(BaseViewHolder helper, CityBean item) {
                helper.setText(R.id.tv_title, item.getCityName());
                helper.setText(R.id.tv_provinces, item.getProvinces());
            }
        };
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        rvCity.setAdapter(cityAdapter);
        cityAdapter.setNewData(cityBeans);
        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DisplayUtils.closeKeybord(LocationActivity.this, etSearch);
                // getData() is the filtered list while searching, so position indexes the visible
                // rows, not cityBeans.
                CityBean bean = cityAdapter.getData().get(position);
                chooseCity(bean.getCityName(), bean.getProvinces(), null, null, null);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inPutText = s.toString().trim();
                // Hot spots are hidden while searching; the cities are filtered by name or province.
                if (TextUtils.isEmpty(inPutText)) {
                    llSpot.setVisibility(View.VISIBLE);
                    cityAdapter.setNewData(cityBeans);
                } else {
                    llSpot.setVisibility(View.GONE);
                    List<CityBean> newCityBeans = new ArrayList<>();
                    for (CityBean cityBean : cityBeans) {
                        // getCityName must be non-null for every entry, while provinces may be
                        // missing; e.g. typing 浙江 keeps every city whose province contains it.
                        if (cityBean.getCityName().contains(inPutText)
                                || (cityBean.getProvinces() != null && cityBean.getProvinces().contains(inPutText))) {
                            newCityBeans.add(cityBean);
                        }
                    }
                    cityAdapter.setNewData(newCityBeans);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.closeKeybord(LocationActivity.this, etSearch);
                // The callback passed here is what onPermissionsGranted later runs through
                // getPermissionCallbacks, and it starts the location.
                permissionsManger.requestPermission(LocationActivity.this, "定位当前城市，需要授权定位权限，是否同意授权？", new EasyPermissionsManger.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted() {
                        location();
                    }
                }, EasyPermissionsManger.locationPerm);
            }
        });
    }

    private void location() {
        if (isLocating) {
            return;
        }
        isLocating = true;
        tvLocation.setText("正在定位...");
        new LocationUtli().initLocation(this, new LocationUtli.LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The reply can arrive after the user has left; a finishing activity is neither
                // updated nor navigated away from.
                if (isFinishing()) {
                    return;
                }
                // A fix without a city name is handled like a failure.
                if (TextUtils.isEmpty(location.getCity())) {
                    onReceiveError();
                    return;
                }
                CityBean city = findCity(location.getCity(), location.getProvince());
                // Coordinates are stored as "lat:lng", e.g. latitude 30.5 and longitude 114.3 give
                // "30.5:114.3"; a non-empty value marks a located choice in chooseCity.
                chooseCity(city.getCityName(), city.getProvinces(), null, location.getAddrStr(),
                        location.getLatitude() + ":" + location.getLongitude());
            }

            @Override
            public void onReceiveError() {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showShortToast(LocationActivity.this, "定位失败，请检查定位权限和网络后重试");
            }

            @Override
            public void onClose() {
                // Resets the guard and the label so another location can be started.
                isLocating = false;
                tvLocation.setText("定位");
            }
        });
    }

    /**
     * The city.json entry of a located city ("杭州市" is "杭州"); a city not in the list keeps its
     * own name without 市, and its province without 省/市.
     */
    private CityBean findCity(String city, String province) {
        // Strips one trailing 市 only, e.g. "苏州市" becomes "苏州"; a name without 市 is used as is.
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        // Exact matches are tried first, so a city named exactly like the located one wins before
        // the prefix pass can pick a shorter list name that it merely starts with.
        for (CityBean cityBean : cityBeans) {
            if (name.equals(cityBean.getCityName())) {
                return cityBean;
            }
        }
        for (CityBean cityBean : cityBeans) {
            // Prefix pass for located names longer than a list entry; when several entries match,
            // the list order decides.
            if (name.startsWith(cityBean.getCityName())) {
                return cityBean;
            }
        }
        // The fallback bean is not added to cityBeans; every 省 and 市 is removed from the province,
        // e.g. "广东省" becomes "广东".
        CityBean cityBean = new CityBean();
        cityBean.setCityName(name);
        if (province != null) {
            cityBean.setProvinces(province.replace("省", "").replace("市", ""));
        }
        return cityBean;
    }

    /**
     * Saves the city unless it is saved already (a located city then only gets its address and
     * coordinates), makes it the current and the default city and opens the weather screen.
     */
    private void chooseCity(String cityName, String provinces, String spot, String location, String locationLatLng) {
        WeatherDBOperate dbOperate = WeatherDBOperate.getInstance();
        // A spot is shown by its own name, anything else by the city name; this name is the key
        // for the lookup, the update and the selection below.
        String showCityName = TextUtils.isEmpty(spot) ? cityName : spot;
        CityManage cityManage = new CityManage();
        cityManage.setCityName(cityName);
        cityManage.setProvinces(provinces);
        cityManage.setShowCityName(showCityName);
        cityManage.setSpot(spot);
        cityManage.setLocation(location);
        cityManage.setLocationLatLng(locationLatLng);
        // Cities are counted by shown name and spots by spot, so choosing the same entry twice
        // adds no second row.
        int count = TextUtils.isEmpty(spot) ? dbOperate.queryCityManage(showCityName) : dbOperate.searchSpotManage(spot);
        if (count == 0) {
            dbOperate.saveCityManage(cityManage);
        } else if (!TextUtils.isEmpty(locationLatLng)) {
            // Only the non-null fields are written: the address and the coordinates.
            CityManage located = new CityManage();
            located.setLocation(location);
            located.setLocationLatLng(locationLatLng);
            dbOperate.updateCityManage(located, showCityName);
        }
        LogUtil.e("LocationActivity", showCityName + " " + provinces + " " + locationLatLng);

        // Reloaded from the database so the list includes a row saved just above.
        List<CityManage> cityManages = dbOperate.loadCityManages();
        // Stays at the first city if no row carries showCityName.
        int position = 0;
        for (int i = 0; i < cityManages.size(); i++) {
            if (showCityName.equals(cityManages.get(i).getShowCityName())) {
                position = i;
                break;
            }
        }
        // The weather screen gets the list and the selection from these static fields, not from
        // the intent.
        WeatherManagerFragment.mCityManageList = cityManages;
        WeatherManagerFragment.currentPosition = position;
        // The default is stored under the plain city name even for a spot, and a missing province
        // is stored as "" rather than null.
        SPUtils.putString(this, WeacConstants.DEFAULT_CITY_NAME, cityName);
        SPUtils.putString(this, WeacConstants.DEFAULT_PROVINCES, provinces == null ? "" : provinces);

        // An open weather screen is replaced by a new one for this city.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the picker, so Back from the weather screen does not come back here.
        finish();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The flag lets the stored callback run only once; it is set before the call.
        if (!permissionsManger.isSuccess()) {
            permissionsManger.setSuccess(true);
            permissionsManger.getPermissionCallbacks().onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showShortToast(this, "定位失败，请授予定位权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
