/*
 * Robolectric tests of app-wide parts: the order in which ad network loaders run and fall back,
 * the ad switch that depends on the clock and a stored flag, the HTTP client and analytics setup
 * done at application start, JSON settings files shared under normalized names, and a ViewPager2
 * adapter that keeps page state when the screen is recreated. Most checks read ShadowLog rather
 * than the objects themselves. networks() clears the log and keeps only ad manager tags, while
 * messages() keeps INFO lines of one tag from the whole test. AdConstants.AD_TYPE is a mutable
 * static, so the ad test restores it in a finally block.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.adlibrary.AdConstants;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.lrzm.activities.SettingActivity;
import com.elvitro.lrzm.adapter.ViewPage2FragmentAdapter;
import com.elvitro.lrzm.common.MyPreferencesManager;
import com.elvitro.lrzm.common.MyPreferencesManager.JSONPreference;
import com.elvitro.lrzm.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.File;
import java.net.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Ads, analytics and JSON settings (the HTTP helpers are in HttpTest, the database in
 * DatabaseTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    /**
     * The Robolectric application of this test, used as the Context for preferences, files and ad
     * loads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // ---- ads

    @Test
    public void adLoadsTakeTheNamedNetworkAndFallBackOnce() {
        // AD_TYPE is a static that other tests also read, so its value is kept here and put back
        // at the end.
        int adType = AdConstants.AD_TYPE;
        // loadFeed takes an Activity rather than the application, so a fully set-up one is built
        // once for all feed calls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            AdConstants.AD_TYPE = AdConstants.GDT_TYPE;
            // The list holds one tag per matching log line. GDT first and then CSJ, with nothing
            // after, means the chosen network ran, the other one ran once as fallback, and the
            // chain stopped there.
            assertEquals("[GdtAdManager, CsjAdManager]", networks(() -> AdManager.getInstance().loadInteractionExpressAd(app)));
            assertEquals("[GdtAdManager, CsjAdManager]", networks(() -> AdManager.getInstance().loadSplash(app, null, null)));
            assertEquals("[GdtAdManager, CsjAdManager]", networks(() -> AdManager.getInstance().loadFeed(activity, "", 0, null)));
            // the reward network (KS) does not fall back
            assertEquals("[KSManager]", networks(() -> AdManager.getInstance().loadReward(app, null)));

            // With CSJ chosen, the same call runs the two networks in the opposite order.
            AdConstants.AD_TYPE = AdConstants.CSJ_TYPE;
            assertEquals("[CsjAdManager, GdtAdManager]", networks(() -> AdManager.getInstance().loadInteractionExpressAd(app)));
            // Under CSJ the reward load goes to CSJ alone, with no fallback to another network.
            assertEquals("[CsjAdManager]", networks(() -> AdManager.getInstance().loadReward(app, null)));

            // switched off: no load at all
            SPUtils.putBoolean(app, AdConstants.OPEN_EXPRESS_AD, false);
            // The stored OPEN_EXPRESS_AD flag is checked before any network is asked, so no
            // manager logs anything.
            assertEquals("[]", networks(() -> AdManager.getInstance().loadInteractionExpressAd(app)));
            // The first CSJ feed id doubles as the preferences key that switches feed loading off.
            SPUtils.putBoolean(app, AdConstants.CSJ_FEED_EXPRESS_ID[0], false);
            assertEquals("[]", networks(() -> AdManager.getInstance().loadFeed(activity, "", 0, null)));
        } finally {
            // Runs even when an assertion fails, so later tests see the original network.
            AdConstants.AD_TYPE = adType;
        }
    }

    /**
     * isOpen is true once the clock passes a fixed moment or once OPEN_AD_API is stored true. The
     * static isOpenAd only follows that stored flag.
     */
    @Test
    public void adSwitchDateRule() {
        // the date rule: more than 4 days after 2024-04-04 12:00
        boolean dateRule = System.currentTimeMillis() > java.sql.Timestamp.valueOf("2024-04-09 12:00:00").getTime();
        // The expected value is worked out from the same clock, so the assertion holds on either
        // side of the cut-off.
        assertEquals(dateRule, AdConstants.isOpen(app));
        // isOpenAd stays false even when the date rule alone makes isOpen true.
        assertFalse(AdConstants.isOpenAd);
        SPUtils.putBoolean(app, AdConstants.OPEN_AD_API, true);
        // After the flag is stored, isOpen is true whatever the clock says, and isOpenAd turns
        // true as well.
        assertTrue(AdConstants.isOpen(app));
        assertTrue(AdConstants.isOpenAd);
    }

    // ---- App start: OkGo and analytics

    @Test
    public void appSetsUpOkGoAndAnalyticsFollowTheScreens() {
        // App.onCreate has run for this test
        assertSame(app, OkGo.getInstance().getContext());
        // In OkGo, REQUEST_FAILED_READ_CACHE means the network is tried first and the cached reply
        // is used only when the request fails.
        assertEquals(CacheMode.REQUEST_FAILED_READ_CACHE, OkGo.getInstance().getCacheMode());
        // Failed requests are retried 4 times, and connecting gives up after 20000 ms, that is 20
        // s.
        assertEquals(4, OkGo.getInstance().getRetryCount());
        assertEquals(20000, OkGo.getInstance().getOkHttpClient().connectTimeoutMillis());
        // NO_PROXY makes requests ignore any system proxy.
        assertEquals(Proxy.NO_PROXY, OkGo.getInstance().getOkHttpClient().proxy());
        // messages() keeps only INFO lines, so the init line and the process-event line must be
        // the only INFO lines under this tag.
        assertEquals("[init appkey=YOUR_UMENG_APP_KEY channel=default deviceType=1, setProcessEvent true]",
                messages("UMConfigure").toString());

        // setup() runs onCreate, onStart and onResume, and pause() then runs onPause. Each
        // lifecycle call logs once to the analytics tag with the activity class name.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.pause();
        String name = SettingActivity.class.getName();
        assertEquals("[onResume " + name + ", onPause " + name + "]", messages("MobclickAgent").toString());
    }

    // ---- JSON settings

    @Test
    public void jsonSettingsShareTheirFile() throws Exception {
        // The leading and trailing spaces are dropped, slashes become dots and the empty segment
        // between "//" collapses. Both names therefore end up as the file user.prefs.a.settings.
        JSONPreference a = MyPreferencesManager.getJSONPreferences(app, " user/prefs//a ");
        JSONPreference b = MyPreferencesManager.getJSONPreferences(app, "user.prefs.a");
        // apply() here returns a boolean, unlike SharedPreferences.Editor.apply, and chaining the
        // puts writes all three keys in one go.
        assertTrue(a.edit().putString("name", "张三").putInt("age", 70).putBoolean("big", true).apply());
        assertTrue(new File(app.getFilesDir(), "user.prefs.a.settings").isFile());
        assertEquals("张三", b.getString("name", null));
        assertEquals(70, b.getInt("age", 0));
        assertTrue(b.getBoolean("big", false));

        // a null string deletes the key; a later write by b reaches a
        Thread.sleep(20);
        // Writing null for a string removes the key. The other keys stay, because the edit merges
        // into the file instead of replacing it.
        b.edit().putString("name", null).putLong("steps", 8000L).apply();
        JSONPreference c = MyPreferencesManager.getJSONPreferences(app, "user.prefs.a");
        // c is opened after b's write, so it reads the file as it now stands.
        assertNull(c.getString("name", null));
        assertEquals(70, c.getInt("age", 0));
        // a was made before b's write, yet it sees the new key, so reads are not served from a
        // snapshot taken when a was created.
        assertEquals(8000L, a.getLong("steps", 0));

        // the app's own file, named after the package
        JSONPreference mine = MyPreferencesManager.getMyJSONPreferences(app);
        // On a fresh file, first open defaults to true and the shortcut string to empty.
        assertTrue(mine.getFirstOpen());
        assertEquals("", mine.getShortcutString());
        mine.setFirstOpen(false);
        mine.setShortcutString("电话,短信");
        mine.setIndexLifeUrl("https://life.example/");
        // A null name gives the file named after the package, the same one that
        // getMyJSONPreferences uses.
        JSONPreference same = MyPreferencesManager.getJSONPreferences(app, null);
        assertTrue(new File(app.getFilesDir(), app.getPackageName() + ".settings").isFile());
        assertFalse(same.getFirstOpen());
        assertEquals("电话,短信", same.getShortcutString());
        assertEquals("https://life.example/", same.getIndexLifeUrl());
        // Setting null removes the key, so the getter then returns null.
        mine.setIndexLifeUrl(null);
        assertNull(MyPreferencesManager.getJSONPreferences(app, null).getIndexLifeUrl());
    }

    // ---- pager adapter

    /** A ViewPager2 of two pages with ids of their own, 10 and 20. */
    public static class Pages extends Fragment {
        /**
         * The pager is built in code, and its view id is what lets its state be saved and restored
         * when the activity is recreated.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewPager2 pager = new ViewPager2(inflater.getContext());
            // Android saves view state only for views that have an id, so without this the pager
            // could not bring back its pages.
            pager.setId(R.id.view_pager);
            // Passing this fragment makes the pages its child fragments. The second list gives
            // each page its own item id, one per fragment, in the same order.
            pager.setAdapter(new ViewPage2FragmentAdapter(this, Arrays.asList(new Page(), new Page()), Arrays.asList(10, 20)));
            return pager;
        }
    }

    /** A page with a text field. */
    public static class Page extends Fragment {
        /**
         * The layout must contain the et_input field that input() looks up.
         */
        public Page() {
            super(R.layout.activity_bullet_screen);
        }
    }

    // A page keeps what was typed in it when the screen is recreated.
    @Test
    public void pagerWithItsOwnIdsKeepsItsPagesWhenRecreated() {
        // AppCompatActivity provides the support FragmentManager that Pages needs.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the fragment at once, so the pager exists before input() searches for the
        // field.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Pages()).commitNow();
        input(host).setText("记住我");
        // After recreate the FragmentManager restores Pages and its child pages itself, so the
        // typed text can only survive through saved state.
        host.recreate();
        assertEquals("记住我", input(host).getText().toString());
    }

    private static EditText input(ActivityController<AppCompatActivity> host) {
        // ViewPager2 lays out and attaches its page fragments through posted work, so the main
        // looper is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Activity.findViewById searches the whole view tree, including the views of the
        // fragments.
        return host.get().findViewById(R.id.et_input);
    }

    // ---- helpers

    /** The ad networks that answered, in order, while the action ran. */
    private static String networks(Runnable action) {
        // Clearing first means only log lines from this action are counted.
        ShadowLog.clear();
        action.run();
        // Runs work posted to the main thread, so a fallback that is started asynchronously also
        // gets logged before the tags are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Tags such as GdtAdManager and CsjAdManager end in AdManager, while the reward
            // manager's tag is matched exactly. Any other tag is ignored.
            if (item.tag.endsWith("AdManager") || item.tag.equals("KSManager")) {
                tags.add(item.tag);
            }
        }
        // List.toString gives the "[a, b]" form that the assertions compare against.
        return tags.toString();
    }

    /**
     * The log is not cleared here, so lines from the whole test count, including those from
     * application start.
     */
    private static List<String> messages(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.INFO) {
                list.add(item.msg);
            }
        }
        return list;
    }
}
