/*
 * Settings screen whose rows each open something else: the system settings through
 * Settings.ACTION_SETTINGS, the privacy policy and user agreement pages in ArticleBrowserActivitys
 * with their titles, and a CustomerServiceDialog. It keeps no state; all work happens in the click
 * listeners set up in onCreate.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.userlibrary.ArticleBrowserActivitys;
import com.elvitro.userlibrary.CustomerServiceDialog;

/**
 * The "设置" tile: system settings, privacy policy, user agreement and customer service.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Placeholder addresses of the two agreement pages.
     */
    public static final String PRIVACY_URL = "https://www.privacy.example/privacy.html";
    /**
     * Public, so any class can open the same page.
     */
    public static final String AGREEMENT_URL = "https://www.privacy.example/agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);

        ((TextView) findViewById(R.id.action_title)).setText("设置");
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_system_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's main settings screen, not this app's details page.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        findViewById(R.id.tv_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same browser activity serves both pages; only the address and the title
                // differ.
                ArticleBrowserActivitys.openBrowserActicity(SettingActivity.this, PRIVACY_URL, "隐私政策");
            }
        });
        findViewById(R.id.tv_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleBrowserActivitys.openBrowserActicity(SettingActivity.this, AGREEMENT_URL, "用户协议");
            }
        });
        findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog for each tap; no reference is kept, so nothing here dismisses it.
                new CustomerServiceDialog(SettingActivity.this).show();
            }
        });
    }
}
