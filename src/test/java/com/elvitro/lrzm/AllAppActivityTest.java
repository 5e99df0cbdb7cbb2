/*
 * Drives AllAppActivity under Robolectric to check its two tabs: the first list (rv_tool,
 * AllAppAdapter) holds launcher apps that are not on the desktop, and the second (rv_add_tool,
 * AllAppDropAdapter) holds the desktop apps stored through WeatherDBOperate, in position order.
 * Each test seeds the shadow package manager with install() and the database with desktop() before
 * start() builds the activity. It then acts through menu(), tab(), tap() and the submit button,
 * and checks adapter data, stored rows via sorted() and positions(), started intents and toasts.
 * Tests that count posted AppInfoBean events register on the default EventBus, and tearDown
 * destroys the activity unless the test already did.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.lrzm.activities.AllAppActivity;
import com.elvitro.lrzm.adapter.AllAppAdapter;
import com.elvitro.lrzm.adapter.AllAppDropAdapter;
import com.elvitro.lrzm.adapter.AppAdapter;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.db.WeatherDBOperate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AllAppActivityTest {

    /**
     * Null until start() runs; tearDown tests it before touching activity, so a test that fails
     * early does not throw a second time there.
     */
    private ActivityController<AllAppActivity> controller;
    private AllAppActivity activity;
    /**
     * Receives every AppInfoBean posted after register(this); JUnit makes a new instance per test,
     * so it always starts empty.
     */
    private final List<AppInfoBean> posted = new ArrayList<>();

    @Subscribe
    public void onPosted(AppInfoBean bean) {
        posted.add(bean);
    }

    @After
    public void tearDown() {
        // The null check comes first so activity is never read when start() was not reached; tests
        // that destroyed the activity themselves are skipped here.
        if (controller != null && !activity.isDestroyed()) {
            controller.destroy();
        }
        // EventBus only logs a warning for a subscriber that was never registered, so tests that
        // never call register still pass through here.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void tabsListOtherAppsAndDesktopAppsInOrder() {
        install("com.a", "Alpha", false);
        install("com.b", "Beta", false);
        install("com.c", "Gamma", false);
        // Gamma is saved first with position 2 and Beta second with position 1, so the expected
        // order Beta, Gamma shows that the list follows position, not insertion order.
        desktop("com.c", "Gamma", 2);
        desktop("com.b", "Beta", 1);
        start();
        // Registered only after start(), so nothing posted while the activity is created lands in
        // posted.
        EventBus.getDefault().register(this);
        // Beta and Gamma are on the desktop, so only Alpha is left in the first tab.
        assertEquals(Arrays.asList("Alpha"), titles(tool().getData()));
        assertEquals(Arrays.asList("Beta", "Gamma"), titles(drop().getData()));
        assertNotNull(drop().getData().get(0).getIconDrawable());
        // isShown needs the view and all its parents to be visible, so it tracks which tab's page
        // is showing.
        assertTrue(view(R.id.rv_tool).isShown());
        tab(1);
        assertFalse(view(R.id.rv_tool).isShown());
        assertTrue(view(R.id.rv_add_tool).isShown());
        tab(0);
        assertTrue(view(R.id.rv_tool).isShown());
        // leaving without a change posts nothing and keeps the saved positions
        controller.pause().stop().destroy();
        assertTrue(posted.isEmpty());
        // Positions 1 and 2 are still the ones desktop() saved, because nothing moved.
        assertEquals(Arrays.asList(1, 2), positions());

        // a styled label is read as its text
        ResolveInfo styled = new ResolveInfo();
        styled.activityInfo = new ActivityInfo();
        styled.activityInfo.packageName = "com.d";
        styled.activityInfo.applicationInfo = new ApplicationInfo();
        styled.activityInfo.nonLocalizedLabel = new SpannableString("Delta");
        assertEquals("Delta", new AppInfoBean().getAllAppList(activity, Collections.singletonList(styled)).get(0).getTitle());
    }

    @Test
    public void addThenRemoveMovesAppsBetweenTabs() {
        install("com.a", "Alpha", false);
        install("com.b", "Beta", false);
        desktop("com.b", "Beta", 1);
        start();
        menu(R.id.tv_add);
        // Add mode is entered from the menu dialog, and the submit button's label changes to the
        // add wording.
        assertEquals("添加到桌面", text(R.id.action_submit));
        // Ticks Alpha, the only app in the first tab.
        row(R.id.rv_tool, 0).performClick();
        click(R.id.action_submit);
        assertTrue(tool().getData().isEmpty());
        // a new app is saved at position 0 until leaving renumbers the desktop
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(sorted()));
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(drop().getData()));
        // Checks that the stored row got one of AppAdapter.sysBagIds by looking for its number in
        // the array's text form.
        assertTrue(Arrays.toString(AppAdapter.sysBagIds).contains("" + sorted().get(0).getBagId()));

        tab(1);
        menu(R.id.tv_remove);
        assertEquals("从桌面移除", text(R.id.action_submit));
        // only the app ticked now goes, not the one ticked when it was added
        tap(R.id.rv_add_tool, 1);
        click(R.id.action_submit);
        // the other tab's list stays hidden
        assertFalse(view(R.id.rv_tool).isShown());
        assertEquals(Arrays.asList("Alpha"), titles(sorted()));
        assertEquals(Arrays.asList("Beta"), titles(tool().getData()));
        assertEquals(Arrays.asList("Alpha"), titles(drop().getData()));
        // After submitting, the title returns to the normal wording, so the mode has ended.
        assertEquals("全部应用", text(R.id.action_title));
    }

    @Test
    public void uninstallModeConfirmsAndBackLeavesModeFirst() {
        install("com.a", "Alpha", false);
        install("com.s", "System", true);
        start();
        menu(R.id.tv_delete);
        assertEquals("卸载应用", text(R.id.action_title));
        // System carries FLAG_SYSTEM, so uninstall mode lists only Alpha.
        assertEquals(Arrays.asList("Alpha"), titles(tool().getData()));
        row(R.id.rv_tool, 0).performClick();
        // Tapping a row in uninstall mode opens a confirm dialog; its btn_ok sends the delete
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, sent.getAction());
        // The app to remove is named by a package: URI on an ACTION_DELETE intent.
        assertEquals("package:com.a", sent.getDataString());

        // The first back press only leaves uninstall mode; the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("全部应用", text(R.id.action_title));
        assertTrue(view(R.id.action_menu).isShown());
        // the whole list again, the system app included
        assertEquals(Arrays.asList("Alpha", "System"), titles(tool().getData()));
        row(R.id.rv_tool, 0).performClick();
        // Out of the mode, a tap launches the app instead of asking to uninstall it.
        assertEquals("com.a", opened());

        // removed while in the mode: back shows what is left, and a system app cannot be uninstalled
        menu(R.id.tv_delete);
        // The package disappears while uninstall mode is still on.
        uninstall("com.a");
        activity.onBackPressed();
        assertEquals(Arrays.asList("System"), titles(tool().getData()));
        menu(R.id.tv_delete);
        // Only the system app is left, so the mode is refused with a toast and the menu button
        // stays visible.
        assertEquals("没有可卸载应用", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.action_menu).isShown());
        activity.onBackPressed();
        // With no mode active, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListsToastAndStayOutOfMode() {
        install("com.b", "Beta", false);
        desktop("com.b", "Beta", 1);
        start();
        menu(R.id.tv_add);
        // Beta is on the desktop and nothing else is installed, so the first tab is empty and add
        // mode is refused.
        assertEquals("没有可添加应用", ShadowToast.getTextOfLatestToast());
        menu(R.id.tv_delete);
        assertEquals("没有可卸载应用", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.action_menu).isShown());
        // out of the mode a desktop app opens again, no uninstall dialog
        tab(1);
        tap(R.id.rv_add_tool, 0);
        assertEquals("com.b", opened());

        // Remove mode with Beta ticked empties the desktop list, so the next remove request is
        // refused.
        menu(R.id.tv_remove);
        tap(R.id.rv_add_tool, 0);
        click(R.id.action_submit);
        menu(R.id.tv_remove);
        assertEquals("没有可移除应用", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.action_menu).isShown());
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void longPressDragReordersAndLeavingSavesPositions() {
        install("com.x", "X", false);
        install("com.y", "Y", false);
        install("com.z", "Z", false);
        desktop("com.x", "X", 1);
        desktop("com.y", "Y", 2);
        desktop("com.z", "Z", 3);
        start();
        EventBus.getDefault().register(this);
        tab(1);
        // a short tap still opens the app
        tap(R.id.rv_add_tool, 0);
        assertEquals("com.x", opened());

        // long press the first app, drag it below the last (short of the edge: no autoscroll)
        RecyclerView rv = (RecyclerView) view(R.id.rv_add_tool);
        View first = row(R.id.rv_add_tool, 0);
        // Worked case with rows 100 px tall and the first at top 0: y = 50 and end = 275, past the
        // middle of the third row at 250.
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        float end = y + first.getHeight() * 2.25f;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        // Holding the finger down while the looper runs lets the long press register before any
        // move.
        idleFor(300);
        // Moves in 10 px steps, running the looper after each so every move is handled before the
        // next one.
        for (float to = y + 10; to < end; to += 10) {
            touch(rv, MotionEvent.ACTION_MOVE, x, to);
            idle();
        }
        touch(rv, MotionEvent.ACTION_UP, x, end);
        // The longer wait lets the drop settle before the order is read.
        idleFor(1000);
        assertEquals(Arrays.asList("Y", "Z", "X"), titles(drop().getData()));

        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("Y", "Z", "X"), titles(sorted()));
        // Leaving renumbers the desktop from 0 in the dragged order and posts exactly one event.
        assertEquals(Arrays.asList(0, 1, 2), positions());
        assertEquals(1, posted.size());
    }

    @Test
    public void packageRemovedBroadcastRefreshesList() {
        install("com.a", "Alpha", false);
        install("com.b", "Beta", false);
        start();
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(tool().getData()));
        EventBus.getDefault().register(this);
        tab(1);
        // The broadcast arrives while the second tab is selected.
        uninstall("com.a");
        // The activity posts a bean naming the removed package.
        assertEquals("com.a", posted.get(0).getPackageName());
        // The hidden first tab is refreshed as well.
        assertEquals(Arrays.asList("Beta"), titles(tool().getData()));
        assertFalse(view(R.id.rv_tool).isShown());
    }

    /**
     * Registers a package with one launcher activity named pkg + ".Main", so a MAIN/LAUNCHER query
     * finds it under the given label.
     */
    private void install(String pkg, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // FLAG_SYSTEM marks the app as system, which the uninstall tests rely on to keep it out of
        // uninstall mode.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.nonLocalizedLabel = label;
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this MAIN/LAUNCHER filter the activity would be installed but not listed as a
        // launcher entry.
        pm.addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    /**
     * Removes the activity and the package, then sends the removal broadcast the activity listens
     * for; idle() delivers it before returning.
     */
    private void uninstall(String pkg) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.removeActivity(new ComponentName(pkg, pkg + ".Main"));
        pm.removePackage(pkg);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        idle();
    }

    /**
     * Writes a desktop row straight to the database; call it before start() so the activity reads
     * it when created. The class name matches the one install() registers.
     */
    private static void desktop(String pkg, String title, int position) {
        AppInfoBean bean = new AppInfoBean();
        bean.setPackageName(pkg);
        bean.setClassNames(pkg + ".Main");
        bean.setTitle(title);
        // Every seeded desktop app uses the first of AppAdapter.sysBagIds.
        bean.setBagId(AppAdapter.sysBagIds[0]);
        bean.setPosition(position);
        WeatherDBOperate.getInstance().saveAppBean(bean);
    }

    private void start() {
        // setup() runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(AllAppActivity.class).setup();
        activity = controller.get();
        // Advancing the main looper clock by 100 ms lets delayed work queued during setup run.
        idleFor(100);
    }

    /**
     * Moves the paused main looper's clock forward and runs every task that falls due in that
     * time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void tab(int index) {
        ((com.google.android.material.tabs.TabLayout) view(R.id.tabLayout)).getTabAt(index).select();
        idle();
    }

    /**
     * Opens the action menu dialog and clicks one choice, then clears the shadow's dialog record
     * so a later getLatestDialog() returns a dialog opened after this one.
     */
    private void menu(int choice) {
        click(R.id.action_menu);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
        ShadowDialog.reset();
    }

    private View row(int listId, int index) {
        // Pending layout runs first, since findViewHolderForAdapterPosition finds nothing for a
        // row that is not laid out yet.
        idle();
        return ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(index).itemView;
    }

    /** Finger down and up at once: a tap, not a long press. */
    private void tap(int listId, int index) {
        View row = row(listId, index);
        float y = row.getTop() + row.getHeight() / 2f;
        // DOWN and UP are sent back to back with no looper run in between, so no long-press
        // timeout can elapse; x = 10 lies inside the row's left edge.
        touch(view(listId), MotionEvent.ACTION_DOWN, 10, y);
        touch(view(listId), MotionEvent.ACTION_UP, 10, y);
        idle();
    }

    private static void touch(View list, int action, float x, float y) {
        // Down time and event time are both the current uptime, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch.
        return shadowOf(activity).getNextStartedActivity().getComponent().getPackageName();
    }

    private AllAppAdapter tool() {
        return (AllAppAdapter) ((RecyclerView) view(R.id.rv_tool)).getAdapter();
    }

    private AllAppDropAdapter drop() {
        return (AllAppDropAdapter) ((RecyclerView) view(R.id.rv_add_tool)).getAdapter();
    }

    /**
     * Reads every stored desktop row and sorts it in AppInfoBean's natural order, which the tests
     * expect to match stored positions.
     */
    private static List<AppInfoBean> sorted() {
        List<AppInfoBean> apps = WeatherDBOperate.getInstance().loadApps();
        Collections.sort(apps);
        return apps;
    }

    private static List<Integer> positions() {
        List<Integer> list = new ArrayList<>();
        for (AppInfoBean bean : sorted()) {
            list.add(bean.getPosition());
        }
        return list;
    }

    private static List<String> titles(List<AppInfoBean> beans) {
        List<String> list = new ArrayList<>();
        for (AppInfoBean bean : beans) {
            list.add(bean.getTitle());
        }
        return list;
    }
}
