/*
 * Robolectric tests of the weather feature, run against a local WeatherApiServer that is started
 * before each test and stopped after it. They cover picking or locating a city in
 * LocationActivity, which saves LitePal CityManage rows and SPUtils defaults, and MainActivity
 * showing, speaking and failing to load the weather. They also test pure helpers: day and night
 * marks for 24 hours, air quality labels, isNight and dateToWeek. Expected values come from asking
 * the same server directly, so no weather data is hard-coded. waitFor and idle drive the paused
 * main looper while the replies arrive on other threads.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.elvitro.lrzm.activities.LocationActivity;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.adapter.Weather24HoursAdapter;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.bean.ManyWeatherDataBean;
import com.elvitro.lrzm.bean.Weather24HoursBean;
import com.elvitro.lrzm.bean.WeatherDataBean;
import com.elvitro.lrzm.common.WeacConstants;
import com.elvitro.lrzm.fragment.WeatherManagerFragment;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.util.DateUtil;
import com.elvitro.lrzm.util.SPUtils;
import com.elvitro.lrzm.util.play.SystemTTS;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server per test. Each test's requests go to it, and tearDown stops it.
     */
    private WeatherApiServer server;

    @Before
    public void setUp() throws Exception {
        // get() later reads the address of this server from the system property named by
        // API_PROPERTY.
        server = WeatherApiServer.startForApp();
        // These fields are static and outlive activities, so a city list or position left by an
        // earlier test would otherwise carry over.
        WeatherManagerFragment.mCityManageList = null;
        WeatherManagerFragment.currentPosition = 0;
        // The SystemTTS singleton is cleared by reflection so the page creates a new TextToSpeech.
        // That makes getLastTextToSpeechInstance return the page's engine.
        Field tts = SystemTTS.class.getDeclaredField("singleton");
        tts.setAccessible(true);
        tts.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosingACitySavesItOnceAndMakesItTheDefault() {
        // The search "杭" must match exactly one city, which pick() asserts, and tapping it starts
        // MainActivity.
        LocationActivity activity = pick(R.id.rv_city, "杭");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Picking the same city a second time must not add a second row, as cities() below shows.
        pick(R.id.rv_city, "杭州");
        // With no search, the first cell of the spot list is tapped.
        pick(R.id.rv_spot, null);

        // The rows keep the order in which they were saved, and cities that were picked have no
        // lat/lng.
        assertEquals("[杭州 浙江 杭州 null, 北京 北京 故宫 null]", cities());
        // Position 1 is the spot row, the last one chosen.
        assertEquals(1, WeatherManagerFragment.currentPosition);
        assertEquals("北京 北京", line(SPUtils.getString(app, WeacConstants.DEFAULT_CITY_NAME, ""),
                SPUtils.getString(app, WeacConstants.DEFAULT_PROVINCES, "")));
        // A picked city records 1002 here, while a located one records 1001, as the next test
        // checks.
        assertEquals(1002, CityManage.getLocationType());
    }

    @Test
    public void locatingSavesLatLngAndNoFixGivesAToast() throws Exception {
        // Permissions are granted so that the failure below comes only from every provider being
        // off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        LocationActivity failing = locate();
        assertEquals("定位失败，请检查定位权限和网络后重试", ShadowToast.getTextOfLatestToast());
        // No activity is started when locating fails, so the user stays on the location screen.
        assertNull(shadowOf(failing).getNextStartedActivity());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.2);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setAddressLine(0, "浙江省杭州市上城区");
        // The geocoder that LocationClient uses is given this address, so the result does not
        // depend on a real lookup.
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        locate();
        // "浙江省" is saved as "浙江" and "杭州市" as "杭州", with the suffixes dropped, and the fix is
        // stored as "latitude:longitude".
        assertEquals("[杭州 浙江 杭州 30.25:120.2]", cities());
        assertEquals(1001, CityManage.getLocationType());
        // The weather page then asks by coordinates.
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(page, R.id.tv_tem).endsWith("℃"));
        // The same v63 reply fetched by lng and lat must give the shown temperature, which proves
        // the page queried by coordinates and not by city name.
        assertEquals(get("version=v63&lng=120.2&lat=30.25").getTem() + "℃", text(page, R.id.tv_tem));
    }

    @Test
    public void weatherPageShowsTheCitysWeatherAndReadsIt() throws Exception {
        // Saves a row and the defaults so MainActivity opens on this city.
        saveCity("北京", "北京");
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(page, R.id.tv_tem).endsWith("℃"));
        // The city name is URL-encoded, as it must be for the server to see the same name.
        WeatherDataBean now = get("version=v63&city=" + URLEncoder.encode("北京", "UTF-8"));
        assertEquals(now.getTem() + "℃", text(page, R.id.tv_tem));
        assertEquals(now.getWea(), text(page, R.id.tv_wea));
        // The expected air label comes from running setAirStation on a spare TextView, instead of
        // copying its thresholds.
        TextView level = new TextView(app);
        WeatherManager.setAirStation(level, now.getAir());
        assertEquals(level.getText().toString(), text(page, R.id.tv_air));

        RecyclerView hours = page.findViewById(R.id.rv_24_hours);
        RecyclerView days = page.findViewById(R.id.rv_many_days);
        waitFor(() -> days.getAdapter().getItemCount() == 7 && hours.getAdapter().getItemCount() == 24);
        // A last idle lays out the lists, so findViewHolderForAdapterPosition in cell() finds the
        // first items.
        idle();
        // DayOfWeek runs from 1 for Monday to 7 for Sunday, so value - 1 indexes "一二三四五六日". For
        // example, if the day after tomorrow is a Sunday, the label is "周日".
        assertEquals("现在 今天 明天 周" + "一二三四五六日".charAt(LocalDate.now().plusDays(2).getDayOfWeek().getValue() - 1),
                line(cell(hours, 0), cell(days, 0), cell(days, 1), cell(days, 2)));
        assertEquals(6, ((RecyclerView) page.findViewById(R.id.rv_life_index)).getAdapter().getItemCount());
        page.findViewById(R.id.ll_city).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Speaks with Chinese speech; without it the voice button shows the dialog.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Chinese is made available first, then the page's init listener is fired as a success.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // at normal speed: the engine's rate 100
        Field params = TextToSpeech.class.getDeclaredField("mParams");
        params.setAccessible(true);
        // TextToSpeech.setSpeechRate stores the rate times 100 under "rate", so 100 means a rate
        // of 1.0.
        assertEquals(100, ((Bundle) params.get(tts)).getInt("rate"));
        page.findViewById(R.id.tv_voice).performClick();
        String spoken = shadowOf(tts).getLastSpokenText();
        // The spoken text starts with the city, then today's weather, then the current
        // temperature.
        assertTrue(spoken, spoken.startsWith("北京，今天" + now.getWea() + "，现在" + now.getTem() + "℃"));
        // reset() clears the language made available above, so the next init finds no Chinese
        // voice.
        ShadowTextToSpeech.reset();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        page.findViewById(R.id.tv_voice).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the engine reports a failed utterance from a thread of its own
        Thread engine = new Thread(() -> shadowOf(tts).getUtteranceProgressListener().onError("weatherId"));
        // The error callback is called on another thread. join() makes sure it has finished before
        // the main looper runs.
        engine.start();
        engine.join();
        // The dialog text changes only after this idle, so the error reaches the dialog through
        // the main thread.
        idle();
        assertEquals("播报失败，请检查语音设置", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void unknownCityOrServerDownGivesAToastAndThePageStays() throws Exception {
        // An unknown city with no province, so the server has no weather for it.
        saveCity("火星", "");
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Read before any reply, this is the text the field has when no weather was shown.
        String empty = text(page, R.id.tv_tem);
        waitFor(() -> "未找到该城市的天气数据".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is shown, but the city stays, the temperature is unchanged and the activity is
        // not finishing.
        assertEquals("火星 " + empty + " false", line(text(page, R.id.tv_city), text(page, R.id.tv_tem), "" + page.isFinishing()));

        // In a new process the page shows the default city.
        server.stop();
        // Clearing the static list makes the new page read its cities again, as a new process
        // would.
        WeatherManagerFragment.mCityManageList = null;
        saveCity("北京", "北京");
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("北京 " + empty + " false", line(text(down, R.id.tv_city), text(down, R.id.tv_tem), "" + down.isFinishing()));
    }

    @Test
    public void hoursAreDayBetweenSunriseAndSunsetOfTheirOwnDay() {
        // Traced from 17:00: 17 and 18 are day (before 19:00), 19 to 23 are night, 0 to 7 use
        // tomorrow and are night (7:00 is before 07:20), 8 to 15 are day, and 16 is night because
        // 16:00 is not before the 16:00 sunset.
        ManyWeatherDataBean today = day("05:30", "19:00"), tomorrow = day("07:20", "16:00");
        // From 17:00 across midnight: after 0:00 tomorrow's sunrise and sunset count, else today's.
        assertEquals("DDNNNNN" + "NNNNNNNN" + "DDDDDDDD" + "N", nights(today, tomorrow, 17));
        // Without a next day, the hours after midnight use today's times: 0 to 5 are night (5:00
        // is before 05:30) and 6 to 16 are day.
        assertEquals("DDNNNNN" + "NNNNNN" + "DDDDDDDDDDD", nights(today, null, 17));
        // From 0:00 the whole list is today.
        assertEquals("NNNNNN" + "DDDDDDDDDDDDD" + "NNNNN", nights(today, tomorrow, 0));
    }

    @Test
    public void airLevelsAndNight() {
        // Pairs of boundary values show the ranges: up to 50 is 优, 51 to 100 良, 101 to 150 轻度, 151
        // to 200 中度, 201 to 300 重度, and above 300 严重. A value that is not a number, such as "无",
        // gives 优.
        String[] aqi = {"50", "51", "100", "101", "150", "151", "200", "201", "300", "301", "无"};
        String[] labels = {"优", "良", "良", "轻度", "轻度", "中度", "中度", "重度", "重度", "严重", "优"};
        TextView textView = new TextView(app);
        for (int i = 0; i < aqi.length; i++) {
            WeatherManager.setAirStation(textView, aqi[i]);
            assertEquals(aqi[i], labels[i], textView.getText().toString());
        }
        // The default zone is global to the JVM, so it is restored in the finally block.
        TimeZone zone = TimeZone.getDefault();
        try {
            int[] hour = {5, 6, 17, 18, 23};
            boolean[] night = {true, false, false, true, true};
            for (int i = 0; i < hour.length; i++) {
                // Finds the zone offset that makes the local hour equal the wanted hour. For
                // example, with the UTC hour at 10 and a wanted hour of 5, (5 - 10 + 24) % 24 =
                // 19.
                int offset = (hour[i] - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
                // Offsets above 11 are shifted down by 24, so 19 becomes -5 and every offset stays
                // between -12 and +11 hours.
                TimeZone.setDefault(new SimpleTimeZone((offset > 11 ? offset - 24 : offset) * 3600000, "test"));
                // These cases make 5:00 and from 18:00 on night, and 6:00 and 17:00 day.
                assertEquals(hour[i] + ":00", night[i], WeatherManager.isNight());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dateToWeek() {
        // A string not in year-month-day form gives an empty name, which is why the expected line
        // ends with a space.
        assertEquals("星期四 星期日 星期一 ", line(DateUtil.dateToWeek("2024-04-04"), DateUtil.dateToWeek("2024-04-07"),
                DateUtil.dateToWeek("2025-12-29"), DateUtil.dateToWeek("04/04")));
    }

    private static LocationActivity locate() {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Tapping starts the location request, and idle lets its result reach the main thread
        // before the caller checks it.
        activity.findViewById(R.id.tv_location).performClick();
        idle();
        return activity;
    }

    /** Opens LocationActivity, searches when asked, and taps the first cell of the list. */
    private static LocationActivity pick(int list, String search) {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        if (search != null) {
            ((EditText) activity.findViewById(R.id.et_search)).setText(search);
            idle();
            // Asserting a single match ensures that the first cell is the city that was searched
            // for.
            assertEquals(1, ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount());
        }
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return activity;
    }

    private void saveCity(String name, String provinces) {
        CityManage city = new CityManage();
        city.setCityName(name);
        city.setProvinces(provinces);
        city.setShowCityName(name);
        city.save();
        SPUtils.putString(app, WeacConstants.DEFAULT_CITY_NAME, name);
        SPUtils.putString(app, WeacConstants.DEFAULT_PROVINCES, provinces);
    }

    /**
     * Asks the test server directly for the reply the page got, so the assertions compare with
     * live values.
     */
    private static WeatherDataBean get(String query) throws Exception {
        URL url = new URL(System.getProperty(WeatherApiServer.API_PROPERTY) + "?" + query);
        return new Gson().fromJson(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8), WeatherDataBean.class);
    }

    /** A day as Gson reads it from the weather reply. */
    private static ManyWeatherDataBean day(String sunrise, String sunset) {
        // Only sunrise and sunset are set. All other fields keep Gson's defaults.
        return new Gson().fromJson("{\"sunrise\":\"" + sunrise + "\",\"sunset\":\"" + sunset + "\"}", ManyWeatherDataBean.class);
    }

    /** Day (D) or night (N) of 24 hours from the given one, as setData marks them. */
    private String nights(ManyWeatherDataBean today, ManyWeatherDataBean tomorrow, int from) {
        // Hours are labelled like the server's hours, for example from 17 with i = 8 the label is
        // "01时".
        ArrayList<Weather24HoursBean> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(new Weather24HoursBean());
            hours.get(i).setHours(String.format("%02d时", (from + i) % 24));
        }
        // setData gets a copy of the list, but the beans themselves are shared, so the day and
        // night marks it sets can be read from hours.
        new Weather24HoursAdapter(app).setData(today, tomorrow, new ArrayList<>(hours), false, null);
        StringBuilder nights = new StringBuilder();
        for (Weather24HoursBean bean : hours) {
            nights.append(bean.isNight() ? 'N' : 'D');
        }
        return nights.toString();
    }

    private static String cities() {
        List<String> cities = new ArrayList<>();
        for (CityManage city : LitePal.findAll(CityManage.class)) {
            cities.add(line(city.getCityName(), city.getProvinces(), city.getShowCityName(), city.getLocationLatLng()));
        }
        return cities.toString();
    }

    private static String line(String... parts) {
        return String.join(" ", parts);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String cell(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_time)).getText().toString();
    }

    /** Lets the weather server's answers reach the main thread, for at most 5 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of 50 ms. Sleeping lets the server threads answer in real time, and
        // idle then runs whatever they posted.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checks once more, so a timeout fails with this assertion.
        assertTrue(condition.call());
    }

    private static void idle() {
        // Moves the paused main looper 20 ms ahead and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
