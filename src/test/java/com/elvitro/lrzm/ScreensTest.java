/*
 * Drives four screens under Robolectric on the main looper's clock: click performs a click and
 * then idles the looper, and idle advances the clock so delayed tasks and animations run.
 * Flashlight tests register shadow cameras and read torch mode for camera "1" through
 * ShadowCameraManager. Banner tests pause the choreographer and move the clock to measure
 * translationX, and check that SPUtils keeps the text under "BULLET". Settings and web page tests
 * check started intents, the service dialog, the clipboard and the ProgressWebView's
 * WebChromeClient callbacks.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvitro.lrzm.activities.ArticleBrowserActivity;
import com.elvitro.lrzm.activities.BulletScreenActivity;
import com.elvitro.lrzm.activities.FlashlightActivity;
import com.elvitro.lrzm.activities.SettingActivity;
import com.elvitro.lrzm.util.SPUtils;
import com.elvitro.lrzm.view.ProgressWebView;
import com.elvitro.userlibrary.ArticleBrowserActivitys;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Flashlight, scrolling banner, settings and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The banner shows this text when nothing is saved or the input is blank.
     */
    private static final String DEFAULT_BULLET = "手持弹幕，行走的弹幕";

    // ---- flashlight

    /** Camera "0" has no flash, camera "1" has one. */
    private static CameraManager addCameras(boolean withFlash) {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" never has a flash and is added first, so the screen must pass over it to a
        // camera with FLASH_INFO_AVAILABLE; the torch checks therefore read "1".
        shadowOf(manager).addCamera("0", camera(false));
        if (withFlash) {
            shadowOf(manager).addCamera("1", camera(true));
        }
        return manager;
    }

    private static CameraCharacteristics camera(boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return c;
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOffAndBlinksSos() {
        CameraManager manager = addCameras(true);
        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        Activity activity = controller.get();
        assertEquals("手电筒", text(activity, R.id.action_title));
        View light = activity.findViewById(R.id.cb_flash_light);

        // Each tap on the frame toggles the torch and the selected state of cb_flash_light
        // together.
        click(activity, R.id.fl_flash_light);
        assertTrue(shadowOf(manager).getTorchMode("1"));
        assertTrue(light.isSelected());
        click(activity, R.id.fl_flash_light);
        assertFalse(shadowOf(manager).getTorchMode("1"));
        assertFalse(light.isSelected());

        // SOS: on, off, on ... every 500 ms until tapped again
        click(activity, R.id.fl_sos);
        assertTrue(activity.findViewById(R.id.cb_sos).isSelected());
        assertTrue(shadowOf(manager).getTorchMode("1"));
        // SOS steps are 500 ms: on at the tap, off at 500, on again at 1000.
        idle(500);
        assertFalse(shadowOf(manager).getTorchMode("1"));
        idle(500);
        assertTrue(shadowOf(manager).getTorchMode("1"));
        click(activity, R.id.fl_sos);
        assertFalse(activity.findViewById(R.id.cb_sos).isSelected());
        // Two more seconds after SOS is stopped show that no blink left pending turns the torch
        // back on.
        idle(2000);
        assertFalse(shadowOf(manager).getTorchMode("1"));

        // leaving with the light on turns it off; back closes
        click(activity, R.id.fl_flash_light);
        assertTrue(shadowOf(manager).getTorchMode("1"));
        click(activity, R.id.action_back);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity while the light is on turns the torch off.
        assertFalse(shadowOf(manager).getTorchMode("1"));
    }

    @Test
    public void flashlightWithoutFlashSaysSo() {
        addCameras(false);
        Activity activity = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        click(activity, R.id.fl_flash_light);
        assertEquals("当前设备没有闪光灯", ShadowToast.getTextOfLatestToast());
        // The reset keeps the second check from passing on the first toast.
        ShadowToast.reset();
        click(activity, R.id.fl_sos);
        assertEquals("当前设备没有闪光灯", ShadowToast.getTextOfLatestToast());
        // Without a flash, SOS doesn't get its selected state either.
        assertFalse(activity.findViewById(R.id.cb_sos).isSelected());
    }

    // ---- scrolling banner

    @Test
    public void bannerScrollsSavesTypedTextAndTogglesBars() {
        // frames run only as the clock is advanced here
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(BulletScreenActivity.class).setup().get();
        TextView bullet = activity.findViewById(R.id.tv_bullet);
        assertEquals(DEFAULT_BULLET, bullet.getText().toString());
        // right to left, restarting after length * 1 s
        idle(20);
        // After 20 ms the scroll animation has started, giving a starting position.
        float start = bullet.getTranslationX();
        idle(1000);
        float oneSecond = bullet.getTranslationX();
        assertTrue(oneSecond < start);
        // The default text has 10 characters, so one loop takes 10 s; after 11 s in all, the
        // banner is back where it was at 1 s, within 1 pixel.
        idle(10 * 1000);
        assertEquals(oneSecond, bullet.getTranslationX(), 1f);

        EditText input = activity.findViewById(R.id.et_input);
        // The spaces around the text are trimmed before it is shown and saved.
        input.setText("  新年快乐  ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(10);
        assertEquals("新年快乐", bullet.getText().toString());
        assertEquals("新年快乐", SPUtils.getString(activity, "BULLET", null));
        // New text restarts the scroll from the right, so it sits farther right than the position
        // at one second.
        assertTrue(bullet.getTranslationX() > oneSecond);

        // the saved text comes back on the next start
        ActivityController<BulletScreenActivity> second = Robolectric.buildActivity(BulletScreenActivity.class).setup();
        // A second instance reads the saved text back through SPUtils when it starts.
        Activity again = second.get();
        assertEquals("新年快乐", text(again, R.id.tv_bullet));
        // 发送 sends as the keyboard's Done does
        ((EditText) again.findViewById(R.id.et_input)).setText("晚安，好梦");
        click(again, R.id.btn_submit);
        assertEquals("晚安，好梦", text(again, R.id.tv_bullet));
        assertEquals("晚安，好梦", SPUtils.getString(again, "BULLET", null));

        // a tap hides and shows the input bar and the back button together
        click(activity, R.id.background);
        // Taps go to the first instance, which is still alive; both bars change visibility
        // together.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.action_back).getVisibility());
        click(activity, R.id.background);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_back).getVisibility());

        // leaving ends the endless scrolling
        second.pause().stop().destroy();
        // After destroy, two readings one second apart must be equal, proving the animation was
        // cancelled.
        TextView left = again.findViewById(R.id.tv_bullet);
        idle(1000);
        float stopped = left.getTranslationX();
        idle(1000);
        assertEquals(stopped, left.getTranslationX(), 0f);
    }

    @Test
    public void bannerBlankTextFallsBackToDefault() {
        // A blank entry replaces the old saved text with the default, both on screen and in
        // storage.
        SPUtils.putString(RuntimeEnvironment.getApplication(), "BULLET", "旧的");
        Activity activity = Robolectric.buildActivity(BulletScreenActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_input);
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(DEFAULT_BULLET, text(activity, R.id.tv_bullet));
        assertEquals(DEFAULT_BULLET, SPUtils.getString(activity, "BULLET", null));
    }

    // ---- settings

    @Test
    public void settingsOpenSystemSettingsAgreementsAndService() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.tv_system_setting);
        // The system settings screen is opened through Settings.ACTION_SETTINGS.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        click(activity, R.id.tv_privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleBrowserActivitys.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is built from the captured intent; it uses a text zoom of 250, where
        // ArticleBrowserActivity keeps 100.
        Activity page = Robolectric.buildActivity(ArticleBrowserActivitys.class, privacy).setup().get();
        assertEquals("隐私政策", text(page, R.id.action_title));
        WebView web = ((ProgressWebView) page.findViewById(R.id.pr_webview)).getWebView();
        assertEquals(SettingActivity.PRIVACY_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(250, web.getSettings().getTextZoom());

        click(activity, R.id.tv_agreement);
        // The agreement opens the same browser page, told apart only by its title extra.
        assertEquals("用户协议", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        click(activity, R.id.tv_service);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without touching the clipboard.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(clipboard.getPrimaryClip());

        click(activity, R.id.tv_service);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirm copies the service address, closes the dialog and shows a toast.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("service@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- web pages

    @Test
    public void webPageLoadsUrlShowsTitleAndProgress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleBrowserActivity.class)
                .putExtra("url", "https://page.example/a.html").putExtra("title", "空气排行");
        Activity activity = Robolectric.buildActivity(ArticleBrowserActivity.class, intent).setup().get();
        ProgressWebView view = activity.findViewById(R.id.progressWebView);
        WebView web = view.getWebView();
        assertEquals("https://page.example/a.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("空气排行", text(activity, R.id.action_title));
        assertEquals(100, web.getSettings().getTextZoom());

        ProgressBar bar = progressBar(view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress below 100 keeps the bar visible, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // a given title is kept when the page sends its own
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        assertEquals("空气排行", text(activity, R.id.action_title));

        click(activity, R.id.action_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageWithoutTitleShowsThePageTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleBrowserActivity.class)
                .putExtra("url", "https://page.example/b.html");
        Activity activity = Robolectric.buildActivity(ArticleBrowserActivity.class, intent).setup().get();
        WebView web = ((ProgressWebView) activity.findViewById(R.id.progressWebView)).getWebView();
        // Without a title extra the title starts empty and is filled by the page's own title.
        assertEquals("", text(activity, R.id.action_title));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面标题");
        assertEquals("页面标题", text(activity, R.id.action_title));
    }

    // ---- helpers

    private static ProgressBar progressBar(ProgressWebView view) {
        // The bar is found by type among the direct children, and the test fails if none is there.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) view.getChildAt(i);
            }
        }
        throw new AssertionError("no progress bar");
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a listener is attached, so a view left unwired fails
        // here; idle then runs the work the click posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // idleFor moves the clock forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
