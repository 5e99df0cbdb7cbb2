/*
 * Shows a saved line of text scrolling across the screen on an endless loop. The text is stored
 * with SPUtils under the key "BULLET", with a fixed default on first use. Typing new text and
 * pressing the keyboard's Done key, or the submit button, saves it, shows it and restarts the
 * scroll. Tapping the background shows or hides the input bar and back button together.
 * objectAnimatorX always holds the current animator, and each restart ends the old one before
 * building a new one.
 */
package com.elvitro.lrzm.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.util.DisplayUtils;
import com.elvitro.lrzm.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：弹幕
 */
public class BulletScreenActivity extends AppCompatActivity {


    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.et_input)
    AppCompatEditText etInput;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.background)
    RelativeLayout background;
    @BindView(R.id.tv_bullet)
    TextView tvBullet;

    /**
     * Replaced on every restart; onCreate sets it before any listener can fire, so the editor
     * callback and onDestroy always find it non-null.
     */
    ObjectAnimator objectAnimatorX;

    /**
     * Current text; kept in step with the saved "BULLET" value and tvBullet.
     */
    String bullet;

    List<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bullet_screen);
        ButterKnife.bind(this);

        // The default text is used until the user first submits something.
        bullet = SPUtils.getString(this,"BULLET","手持弹幕，行走的弹幕");
        tvBullet.setText(bullet);

        messages = new ArrayList<>();

        actionBack.setOnClickListener(v -> {
        });
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both views are switched together, so the back button is visible exactly when the input
        // bar is.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llBottom.getVisibility() == View.VISIBLE) {
                    llBottom.setVisibility(View.GONE);
                    actionBack.setVisibility(View.GONE);
                } else {
                    llBottom.setVisibility(View.VISIBLE);
                    actionBack.setVisibility(View.VISIBLE);
                }
            }
        });

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; returning false for every action leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    bullet = etInput.getText().toString().trim();

                    // Blank or space-only input falls back to the default, so the banner never
                    // scrolls empty text.
                    if (TextUtils.isEmpty(bullet)) {
                        bullet = "手持弹幕，行走的弹幕";
                    }

                    SPUtils.putString(BulletScreenActivity.this, "BULLET", bullet);

                    messages.clear();
                    messages.add(bullet);

                    tvBullet.setText(bullet);
                    // Stops the old endless animator first; otherwise it would keep setting
                    // translationX while the new one runs.
                    objectAnimatorX.end();
                    startPopsAnimTrans();
                }
                return false;
            }
        });
        // 发送 does what the keyboard's Done does.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });
        // Starts the first scroll with the saved text already set.
        startPopsAnimTrans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation repeats forever, so it ends with the screen.
        objectAnimatorX.cancel();
    }


    /**
     * Animates tvBullet from just off the right edge (screenWidth) to fully off the left
     * (-popItemWidth). Width and time are estimated from the character count, not from measured
     * text. For the 10-character default, that is 660 dp of width and 10000 ms of duration.
     */
    private void startPopsAnimTrans() {
        //屏幕宽度
        int screenWidth = DisplayUtils.getScreenWidth(this);
        int popItemWidth = DisplayUtils.dip2px(this, tvBullet.getText().toString().length() * 66);
        objectAnimatorX = ObjectAnimator.ofFloat(tvBullet, "translationX", screenWidth, - popItemWidth);
        // RESTART jumps the text back to the right edge after each pass instead of reversing.
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorX.setRepeatMode(ValueAnimator.RESTART);
        // One second per character, with a 4-second minimum: 3 characters give 3000, which is
        // raised to 4000.
        int duration = tvBullet.getText().toString().length() * 1000;
        if (duration < 4000) {
            duration = 4000;
        }

        objectAnimatorX.setDuration(duration);
        objectAnimatorX.start();
    }
}
