/*
 * Shows a compass screen: sensor events turn the dial and report pressure, a derived altitude and
 * a magnetic reading, while location callbacks fill in coordinates, address, altitude and a
 * weather summary. initView binds the views, asks for location permission and registers one shared
 * listener on the orientation, accelerometer, magnetic and pressure sensors. It starts locating at
 * once if permission is already recorded, otherwise the grant callback starts it later. The dial
 * has two writers, the orientation sensor directly and the accelerometer/magnetometer pair through
 * getValue, and both obey isLock. tvHpa is written by the pressure sensor and the weather
 * response, tvAltitude by the pressure sensor and last-known locations, and the coordinates by the
 * BDLocation result or, after it fails, by the platform location. Sensor and platform location
 * listeners are removed in onDestroyView.
 */
package com.elvitro.lrzm.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.LocationActivity;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.bean.WeatherDataBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.http.HttpApiManager;
import com.elvitro.lrzm.http.HttpAsyncTaskRequest;
import com.elvitro.lrzm.http.HttpConfig;
import com.elvitro.lrzm.http.HttpRequestListener;
import com.elvitro.lrzm.manager.EasyPermissionsManger;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.LocationUtli;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.MyUtil;
import com.elvitro.lrzm.util.SPUtils;
import com.elvitro.lrzm.view.CompassView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles its own clicks and EasyPermissions callbacks; permission results reach EasyPermissions
 * through onRequestPermissionsResult, which then calls onPermissionsGranted or onPermissionsDenied
 * here.
 */
public class CompassFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * All bound views are null until ButterKnife.bind runs in initView, so nothing may touch them
     * before that.
     */
    @BindView(R.id.tv_bright)
    TextView tvBright;
    @BindView(R.id.tv_lock)
    TextView tvLock;
    @BindView(R.id.miui)
    CompassView miui;
    @BindView(R.id.iv_wea_img)
    ImageView ivWeaImg;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_weather)
    LinearLayout llWeather;
    @BindView(R.id.tv_lat_text)
    TextView tvLatText;
    @BindView(R.id.tv_lat)
    TextView tvLat;
    @BindView(R.id.tv_long_text)
    TextView tvLongText;
    @BindView(R.id.tv_long)
    TextView tvLong;
    @BindView(R.id.tv_hpa)
    TextView tvHpa;
    @BindView(R.id.tv_altitude)
    TextView tvAltitude;
    @BindView(R.id.tv_magnetic_field)
    TextView tvMagneticField;


    /**
     * One listener instance receives every sensor type; a new one is created on each view creation
     * and captures that view's widgets.
     */
    private SensorEventListener sensorEventListener;
    private SensorManager sensorManager;
    /**
     * When true, sensor events stop moving the dial. It is reset to false every time the view is
     * created.
     */
    private boolean isLock = false; //是否锁定方向
    /**
     * Set by the BDLocation error callback and cleared on success; getLocaltion writes coordinates
     * only while it is true.
     */
    private boolean isLocationFail = false; //是否定位失败
    /**
     * Mirrors the BRIGHTNESS preference and the window's keep-screen-on flag.
     */
    private boolean isBrightness = false; //是否保持屏幕常亮


    /**
     * Last heading sent to the dial, in degrees, from either the orientation sensor or getValue.
     */
    private float val;
    /**
     * 3x3 rotation matrix used as shared scratch space: the magnetic readout and getValue both
     * overwrite it, on the same listener thread.
     */
    private float[] r = new float[9];
    /**
     * Working arrays for getValue; allocated in initView, then replaced by sensor value arrays as
     * accelerometer and magnetometer events arrive.
     */
    private float[] values1;
    private float[] gravity1;
    private float[] geomagnetic1;
    private float[] r1;


    /**
     * Latest accelerometer and magnetometer readings for the magnetic readout; null until the
     * first event of each kind, so that block waits for both.
     */
    private float[] gravity = null;
    private float[] geomagnetic = null;
    /**
     * Inclination matrix that getRotationMatrix fills alongside r; the magnetic readout reads its
     * second row.
     */
    private float[] I = new float[9];

    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Last platform location read by getLocaltion; the BDLocation error callback also falls back
     * to this field.
     */
    Location location;
    private EasyPermissionsManger permissionsManger;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);
        initView(view);
        return view;
    }

    /**
     * Fields must be bound before any view is touched. Sensors are registered on every view
     * creation and unregistered in onDestroyView.
     */
    protected void initView(@NonNull View view) {
        values1 = new float[3];
        gravity1 = new float[3];
        r1 = new float[9];
        geomagnetic1 = new float[3];
        ButterKnife.bind(this, view);

        permissionsManger = new EasyPermissionsManger();
        // The result decides which path starts locating: the isSuccess check at the end of this
        // method or the callback passed inside requestPermission.
        requestPermission();


        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        isLock = false;
        // The BRIGHTNESS key is written by the tv_bright click, so the window flag and button
        // state come back here on each view creation.
        isBrightness = SPUtils.getBoolean(getContext(), "BRIGHTNESS", false);
        if (isBrightness) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//添加属性
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //清除属性
        }
        tvBright.setSelected(isBrightness);
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                LogUtil.e("SensorManager", "我进来了" + event.sensor.getType());
                // Set only for orientation events, so the accelerometer/magnetometer path at the
                // end skips them.
                boolean isDirection = false; // 是否为方向传感器事件
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER: //加速仪
                        gravity = event.values;
                        break;
                    case Sensor.TYPE_ORIENTATION:
                        // While locked, orientation events still arrive but the dial keeps its
                        // last value.
                        if (!isLock) {
                            val = event.values[0];
                            miui.setVal(val);
                        }
                        isDirection = true;
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD: //磁力仪
                        geomagnetic = event.values;
                        break;
                    case Sensor.TYPE_PRESSURE:
                        // 获取当前压力值
                        float pressure = event.values[0];
                        // Pressure is rounded to two decimals before the altitude formula. At
                        // exactly 1013.25 hPa the result is 0. The dot is kept in every locale, so
                        // the text parses back.
                        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        decimalFormat.getRoundingMode();
                        double p = Double.parseDouble(decimalFormat.format(pressure));//返回的是String类型的
                        // For p = 900 hPa: (900/1013.25)^0.00019029… is about 1 − 0.00002255, so
                        // altitude is about 0.00002255 × 44330000 ≈ 1000. Lower pressure gives a
                        // larger value and pressure above 1013.25 a negative one.
                        double altitude = (1 - Math.pow((p / 1013.25), 0.00019029495718363463)) * 44330000;
                        tvAltitude.setText(decimalFormat.format(altitude));
                        //压强
                        tvHpa.setText(pressure + "hPa");
                        break;
                }
                // Runs on every event type, pressure and orientation included, once both readings
                // exist.
                if (gravity != null && geomagnetic != null) {
                    // When getRotationMatrix returns false the readout keeps its previous text.
                    if (SensorManager.getRotationMatrix(r, I, gravity, geomagnetic)) {
                        float gX = gravity[0];
                        float gY = gravity[1];
                        float gZ = gravity[2];

                        final float x = geomagnetic[0];
                        final float y = geomagnetic[1];
                        final float z = geomagnetic[2];
                        float magnitude_square = (I[3] * r[0] + I[4] * r[3] + I[5] * r[6]) * x
                                + (I[3] * r[1] + I[4] * r[4] + I[5] * r[7]) * y
                                + (I[3] * r[2] + I[4] * r[5] + I[5] * r[8]) * z;
                        tvMagneticField.setText(Math.round(magnitude_square) + ".0ut");
                    }
                }


                // Each accelerometer event runs getValue with the newest magnetometer array, so
                // the fused heading updates at the accelerometer's rate.
                if (!isDirection) {
                    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        geomagnetic1 = event.values;
                    }
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        gravity1 = event.values;
                        getValue();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                LogUtil.e("SensorManager", "我进不来了");
            }
        };

        // Orientation uses SENSOR_DELAY_GAME, a faster rate than the UI delay of the other three.
        // A device without a sensor gets null from getDefaultSensor, that registration has no
        // effect and its views keep their layout text.
        sensorManager.registerListener(
                sensorEventListener
                , sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
                , SensorManager.SENSOR_DELAY_GAME);//定义方向传感器


        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //加速仪
        sensorManager.registerListener(
                sensorEventListener
                , accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        Sensor mMagneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); //磁场传感器
        sensorManager.registerListener(
                sensorEventListener,
                mMagneticSensor,
                SensorManager.SENSOR_DELAY_UI);

        Sensor sensorPressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE); //压力
        sensorManager.registerListener(
                sensorEventListener
                ,
                sensorPressure,
                SensorManager.SENSOR_DELAY_UI);


        tvLock.setOnClickListener(this);
        tvBright.setOnClickListener(this);
        llWeather.setOnClickListener(this);
        tvLocation.setOnClickListener(this);


        // When permission is not recorded the prompt invites a tap, and onClick routes that tap
        // back to requestPermission.
        if (permissionsManger.isSuccess()) {
            location();
            registerLocationManager(getContext());
        } else {
            tvLocation.setText("点击授予定位权限");
        }

    }


    /**
     * Converts the accelerometer/magnetometer pair into an azimuth for the dial. Like the
     * TYPE_ORIENTATION branch, it leaves the dial alone while isLock is set.
     */
    public void getValue() {
        if (!isLock && gravity1 != null && geomagnetic1 != null) { //获取旋转矩阵
            SensorManager.getRotationMatrix(r, null, gravity1, geomagnetic1);
            SensorManager.getOrientation(r, values1);

            double azimuth = Math.toDegrees(values1[0]);
            // getOrientation gives azimuth in radians within [-π, π]; after conversion -90°
            // becomes 270°, so the dial gets 0 to 360.
            if (azimuth < 0) {
                azimuth += 360;
            }
            // Pitch and roll are only logged; the dial uses azimuth alone.
            double pitch = Math.toDegrees(values1[1]);
            double roll = Math.toDegrees(values1[2]);


            val = (float) azimuth;
            miui.setVal(val);
            LogUtil.e("Azimuth：", (int) azimuth + "\nPitch：" + (int) pitch + "\nRoll：" + (int) roll);
        }
    }


    /**
     * Shared by initView and the tv_location click; on grant it starts the same two location paths
     * as initView's success branch.
     */
    private void requestPermission() {
        permissionsManger.requestPermission(this, "获取天气、海拔、经纬度等数据，需要授权定位权限、读写存储权限，是否同意授权？", new EasyPermissionsManger.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted() {
                location();
                registerLocationManager(getContext());
            }
        }, EasyPermissionsManger.locationPerm);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // One call removes this listener from all four sensors. The next view registers a new one.
        sensorManager.unregisterListener(sensorEventListener);
        // locationListener is created only after locationManager is obtained, so a non-null
        // listener implies a manager to remove it from.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bright:
                // The new state is saved to preferences below so the next initView restores it.
                if (isBrightness) {
                    isBrightness = false;
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //清除属性
                } else {
                    isBrightness = true;
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//添加属性
                }
                SPUtils.putBoolean(getContext(), "BRIGHTNESS", isBrightness);
                tvBright.setSelected(isBrightness);
                break;
            case R.id.tv_lock:
                // The button text names the action the next tap performs.
                if (isLock) {
                    isLock = false;
                    tvLock.setText("锁定");
                } else {
                    isLock = true;
                    tvLock.setText("解锁");
                }
                break;
            case R.id.ll_weather:
                permissionsManger.requestPermission(this, "获取天气预报数据，需要授权定位权限、读写存储权限，是否同意授权？", new EasyPermissionsManger.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted() {
                        // With no saved cities the user picks a location first; otherwise the main
                        // weather screen opens.
                        if (DataUtils.isListEmpty(WeatherDBOperate.getInstance().loadCityManages())) {
                            startActivity(new Intent(getContext(), LocationActivity.class));
                        } else {
                            startActivity(new Intent(getContext(), MainActivity.class));
                        }
                    }
                }, EasyPermissionsManger.locationPerm);
                break;
            case R.id.tv_location:
                // Without permission the tap asks again; with it, only the BDLocation lookup
                // restarts and getLocaltion is not rerun.
                if (!permissionsManger.isSuccess()) {
                    requestPermission();
                } else {
                    tvLocation.setText("正在努力定位中...");
                    location();
                }
                break;
        }
    }

    /**
     * Called once permission is known; delegates to getLocaltion.
     */
    public void registerLocationManager(Context mContext) {
        getLocaltion();
    }


    private GpsStatus.NmeaListener mNmeaListener = new GpsStatus.NmeaListener() {
        public void onNmeaReceived(long timestamp, String nmea) {
            parseNmeaString(nmea);
        }
    };


    private void parseNmeaString(String nmea) {
        Log.e("parseNmeaString", nmea);
        if (nmea.startsWith("$")) {
            String[] tokens = nmea.split(",");
            String type = tokens[0];
            // GGA sentence: field 9 holds the altitude (AMSL)
            if (type.startsWith("$GPGGA") || type.startsWith("$GNGGA")) {
                String altitude = tokens[9];
                if (altitude.isEmpty())
                    return;      // Skip sentence with empty altitude field
            }
        }
    }


    /**
     * Each call starts a fresh LocationUtli lookup whose results come back through the callbacks
     * below.
     */
    private void location() {
        LocationUtli locationUtli = new LocationUtli();
        locationUtli.initLocation(getActivity(), new LocationUtli.LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                double lon = location.getLongitude();
                double lat = location.getLatitude();
                setLatLong(lon, lat);
                tvLocation.setText(location.getAddrStr());

                // Weather is requested for the saved default city and province, not the located
                // address; an empty name is still sent.
                String name = SPUtils.getString(getActivity(), "default_city_name", "");
                String provinces = SPUtils.getString(getActivity(), "default_provinces", "");
                // Clearing the flag stops later getLocaltion results from overwriting the
                // coordinates shown here.
                isLocationFail = false;
                getWeather(name, provinces);
            }

            @Override
            public void onReceiveError() {
                tvLocation.setText("获取地址失败，请点击重试");
                isLocationFail = true;
                String name = SPUtils.getString(getActivity(), "default_city_name", "");
                String provinces =  SPUtils.getString(getActivity(), "default_provinces", "");
                if (!TextUtils.isEmpty(name)) {
                    getWeather(name, provinces);
                }
                // This callback has no argument, so location is the fragment field from
                // getLocaltion; it is null when no last-known position was found.
                if (location != null) {
                    tvAltitude.setText(Math.round(location.getAltitude()) + "米");
                    setLatLong(location.getLongitude(), location.getLatitude());
                    Log.e("Map", "location:" + new Gson().toJson(location));
                }
            }

            @Override
            public void onClose() {

            }
        });
    }


    /**
     * The label comes from the sign, zero counting as north or east, while the number keeps its
     * sign and is rounded half-up to four places: -116.397468 is labelled west and shown as
     * -116.3975, 39.90923 north and 39.9092.
     */
    private void setLatLong(double longitude, double latitude) {
        if (latitude < 0) {
            tvLatText.setText("南纬");
        } else {
            tvLatText.setText("北纬");
        }

        if (longitude < 0) {
            tvLongText.setText("西经");
        } else {
            tvLongText.setText("东经");
        }


        BigDecimal bLat = new BigDecimal(latitude);
        latitude = bLat.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        BigDecimal bLong = new BigDecimal(longitude);
        longitude = bLong.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        tvLat.setText(latitude + ""); //纬度
        tvLong.setText(longitude + ""); //经度
    }


    /**
     * Builds the version, city and, when non-empty, province parameters, then fetches real-time
     * weather asynchronously.
     */
    private void getWeather(String name, String province) {
        Map<String, Object> map = new HashMap<>();
        map.put("version", "v63");
        map.put("city", name);
        if (!TextUtils.isEmpty(province))
            map.put("province", province);
        Log.e("Map", "getRealTimeWeather:" + new Gson().toJson(map));
        HttpAsyncTaskRequest.onWeatherGet(getActivity(), new HttpConfig.Builder().setMapParameter(map).setUrl(HttpApiManager.TQ_REAL_TIME_API).build(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object jsonObject) {
                Log.e("Map", "getRealTimeWeather:" + jsonObject);
                // The response is cast to String before parsing, so the listener must deliver raw
                // JSON text.
                WeatherDataBean weatherBean = new Gson().fromJson((String) jsonObject, WeatherDataBean.class);
                // 解析Gson解析请求的实时天气对象
                if (weatherBean != null) {
                    Log.e("mAirBeanM", "" + weatherBean.getCity());
                    // Replaces the pressure sensor's text with the service's value.
                    tvHpa.setText(weatherBean.getPressure() + "hPa");
                    if (weatherBean.getTem() != null) {
                        tvWeather.setText(weatherBean.getTem() + WeatherDataBean.getTemSymbol() + " " + weatherBean.getWea());
                    }

                    // The icon is shown on every parsed response, chosen from the wea_img code and
                    // whether it is night.
                    ivWeaImg.setVisibility(View.VISIBLE);
                    ivWeaImg.setImageResource(MyUtil.getWeatherImage(weatherBean.getWea_img(), WeatherManager.isNight()));
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    public void getLocaltion() {
        //GPS开启时取GPS最后位置，否则用网络定位
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fetched once and kept so that onDestroyView can remove updates from the same manager.
        if (locationManager == null) {
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        }


        // With GPS enabled only the last GPS position is read; no updates are requested.
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) { //是否为GPS位置控制器
            location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            if (location != null) {
                // Coordinates are replaced only after the BDLocation lookup has failed; altitude
                // is written either way.
                if (isLocationFail) {
                    setLatLong(location.getLongitude(), location.getLatitude());
                }
                tvAltitude.setText(Math.round(location.getAltitude()) + "米"); //拿位置海拔高度
                Log.e("Map", "location:" + new Gson().toJson(location));
            }
        } else {
            if (locationListener == null) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location loc) {
                        if (loc != null) {
                            Log.e("sulikali", "Location changed : Lat: "
                                    + loc.getLatitude() + " Lng: " + loc.getLongitude());
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {

                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };
            }
            // Asks for network updates at most every 3,000,000 ms (50 minutes) with no distance
            // threshold; the listener only logs, so the display comes from the last-known position
            // read next.
            locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 3000000, 0, locationListener);
            location = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
            if (location != null) {   //如果Location不为null的话就获得经纬度和海拔
                Log.e("Map", "location:" + new Gson().toJson(location));
                if (isLocationFail) {
                    setLatLong(location.getLongitude(), location.getLatitude());
                }
                tvAltitude.setText(Math.round(location.getAltitude()) + "米"); //拿位置海拔高度
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the platform result to EasyPermissions, which calls back into this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.e("EasyPermissionsManger", "onPermissionsGranted");
        // The flag is set before the stored callback runs, so a repeated grant report does not
        // start locating twice.
        if (!permissionsManger.isSuccess()) {
            permissionsManger.setSuccess(true);
            permissionsManger.getPermissionCallbacks().onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only logs; nothing is retried here.
        LogUtil.e("EasyPermissionsManger", "onPermissionsDenied");
    }
}
