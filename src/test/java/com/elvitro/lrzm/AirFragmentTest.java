/*
 * Robolectric tests of the air-quality screens against a local WeatherApiServer. Each test stores
 * cities with LitePal, opens a screen and lets the replies arrive. It then compares what the views
 * show with the same server's answer, fetched directly over HTTP. The shared static state in
 * WeatherManagerFragment is reset before every test. waitFor alternates sleeping with draining the
 * main looper, because replies reach the main thread from other threads. Values that depend on the
 * server come from fetch rather than constants.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.lrzm.activities.AirDetailsActivity;
import com.elvitro.lrzm.activities.ArticleBrowserActivity;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.fragment.AirFragment;
import com.elvitro.lrzm.fragment.WeatherManagerFragment;
import com.elvitro.lrzm.manager.WeatherManager;
import com.elvitro.lrzm.view.AirView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import weatherapi.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class AirFragmentTest {

    /**
     * Indexed by ISO day of week minus one, Monday first.
     */
    private static final String[] WEEKS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private WeatherApiServer server;

    @Before
    public void setUp() throws Exception {
        // fetch builds its URLs from the API_PROPERTY system property, so the server starts before
        // any test runs.
        server = WeatherApiServer.startForApp();
        // These fields are static and survive between tests in the same process. Clearing them
        // keeps one test's cities, position and loaded weather from leaking into the next.
        WeatherManagerFragment.mCityManageList = null;
        WeatherManagerFragment.currentPosition = 0;
        WeatherManagerFragment.weatherDataBean = null;
        WeatherManagerFragment.mManyWeatherDataBeans = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void secondPageOfMainActivityShowsTheCurrentCitysAir() throws Exception {
        city("北京", "北京", null);
        // setup() runs the activity through create, start and resume, so the fragments and their
        // views exist on return.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = airFragment(activity).getView();
        AirView gauge = page.findViewById(R.id.air_view);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // the replies wait on the main looper: the gauge shows its placeholder, the spinner runs
        assertEquals("暂无更新", gauge.getUpdate_time());
        assertEquals(0, gauge.getCreditValue());
        assertTrue(((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        RecyclerView days = page.findViewById(R.id.rv_5_day);
        // Waits for both the gauge value and the day list, which the checks below compare with the
        // v63 and v91 answers.
        waitFor(() -> gauge.getCreditValue() > 0 && days.getAdapter().getItemCount() > 0);
        // Advances the paused main clock by 300 ms, so work posted with a short delay after the
        // replies also runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The same query the page is expected to send, fetched here to get the expected values.
        JsonObject now = fetch("version=v63&city=北京&province=北京");
        JsonObject aqi = now.getAsJsonObject("aqi");
        String air = now.get("air").getAsString();
        assertEquals("北京", text(page, R.id.tv_title));
        assertEquals(Integer.parseInt(air), gauge.getCreditValue());
        assertEquals(aqi.get("update_time").getAsString(), gauge.getUpdate_time());
        assertEquals(now.get("air_tips").getAsString(), text(page, R.id.tv_air));

        RecyclerView cells = page.findViewById(R.id.rv_air);
        // Six pollutant cells, from PM2.5 first to CO last.
        assertEquals(6, cells.getAdapter().getItemCount());
        assertEquals("PM2.5", cell(cells, 0, R.id.tv_title));
        assertEquals(aqi.get("pm25").getAsString(), cell(cells, 0, R.id.tv_content));
        assertEquals(aqi.get("pm25_desc").getAsString(), cell(cells, 0, R.id.tv_state));
        assertEquals("CO", cell(cells, 5, R.id.tv_title));
        assertEquals(aqi.get("co").getAsString(), cell(cells, 5, R.id.tv_content));

        RecyclerView health = page.findViewById(R.id.rv_health);
        assertEquals(5, health.getAdapter().getItemCount());
        assertEquals("净化器", cell(health, 4, R.id.tv_title));
        assertEquals(aqi.get("jinghuaqi").getAsString(), cell(health, 4, R.id.tv_content));
        ImageView icon = health.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo);
        // Checks the resource the drawable was created from, since drawables themselves don't
        // compare by id.
        assertEquals(R.drawable.air_health_kouzhao, shadowOf(icon.getDrawable()).getCreatedFromResId());

        RecyclerView hours = page.findViewById(R.id.rv_24_hourly);
        // Row 0 is labelled 现在 and shows the current AQI. From row 1 on, time and value come from
        // the hours array at the same index.
        assertEquals("现在", cell(hours, 0, R.id.tv_time));
        assertEquals(air, cell(hours, 0, R.id.tv_air));
        JsonObject nextHour = now.getAsJsonArray("hours").get(1).getAsJsonObject();
        assertEquals(nextHour.get("hours").getAsString(), cell(hours, 1, R.id.tv_time));
        assertEquals(nextHour.get("aqinum").getAsString(), cell(hours, 1, R.id.tv_air));

        assertEquals("今天", cell(days, 0, R.id.tv_date));
        assertEquals("明天", cell(days, 1, R.id.tv_date));
        String date = fetch("version=v91&ext=hours,life,aqi&city=北京&province=北京")
                .getAsJsonArray("data").get(2).getAsJsonObject().get("date").getAsString();
        // The third day shows a weekday name. getValue is 1 for Monday to 7 for Sunday, so a
        // Wednesday gives WEEKS[2], 星期三.
        assertEquals(WEEKS[LocalDate.parse(date).getDayOfWeek().getValue() - 1], cell(days, 2, R.id.tv_date));

        // title bar, status bar, gauge background and icon follow the AQI level
        assertEquals(WeatherManager.getAirColor(air), ((ColorDrawable) page.findViewById(R.id.rl_title).getBackground()).getColor());
        assertEquals(WeatherManager.getAirColor(air), ((ColorDrawable) page.findViewById(R.id.v_state_bar).getBackground()).getColor());
        assertEquals(WeatherManager.getAirBackground(air), shadowOf(page.findViewById(R.id.fl_air_background).getBackground()).getCreatedFromResId());
        assertEquals(WeatherManager.getAirIcon(air), shadowOf(((ImageView) page.findViewById(R.id.iv_air)).getDrawable()).getCreatedFromResId());
        // The spinner must have stopped once all replies are shown.
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void locatedFirstCitySendsCoordinatesOtherCitiesTheirName() throws Exception {
        // the located first city keeps Shanghai's "lat:lng" under the name 北京
        city("北京", "北京", "31.23:121.47");
        city("天津", "天津", null);
        AirFragment fragment = hosted(new AirFragment());
        fragment.setUserVisibleHint(true);
        waitFor(() -> WeatherManagerFragment.weatherDataBean != null);
        // The reply for the located city names 上海, which shows the first city was requested by its
        // coordinates, not by its stored name.
        assertEquals("上海", WeatherManagerFragment.weatherDataBean.getCity());

        // position 1 keeps the parsed coordinates but is asked for by name
        WeatherManagerFragment.weatherDataBean = null;
        // With the bean cleared just above, the following waitFor can only pass on the reply for
        // this position.
        WeatherManagerFragment.currentPosition = 1;
        fragment.setUserVisibleHint(true);
        waitFor(() -> WeatherManagerFragment.weatherDataBean != null);
        assertEquals("天津", WeatherManagerFragment.weatherDataBean.getCity());
    }

    // Opened again, the weather screen's air page loads its city anew, by its coordinates.
    @Test
    public void airPageOfAWeatherScreenOpenedAgainLoadsItsCity() throws Exception {
        city("北京", "北京", "31.23:121.47");
        // Two openings in one test. Static state from the first MainActivity is still in place for
        // the second, which must load again anyway.
        for (int open = 0; open < 2; open++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
            View page = airFragment(activity).getView();
            AirView gauge = page.findViewById(R.id.air_view);
            waitFor(() -> "北京".equals(text(page, R.id.tv_title)) && gauge.getCreditValue() > 0);
            // The stored "31.23:121.47" is expected to be sent as lat 31.23 and lng 121.47.
            assertEquals(fetch("version=v63&lng=121.47&lat=31.23").get("air").getAsInt(), gauge.getCreditValue());
        }
    }

    @Test
    public void errorStopsSpinnerAndShowsMessageThenPullToRefreshLoadsAgain() throws Exception {
        city("广州", "广东", null);
        // With the server down, every request fails, which must stop the spinner and show the
        // network toast.
        server.stop();
        AirFragment fragment = hosted(new AirFragment());
        fragment.setUserVisibleHint(true);
        SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.swipeRefreshLayout);
        assertTrue(refresh.isRefreshing());
        // the main clock stands still, so the 1500 ms timer cannot be what stops the spinner
        waitFor(() -> !refresh.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        AirView gauge = fragment.getView().findViewById(R.id.air_view);
        assertEquals(0, gauge.getCreditValue());

        // Assigned back to the field so that tearDown stops this new server.
        server = WeatherApiServer.startForApp();
        refresh.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in a private field. Calling it directly does what
        // a pull gesture would trigger, and setRefreshing(true) first puts the spinner in the
        // state that gesture leaves it in.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> gauge.getCreditValue() > 0 && !refresh.isRefreshing());
        assertEquals(fetch("version=v63&city=广州&province=广东").get("air").getAsInt(), gauge.getCreditValue());
    }

    @Test
    public void detailsScreenShowsTheCityOfItsArguments() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.elvitro.lrzm", AirDetailsActivity.class.getName())
                .putExtra("city_name", "上海").putExtra("Street", "浦东新区").putExtra("longitude_latitude", "31.22:121.54");
        // city_name decides the city that is requested and Street the title that is shown, as the
        // assertions below check.
        AirDetailsActivity activity = Robolectric.buildActivity(AirDetailsActivity.class, intent).setup().get();
        AirView gauge = activity.findViewById(R.id.air_view);
        waitFor(() -> gauge.getCreditValue() > 0);
        // The details screen writes the shared static bean as well, as the air page does.
        assertEquals("上海", WeatherManagerFragment.weatherDataBean.getCity());
        assertEquals(fetch("version=v63&city=上海").get("air").getAsInt(), gauge.getCreditValue());
        assertEquals("浦东新区", text(activity.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void rankRowOpensTheNationalRanking() {
        AirFragment fragment = hosted(new AirFragment());
        // Needs no server: the click only starts another activity, which Robolectric records
        // instead of launching.
        fragment.getView().findViewById(R.id.ll_rank).performClick();
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ArticleBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://waptianqi.2345.com/h5/rank/index.html?source=air", next.getStringExtra("url"));
        assertEquals("全国空气排行榜", next.getStringExtra("title"));
    }

    private static void city(String name, String province, String latLng) {
        CityManage city = new CityManage();
        city.setCityName(name);
        city.setProvinces(province);
        city.setShowCityName(name);
        city.setLocationLatLng(latLng);
        // Saved through LitePal, then the whole table is reloaded into the static list, so every
        // city saved so far in the test is in the list the fragments read.
        city.save();
        WeatherManagerFragment.mCityManageList = LitePal.findAll(CityManage.class);
    }

    private static AirFragment airFragment(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AirFragment) {
                return (AirFragment) fragment;
            }
        }
        // Fails the test when MainActivity holds no AirFragment.
        throw new AssertionError("no AirFragment");
    }

    private static <T extends Fragment> T hosted(T fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() works on return;
        // android.R.id.content is the activity's content area.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cell(RecyclerView list, int position, int id) {
        // The row must be laid out, because findViewHolderForAdapterPosition gives null for rows
        // that are not bound on screen.
        return text(list.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Replies come from OkHttp threads: sleep and run the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, then one last check that fails the test
        // if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static JsonObject fetch(String query) throws Exception {
        StringBuilder url = new StringBuilder(System.getProperty(WeatherApiServer.API_PROPERTY)).append('?');
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=");
            // Each value is URL-encoded as UTF-8, so 北京 and the comma in hours,life,aqi reach the
            // server intact. Values must not contain = or &, since the query is split on them.
            url.append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8")).append('&');
        }
        try (InputStreamReader reader = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            // Every answer must be a JSON object, because getAsJsonObject throws otherwise.
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
