/*
 * Torch screen built on CameraManager: on create it picks the first camera with a flash, and when
 * none exists both buttons only show a toast. The light button flips isLightOn and sets the torch
 * directly; SOS posts sosRunnable, which toggles the torch every SOS_INTERVAL and reposts itself
 * until stopSos removes it. The two modes exclude each other: pressing light stops SOS first, and
 * starting SOS clears isLightOn. showState repaints both buttons after each change.
 */
package com.elvitro.lrzm.activities;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;

/**
 * The "手电筒" tile: the light button turns the torch on and off, SOS blinks it until tapped again.
 * Leaving the screen turns the torch off.
 */
public class FlashlightActivity extends BaseActivity {

    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_bag)
    ImageView ivBag;
    @BindView(R.id.cb_flash_light)
    ImageView cbFlashLight;
    @BindView(R.id.background)
    LinearLayout background;
    @BindView(R.id.cb_sos)
    ImageView cbSos;
    @BindView(R.id.fl_flash_light)
    FrameLayout flFlashLight;
    @BindView(R.id.fl_sos)
    FrameLayout flSos;

    /**
     * On and off time of one SOS blink, in ms.
     */
    private static final long SOS_INTERVAL = 500;

    private CameraManager cameraManager;
    /**
     * The first camera with a flash unit; null when there is none.
     */
    private String cameraId;
    /**
     * The light button is on.
     */
    private boolean isLightOn;
    /**
     * True from the SOS tap until stopSos, while sosRunnable keeps reposting itself.
     */
    private boolean isSosOn;
    /**
     * Current torch state while SOS blinks.
     */
    private boolean isTorchOn;
    /**
     * Created on the main thread with the activity, so blink runs happen on the UI thread, in turn
     * with the clicks that change the flags.
     */
    private final Handler handler = new Handler();
    private final Runnable sosRunnable = new Runnable() {
        @Override
        public void run() {
            // Inverts isTorchOn, which setTorch keeps in step; starting from off, the torch goes
            // on at 0 ms, off at 500 ms, on at 1000 ms, and so on.
            setTorch(!isTorchOn);
            handler.postDelayed(this, SOS_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);
        ButterKnife.bind(this);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);
        actionTitle.setText("手电筒");

        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        cameraId = findFlashCamera();
        showState();

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flFlashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFlash()) {
                    return;
                }
                // SOS is stopped first (torch off), then the new isLightOn is applied; e.g. a tap
                // during SOS, where isLightOn is false, ends blinking and lights the torch.
                stopSos();
                isLightOn = !isLightOn;
                setTorch(isLightOn);
                showState();
            }
        });
        flSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFlash()) {
                    return;
                }
                if (isSosOn) {
                    stopSos();
                } else {
                    // If the light button had the torch on, isTorchOn is true, so the first blink
                    // run turns it off and blinking goes on from there.
                    isLightOn = false;
                    isSosOn = true;
                    // Posted rather than called, so the first toggle happens on the next loop pass
                    // and later ones every 500 ms.
                    handler.post(sosRunnable);
                }
                showState();
            }
        });
    }

    /**
     * Returns the id of the first camera that reports a flash unit, or null.
     */
    private String findFlashCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE may be null, so Boolean.TRUE.equals treats a missing key as
                // no flash.
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            // On an access failure the search stops and null is returned, so the screen behaves as
            // if there were no flash.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Says so with a toast when the device has no flash.
     */
    private boolean hasFlash() {
        if (cameraId == null) {
            ToastUtil.showShortToast(this, "当前设备没有闪光灯");
            return false;
        }
        return true;
    }

    private void setTorch(boolean on) {
        // Records the requested state before the call; the SOS runnable inverts this value on its
        // next run.
        isTorchOn = on;
        try {
            cameraManager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops blinking and leaves the torch off.
     */
    private void stopSos() {
        if (isSosOn) {
            isSosOn = false;
            handler.removeCallbacks(sosRunnable);
            setTorch(false);
        }
    }

    /**
     * Lit buttons are tinted with the selected colour, the others white.
     */
    private void showState() {
        cbFlashLight.setSelected(isLightOn);
        cbFlashLight.setColorFilter(getResources().getColor(isLightOn ? R.color.color_selected : R.color.white));
        cbSos.setSelected(isSosOn);
        cbSos.setColorFilter(getResources().getColor(isSosOn ? R.color.color_selected : R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blink loop, which would otherwise keep posting itself after the screen is
        // gone.
        handler.removeCallbacks(sosRunnable);
        // cameraId is checked so setTorchMode never gets a null id on a device without flash; the
        // torch is only switched off when one of the modes was active.
        if (cameraId != null && (isLightOn || isSosOn)) {
            setTorch(false);
        }
    }
}
