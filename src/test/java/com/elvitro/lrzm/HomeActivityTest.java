/*
 * Robolectric tests of the launcher's home screen, a ViewPager whose page 0 is contacts, page 1 is
 * the home page of six tiles and later pages hold eight tiles each, with one dot per page.
 * Installed apps are faked through the shadow package manager as MAIN/LAUNCHER resolve infos, and
 * stored tiles are seeded through WeatherDBOperate. Tests cover which tiles are stored on first
 * run, which intent each tap starts, the exit dialog, the rebuild after an AppInfoBean post, and
 * restoring a page from saved state. Every started HomeActivity is recorded and destroyed in
 * tearDown.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.adlibrary.AdConstants;
import com.elvitro.lrzm.activities.AllAppActivity;
import com.elvitro.lrzm.activities.FlashlightActivity;
import com.elvitro.lrzm.activities.HomeActivity;
import com.elvitro.lrzm.activities.LocationActivity;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.activities.SettingActivity;
import com.elvitro.lrzm.adapter.AppAdapter;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.bean.CityManage;
import com.elvitro.lrzm.bean.ConfigBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.fragment.AppFragment;
import com.elvitro.lrzm.fragment.ContactFragment;
import com.elvitro.lrzm.fragment.HomeFragment;
import com.elvitro.lrzm.util.SystemCallUtils;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Filled by start() and emptied only by destruction in tearDown.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // HomeActivity and ContactFragment stay on the static EventBus until destroyed.
        for (ActivityController<HomeActivity> c : started) {
            // Each screen runs its lifecycle down to destroy in order, so its subscribers leave
            // the bus.
            c.pause().stop().destroy();
        }
    }

    // A fresh start shows the contacts page and the home page with the built-in tiles.
    @Test
    public void freshStartShowsContactsAndHomeTiles() {
        // With no apps installed, the ten built-in tiles fill the home page with six and page 2
        // with four.
        HomeActivity a = start();
        assertTrue(page(a, 0) instanceof ContactFragment);
        assertTrue(page(a, 1) instanceof HomeFragment);
        // The screen opens on the home page, not on contacts.
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals(Arrays.asList("电话", "短信", "联系人", "相册", "相机", "日历"), shown(page(a, 1)));
        assertEquals(Arrays.asList("天气预报", "手电筒", "全部应用", "设置"), shown(page(a, 2)));
    }

    @Test
    public void firstRunStoresTilesOnceWithWechatFirst() {
        // A launcher app that matches no built-in title takes the first tile, pushing 日历 onto page
        // 2.
        install("微信", "com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        HomeActivity a = start();
        assertEquals(Arrays.asList("微信", "电话", "短信", "联系人", "相册", "相机"), shown(page(a, 1)));
        assertEquals(Arrays.asList("日历", "天气预报", "手电筒", "全部应用", "设置"), shown(page(a, 2)));
        List<AppInfoBean> stored = WeatherDBOperate.getInstance().loadApps();
        // After sorting by AppInfoBean's own order, the non-built-in row comes first. The other
        // eight rows are the first eight built-in titles; 全部应用 and 设置 are shown but never stored.
        Collections.sort(stored);
        assertEquals(9, stored.size());
        assertEquals(0, stored.get(0).getSystem());
        for (int i = 1; i < 9; i++) {
            assertEquals(AppAdapter.titleArray[i - 1], stored.get(i).getTitle());
            assertEquals(1, stored.get(i).getSystem());
        }
        // The config flag is raised after the first store, so the second start below stores
        // nothing more and the count stays 9.
        assertEquals(1, WeatherDBOperate.getConfigModel().getIsUpdate());
        // one dot per page, the home page's selected
        LinearLayout dots = a.findViewById(R.id.ll_point);
        assertEquals(3, dots.getChildCount());
        assertEquals(1, selectedDot(a));
        // WeChat is not built in: it shows its own icon, and opens its own package and class
        ImageView icon = tile(a, "微信").findViewById(R.id.iv_photo);
        assertNotNull(icon.getDrawable());
        ActivityInfo wechat = SystemCallUtils.getResolvePackMap(a).get("com.tencent.mm").activityInfo;
        // Matches the resource the drawable was built from against the app's own icon, proving the
        // tile uses the app icon.
        assertEquals(shadowOf(wechat.loadIcon(a.getPackageManager())).getCreatedFromResId(), shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(a, "微信");
        // The tap launches the app by the package and class from its resolve info.
        assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), next(a).getComponent());

        start();
        assertEquals(9, WeatherDBOperate.getInstance().loadApps().size());
    }

    @Test
    public void tileTapsOpenTheirTargets() {
        // 短信 binds to the app labelled 信息 and 相册 to the one labelled 图库, showing the alternate
        // labels. 相机 matches by its own label.
        install("信息", "msg.app", "msg.app.Main");
        install("图库", "gallery.app", "gallery.app.Main");
        install("相机", "camera.app", "camera.app.Main");
        HomeActivity a = start();
        // a built-in tile bound to an app keeps its own icon
        ImageView icon = tile(a, "短信").findViewById(R.id.iv_photo);
        // Although 短信 is bound to msg.app, the tile keeps its built-in drawable.
        assertEquals(R.drawable.icon_duanxin, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(a, "电话");
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // 电话 opens the dialer with an empty tel: uri.
        assertEquals("tel:", dial.getDataString());
        tap(a, "短信");
        assertEquals(new ComponentName("msg.app", "msg.app.Main"), next(a).getComponent());
        tap(a, "联系人");
        // With no contacts app installed, the tap starts an intent whose selector carries the
        // contacts category.
        assertTrue(next(a).getSelector().hasCategory(Intent.CATEGORY_APP_CONTACTS));
        tap(a, "相册");
        assertEquals(new ComponentName("gallery.app", "gallery.app.Main"), next(a).getComponent());
        tap(a, "相机");
        assertEquals(new ComponentName("camera.app", "camera.app.Main"), next(a).getComponent());
        tap(a, "日历");
        assertTrue(next(a).getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
        tap(a, "天气预报");
        // With no city stored, 天气预报 opens LocationActivity; once a city exists it opens
        // MainActivity instead.
        assertEquals(LocationActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, "手电筒");
        assertEquals(FlashlightActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, "全部应用");
        assertEquals(AllAppActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, "设置");
        assertEquals(SettingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void appClickWithoutBoundAppUsesSystemScreens() {
        HomeActivity a = start();
        // click() builds a built-in bean with no package, so each tile falls back to the system
        // screen for its category.
        click(a, "短信");
        assertTrue(next(a).getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
        click(a, "相册");
        assertTrue(next(a).getSelector().hasCategory(Intent.CATEGORY_APP_GALLERY));
        click(a, "相机");
        // 相机 falls back to a fixed component rather than a category selector.
        assertEquals(new ComponentName("com.android.camera", "com.android.camera.Camera"), next(a).getComponent());
        CityManage city = new CityManage();
        city.setCityName("北京");
        WeatherDBOperate.getInstance().saveCityManage(city);
        click(a, "天气预报");
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // Each built-in tile binds to the installed app labelled like it (or its alternate label).
    @Test
    public void builtInTilesBindToTheirOwnApps() {
        // Labels in titleArray order, using the alternate labels 信息, 通讯录 and 图库 for 短信, 联系人 and
        // 相册. Each one gets the package pkg.<label>.
        String[] labels = {"电话", "信息", "通讯录", "图库", "相机", "日历", "天气预报", "手电筒", "全部应用", "设置"};
        for (String label : labels) {
            install(label, "pkg." + label, "pkg." + label + ".Main");
        }
        Context ctx = RuntimeEnvironment.getApplication();
        // The installed list is read before the tiles are built.
        SystemCallUtils.getAppList(ctx);
        // Splitting two before the end makes the two ranges cover every title together, e.g. with
        // ten titles, 0–8 and 8–10.
        int split = AppAdapter.titleArray.length - 2;
        List<AppInfoBean> tiles = new ArrayList<>(new AppInfoBean().getHsysList(ctx, 0, split));
        tiles.addAll(new AppInfoBean().getHsysList(ctx, split, AppAdapter.titleArray.length));
        for (int i = 0; i < labels.length; i++) {
            assertEquals(AppAdapter.titleArray[i], tiles.get(i).getTitle());
            assertEquals(AppAdapter.titleArray[i], "pkg." + labels[i], tiles.get(i).getPackageName());
            assertEquals(1, tiles.get(i).getSystem());
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        HomeActivity a = start();
        back(a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first back only opens the dialog; cancelling dismisses it and leaves the screen
        // running.
        assertEquals("您确定退出简用桌面？", text(dialog, R.id.tv_content));
        assertEquals("退出", text(dialog, R.id.btn_ok));
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        back(a);
        dialog = ShadowDialog.getLatestDialog();
        // The open-ad counter is read before leaving, to check that leaving lowers it by one.
        int adCounter = AdConstants.getOpenAd(a);
        SecurityManager old = System.getSecurityManager();
        // The exit button ends the process through System.exit. This manager turns the exit check
        // into a SecurityException so the test run survives, and allows every other permission
        // check so installing it succeeds.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.btn_ok).performClick();
            // Reached only if no exit was attempted.
            fail("退出 ends the process");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so later tests run without the throwing manager.
            System.setSecurityManager(old);
        }
        // The screen was finishing and the counter was lowered before the exit call was cut short.
        assertTrue(a.isFinishing());
        assertEquals(adCounter - 1, AdConstants.getOpenAd(a));
    }

    @Test
    public void postedAppInfoBeanRebuildsAndShowsLastPage() {
        HomeActivity a = start();
        for (int i = 1; i <= 5; i++) {
            // Positions 21 to 25 place the five new tiles after the stored built-ins.
            save("新应用" + i, 20 + i);
        }
        // A posted AppInfoBean makes HomeActivity rebuild its pages. Fifteen tiles fill home with
        // six and page 2 with eight, leaving 设置 alone on page 3.
        EventBus.getDefault().post(new AppInfoBean());
        idle();
        assertEquals(4, pager(a).getAdapter().getCount());
        // After the rebuild, the pager moves to the last page and its dot is the selected one.
        assertEquals(3, pager(a).getCurrentItem());
        assertEquals(3, selectedDot(a));
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_point)).getChildCount());
        assertEquals(Collections.singletonList("设置"), shown(page(a, 3)));
    }

    // 6 tiles: the home page only; 14: home + one page of 8; 22: home + two pages of 8.
    @Test
    public void everyPageShowsItsOwnTiles() {
        ConfigBean config = WeatherDBOperate.getConfigModel();
        // With the flag set, start stores no built-in tiles, so the only tiles are the saved apps
        // plus 全部应用 and 设置.
        config.setIsUpdate(1);
        config.saveOrUpdate("id = ?", "" + config.getId());
        for (int total : new int[]{6, 14, 22}) {
            // Clears the previous round's rows so each total starts empty.
            for (AppInfoBean old : WeatherDBOperate.getInstance().loadApps()) {
                WeatherDBOperate.getInstance().deleteApp(old);
            }
            List<String> expected = new ArrayList<>();
            // stored in reverse, shown by position
            for (int i = total - 2; i >= 1; i--) {
                save("应用" + i, i);
                expected.add(0, "应用" + i);
            }
            expected.add("全部应用");
            expected.add("设置");
            HomeActivity a = start();
            // The contacts and home pages, plus enough pages of eight for the rest: 6 gives
            // 2+(7/8)=2, 14 gives 2+15/8=3, and 22 gives 2+23/8=4.
            int pages = 2 + (total - 6 + 7) / 8;
            assertEquals(pages, pager(a).getAdapter().getCount());
            assertEquals(expected.subList(0, 6), shown(page(a, 1)));
            for (int p = 2; p < pages; p++) {
                // Page p starts after the home page's six: page 2 at 6, page 3 at 14. Math.min
                // trims the last page to the total.
                int from = 6 + (p - 2) * 8;
                assertEquals("page " + p + " of " + total, expected.subList(from, Math.min(from + 8, total)), shown(page(a, p)));
            }
        }
    }

    // A page that the system rebuilds from its saved state, after the process died, keeps its tiles.
    @Test
    public void pageRebuiltFromSavedStateKeepsItsTiles() {
        // Two built-in tiles, 电话 and 短信. The first gets a drawable icon, and the page must still
        // show both after restoring.
        ArrayList<AppInfoBean> tiles = new ArrayList<>(new AppInfoBean().getHsysList(RuntimeEnvironment.getApplication(), 0, 2));
        tiles.get(0).setIconDrawable(new ColorDrawable());
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, AppFragment.getInstance(tiles)).commitNow();
        Bundle saved = new Bundle();
        // Saves the host and its fragments' state, as the system does before killing the process.
        host.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // A round trip through a Parcel serializes the bundle for real, so the restore cannot
        // reuse the original objects.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // A new host restored from the bundle makes the fragment manager recreate the AppFragment
        // from its saved state.
        AppCompatActivity again = Robolectric.buildActivity(AppCompatActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        idle();
        assertEquals(Arrays.asList("电话", "短信"), shown(again.getSupportFragmentManager().getFragments().get(0)));
    }

    private HomeActivity start() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        // Lets delayed work from startup run before the screen is used.
        idle();
        return c.get();
    }

    private static void idle() {
        // Moves the clock forward 100 ms, so tasks posted with a short delay run too, not just
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void install(String label, String pkg, String cls) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        // The label is taken from nonLocalizedLabel, which is what tiles are matched against.
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getPackageManager()).installPackage(packageInfo);
        // Registered for MAIN with the launcher category, so the app shows up in launcher queries.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    private static void save(String title, int position) {
        AppInfoBean bean = new AppInfoBean();
        bean.setTitle(title);
        // Package and class derive from the position, e.g. pkg3 and pkg3.Main. The position also
        // fixes the display order.
        bean.setPackageName("pkg" + position);
        bean.setClassNames("pkg" + position + ".Main");
        bean.setPosition(position);
        bean.setIcon(AppAdapter.iconArray[0]);
        bean.setBagId(AppAdapter.sysBagIds[0]);
        WeatherDBOperate.getInstance().saveAppBean(bean);
    }

    private static ViewPager pager(HomeActivity a) {
        return a.findViewById(R.id.view_pager);
    }

    private static Fragment page(HomeActivity a, int index) {
        // getView on the result must not be null, so this relies on getItem returning the page the
        // pager already holds.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager(a).getAdapter()).getItem(index);
    }

    /**
     * Titles of the tiles a page shows, in order.
     */
    private static List<String> shown(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.rv_tool);
        List<String> titles = new ArrayList<>();
        // Only attached child views are read, so a tile outside the laid-out rows would be missed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static void tap(HomeActivity a, String title) {
        tile(a, title).performClick();
    }

    private static View tile(HomeActivity a, String title) {
        // Starts at page 1, skipping the contacts page. It fails the test when no page shows the
        // title.
        for (int p = 1; p < pager(a).getAdapter().getCount(); p++) {
            RecyclerView rv = page(a, p).getView().findViewById(R.id.rv_tool);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View item = rv.getChildAt(i);
                if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                    return item;
                }
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * A built-in tile bound to no app, as the all-apps lists pass it.
     */
    private static void click(HomeActivity a, String title) {
        AppInfoBean bean = new AppInfoBean();
        bean.setTitle(title);
        bean.setSystem(1);
        // Calls the click handler directly with a bean that has a title and the system flag but no
        // package.
        AppFragment.appClick(a, bean);
    }

    private static Intent next(HomeActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Fails at once when the tap started nothing.
        assertNotNull(intent);
        return intent;
    }

    private static int selectedDot(HomeActivity a) {
        ViewGroup dots = a.findViewById(R.id.ll_point);
        // Drawables inflated from one resource share a ConstantState, so identity picks out the
        // selected dot. It returns -1 when none is selected and fails if two are.
        Object selected = a.getDrawable(R.drawable.point_selected).getConstantState();
        int found = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (dots.getChildAt(i).getBackground().getConstantState() == selected) {
                assertEquals("one selected dot", -1, found);
                found = i;
            }
        }
        return found;
    }

    private static void back(HomeActivity a) {
        // Only the key-down event is sent, and it is enough to open the exit dialog.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
