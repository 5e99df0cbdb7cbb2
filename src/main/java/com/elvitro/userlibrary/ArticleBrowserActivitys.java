/*
 * Screen that shows a page in a ProgressWebView under a title bar with a back button; the two
 * static openers pass url, title and an optional isShowAd flag as Intent extras that onCreate
 * reads.
 */
package com.elvitro.userlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.lrzm.activities.BaseActivity;
import com.elvitro.lrzm.view.ProgressWebView;

public class ArticleBrowserActivitys extends BaseActivity {

    TextView action_title;
    private FrameLayout fl_ad;
    private String title;
    private boolean isShowAd;

    /**
     * Leaves out isShowAd, so onCreate reads it as false.
     */
    public static void openBrowserActicity(Context context, String url, String title) {
        Intent intent = new Intent(context, ArticleBrowserActivitys.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_article_browsers);
        title = getIntent().getStringExtra("title");
        ProgressWebView progressWebView = findViewById(R.id.pr_webview);
        ImageView actionBack = findViewById(R.id.action_back);
        actionBack.setOnClickListener(v -> {
            finish();
        });
        action_title = findViewById(R.id.action_title);
        fl_ad = findViewById(R.id.fl_ad);

        action_title = findViewById(R.id.action_title);
        fl_ad = findViewById(R.id.fl_ad);

        // A missing title extra becomes an empty string, so the title bar shows nothing.
        if (title == null) {
            title = "";
        }
        action_title.setText(title);

        WebSettings settings = progressWebView.getWebView().getSettings();
        // Wide viewport with overview mode scales the page to the screen width, and SINGLE_COLUMN
        // reflows text to fit.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Only pages opened with one of these three agreement titles get a text zoom of 250, that
        // is 2.5 times the default size; every other title keeps the default.
        if ("隐私政策".equals(title) || "用户协议".equals(title) || "会员协议".equals(title)) {
            if ("用户协议".equals(title)) {
                settings.setTextZoom(250);
            } else {
                settings.setTextZoom(250);
            }
        }
        String url = getIntent().getStringExtra("url");
        isShowAd = getIntent().getBooleanExtra("isShowAd", false);
        // The url extra is passed to loadUrl as read, with no null check.
        progressWebView.loadUrl(url);
        isShowAd = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static void openBrowserActicity(Context context, String url, String title, boolean isShowAd) {
        Intent intent = new Intent(context, ArticleBrowserActivitys.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowAd", isShowAd);
        context.startActivity(intent);
    }

}
