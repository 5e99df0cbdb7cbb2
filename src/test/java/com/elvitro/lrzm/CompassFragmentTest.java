/*
 * Hosts CompassFragment in a bare AppCompatActivity under Robolectric and checks the compass dial,
 * its lock, the keep-screen-on toggle, pressure and altitude, magnetic field strength, the
 * location line with coordinates, and the weather line. Sensors are added with sensor() before
 * start() and fed with send(). The last GPS fix and the geocoder's reply are set with setFix() and
 * address(). A WeatherApiServer started for each test answers the fragment's weather request, and
 * fetch() asks it directly for the expected values. Replies produced off the main thread are
 * awaited with waitFor, which polls while running the main looper.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.location.LocationClient;
import com.elvitro.lrzm.activities.LocationActivity;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.fragment.CompassFragment;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.MyUtil;
import com.elvitro.lrzm.util.SPUtils;
import com.elvitro.lrzm.view.CompassView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {

    /**
     * Both permissions are granted together and passed together to onRequestPermissionsResult.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Sensors are added through this Application's sensor service, and its location service is
     * given the fix along with the host's.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server is started before each test and stopped after it.
     */
    private WeatherApiServer server;
    private AppCompatActivity host;
    private View view;

    @Before
    public void setUp() throws Exception {
        // fetch() reads the server's base address from the WeatherApiServer.API_PROPERTY system
        // property.
        server = WeatherApiServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dialFollowsOrientationAndFieldSensorsAndLocks() {
        Sensor orientation = sensor(Sensor.TYPE_ORIENTATION);
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        start(null);
        CompassView dial = view.findViewById(R.id.miui);
        send(orientation, 123f, 0, 0);
        // An orientation event's first value is shown on the dial as it is.
        assertEquals(123f, dial.getVal(), 0.001);
        // phone flat, magnetic north along its x axis: it points west, -90° shown as 270°
        send(magnetic, 20f, 0f, -40f);
        // Gravity lies only along z, so the phone is flat.
        send(accelerometer, 0f, 0f, 9.81f);
        assertEquals(270f, dial.getVal(), 0.5);

        click(R.id.tv_lock);
        assertEquals("解锁", text(R.id.tv_lock));
        // While locked, an orientation event leaves the dial at 270.
        send(orientation, 10f, 0, 0);
        assertEquals(270f, dial.getVal(), 0.5);
        // magnetic north along the y axis: 0°, but the lock holds the dial
        send(magnetic, 0f, 20f, -40f);
        send(accelerometer, 0f, 0f, 9.81f);
        assertEquals(270f, dial.getVal(), 0.5);
        click(R.id.tv_lock);
        assertEquals("锁定", text(R.id.tv_lock));
        send(orientation, 45f, 0, 0);
        // After unlocking, the dial follows orientation again at once.
        assertEquals(45f, dial.getVal(), 0.001);
    }

    @Test
    public void keepScreenOnToggleIsKeptForTheNextView() {
        start(null);
        assertFalse(keptOn());
        // Turning it on sets FLAG_KEEP_SCREEN_ON on the host window and stores BRIGHTNESS as true.
        click(R.id.tv_bright);
        assertTrue(keptOn());
        assertTrue(view.findViewById(R.id.tv_bright).isSelected());
        assertTrue(SPUtils.getBoolean(app, "BRIGHTNESS", false));

        // A new host and fragment read BRIGHTNESS back, so the flag and the selected state are on
        // from the start.
        start(null);
        assertTrue(keptOn());
        assertTrue(view.findViewById(R.id.tv_bright).isSelected());
        click(R.id.tv_bright);
        assertFalse(keptOn());
        assertFalse(view.findViewById(R.id.tv_bright).isSelected());
    }

    @Test
    public void pressureGivesAltitudeAndFieldStrengthWaitsForBothSensors() {
        Sensor pressure = sensor(Sensor.TYPE_PRESSURE);
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensor(Sensor.TYPE_MAGNETIC_FIELD);
        start(null);
        // a locale that writes a decimal comma
        Locale locale = Locale.getDefault();
        // The event is sent inside the German locale and both texts are set then, so the dots
        // expected below show that formatting does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            send(pressure, 950.5f);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("950.5hPa", text(R.id.tv_hpa));
        // The altitude derived from 950.5 hPa is shown with two decimals.
        assertEquals("539.30", text(R.id.tv_altitude));

        send(magnetic, 0f, 20f, -40f);
        // A magnetic reading alone shows no strength until an accelerometer reading has also
        // arrived.
        assertEquals("--", text(R.id.tv_magnetic_field));
        send(accelerometer, 0f, 0f, 9.81f);
        // |(0, 20, -40)| = 44.7
        assertEquals("45.0ut", text(R.id.tv_magnetic_field));
    }

    @Test
    public void withoutPermissionTheHintThenTheGrantShowsAddressAndCoordinates() throws Exception {
        start(fix(39.90469, 116.40736, 43.6));
        // The geocoder's answer is set after start, since the address is only looked up after the
        // grant.
        address("北京市东城区景山前街4号");
        assertEquals("点击授予定位权限", text(R.id.tv_location));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(((TextView) hint.findViewById(R.id.tv_content)).getText().toString().contains("需要授权定位权限"));

        // Robolectric shows no system permission dialog, so the grant is applied to the shadow app
        // and the result is passed to the fragment by hand, with request code 200.
        hint.findViewById(R.id.btn_ok).performClick();
        shadowOf(app).grantPermissions(LOCATION);
        CompassFragment fragment = (CompassFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.onRequestPermissionsResult(200, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> text(R.id.tv_location).equals("北京市东城区景山前街4号"));
        assertEquals("北纬", text(R.id.tv_lat_text));
        // 39.90469 is shown to four decimals as 39.9047, and 116.40736 as 116.4074.
        assertEquals("39.9047", text(R.id.tv_lat));
        assertEquals("东经", text(R.id.tv_long_text));
        assertEquals("116.4074", text(R.id.tv_long));
    }

    @Test
    public void noAddressShowsTheSystemFixAndATapRetries() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        // An empty geocoder answer makes the address fail while the fix is still shown.
        address(null);
        start(fix(-12.04637, -77.04279, 154.4));
        waitFor(() -> text(R.id.tv_location).equals("获取地址失败，请点击重试"));
        assertEquals("南纬", text(R.id.tv_lat_text));
        // A negative latitude keeps its sign and takes the south label; a negative longitude takes
        // the west label.
        assertEquals("-12.0464", text(R.id.tv_lat));
        assertEquals("西经", text(R.id.tv_long_text));
        assertEquals("-77.0428", text(R.id.tv_long));
        // The fix's altitude of 154.4 is shown as a whole number of metres.
        assertEquals("154米", text(R.id.tv_altitude));

        address("上海市黄浦区人民大道");
        // The next fix is set on the application's location service only.
        setFix(app, fix(31.23041, 121.47376, 4));
        view.findViewById(R.id.tv_location).performClick();
        // The waiting text appears at once, before any reply.
        assertEquals("正在努力定位中...", text(R.id.tv_location));
        waitFor(() -> text(R.id.tv_location).equals("上海市黄浦区人民大道"));
        assertEquals("北纬", text(R.id.tv_lat_text));
        assertEquals("31.2304", text(R.id.tv_lat));
        assertEquals("121.4738", text(R.id.tv_long));
    }

    @Test
    public void weatherLineShowsTheDefaultCityAndOpensLocationThenMain() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        address("北京市东城区景山前街4号");
        // no city chosen yet: the empty city is answered for the caller's own city
        start(fix(39.90469, 116.40736, 43.6));
        // The weather icon becoming visible marks that the weather reply has been applied.
        waitFor(() -> view.findViewById(R.id.iv_wea_img).getVisibility() == View.VISIBLE);
        // The same server is asked with the query the fragment is expected to send, so expected
        // values come from the same data.
        JsonObject own = fetch("version=v63&city=");
        // No pressure sensor exists here, so the pressure text comes from the weather reply.
        assertEquals(own.get("pressure").getAsString() + "hPa", text(R.id.tv_hpa));
        assertEquals(own.get("tem").getAsString() + "℃ " + own.get("wea").getAsString(), text(R.id.tv_weather));

        SPUtils.putString(app, "default_city_name", "北京");
        SPUtils.putString(app, "default_provinces", "北京");
        start(fix(39.90469, 116.40736, 43.6));
        waitFor(() -> view.findViewById(R.id.iv_wea_img).getVisibility() == View.VISIBLE);
        JsonObject now = fetch("version=v63&city=北京&province=北京");
        assertEquals(now.get("tem").getAsString() + "℃ " + now.get("wea").getAsString(), text(R.id.tv_weather));
        // Compares the resource id the icon was created from with the one MyUtil.getWeatherImage
        // picks for the reply's wea_img and the current night flag.
        assertEquals(MyUtil.getWeatherImage(now.get("wea_img").getAsString(), WeatherManager.isNight()),
                shadowOf(((ImageView) view.findViewById(R.id.iv_wea_img)).getDrawable()).getCreatedFromResId());

        click(R.id.ll_weather);
        // With no CityManage row saved, the weather line opens LocationActivity.
        assertEquals(LocationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        CityManage city = new CityManage();
        city.setCityName("北京");
        city.setProvinces("北京");
        city.save();
        click(R.id.ll_weather);
        // Once a CityManage row for the city is saved, the same click opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    // The sensor and location listeners go with the view: a new view registers again, none stays.
    @Test
    public void listenersGoWithTheView() {
        shadowOf(app).grantPermissions(LOCATION);
        // One orientation sensor means the fragment holds exactly one sensor listener.
        sensor(Sensor.TYPE_ORIENTATION);
        // with a last fix, the location stand-in asks for no updates of its own
        start(fix(39.90469, 116.40736, 43.6));
        LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        // GPS off: network updates are asked for
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FragmentManager fragments = host.getSupportFragmentManager();
        CompassFragment fragment = (CompassFragment) fragments.findFragmentById(android.R.id.content);
        // Detach then attach destroys the fragment's view and builds a new one.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Exactly one listener of each kind shows the old view's registrations were dropped when
        // the new view registered.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        fragments.beginTransaction().remove(fragment).commitNow();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // Removing the fragment leaves no sensor or location listener behind.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    /** Hosts a new CompassFragment in a plain activity, as the README's start does; fix: the system's last GPS fix. */
    private void start(Location fix) {
        // Each call builds a new host, so a second start() also gets a fresh window whose flags
        // keptOn() reads.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        setFix(app, fix);
        // The fix is set on both the application's and the activity's location service, so it is
        // found through either context.
        setFix(host, fix);
        CompassFragment fragment = new CompassFragment();
        // commitNow adds the fragment at once, so its view exists when getView() is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        view = fragment.getView();
    }

    /**
     * Only GPS is enabled and the given fix becomes its last known location; null leaves no fix.
     */
    private static void setFix(Context context, Location fix) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static Location fix(double latitude, double longitude, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** What the Geocoder of the location stand-in answers; null: no address. */
    private void address(String line) {
        // The reply carries a single address line; null makes the geocoder answer an empty list.
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(line == null
                ? Collections.<Address>emptyList() : Collections.singletonList(address));
    }

    /**
     * The sensor must be added before start() so the fragment finds it when it registers.
     */
    private Sensor sensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /**
     * Delivers one event with the given values straight to every listener registered for sensors
     * on the application's sensor manager.
     */
    private void send(Sensor sensor, float... values) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    private boolean keptOn() {
        // Reads the keep-screen-on bit from the host window's layout flags.
        return (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private void click(int id) {
        view.findViewById(id).performClick();
        // Running the looper lets work posted by the click finish before the test reads the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Replies come from other threads: sleep and run the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 polls of 50 ms, about five seconds, running the looper each time so posted
        // replies are applied.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails the test when the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    private static JsonObject fetch(String query) throws Exception {
        StringBuilder url = new StringBuilder(System.getProperty(WeatherApiServer.API_PROPERTY)).append('?');
        for (String pair : query.split("&")) {
            // The limit of 2 keeps a value that itself contains '='; "city=" gives an empty value.
            String[] kv = pair.split("=", 2);
            // Values are URL-encoded as UTF-8 because city names are not ASCII; keys are appended
            // as written, and a trailing '&' is left on the URL.
            url.append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8")).append('&');
        }
        // try-with-resources closes the stream after the reply is parsed as one JSON object.
        try (InputStreamReader reader = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
