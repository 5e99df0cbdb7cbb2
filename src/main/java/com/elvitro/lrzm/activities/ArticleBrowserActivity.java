/*
 * Shows one web page in a ProgressWebView, with the url and title read from the launching intent's
 * extras. The two static openBrowserActicity helpers build that intent and start the activity.
 * When no title is passed, the title view is handed to the web view so the page can fill it in.
 * Pages whose titles are the privacy policy or user agreement text get enlarged text.
 */
package com.elvitro.lrzm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.view.ProgressWebView;

public class ArticleBrowserActivity extends BaseActivity {

    private FrameLayout fl_ad;
    private boolean isShowAd;
    private String title;
    TextView action_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_browser);

        TitleBarUtil.setTransparencyStatusBar(this,true);
        // Null when the caller put no "title" extra.
        title = getIntent().getStringExtra("title");
        ProgressWebView progressWebView = findViewById(R.id.progressWebView);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        action_title = findViewById(R.id.action_title);
        fl_ad = findViewById(R.id.fl_ad);
        // Uses an empty string so the check at the text-zoom step and setText never receive null.
        if (title == null){
            title = "";
            //假如title为空，则加载网页标题
            progressWebView.setTvTitle(action_title);
        }
        action_title.setText(title);
        WebSettings webSettings = progressWebView.getWebView().getSettings();
        // Wide viewport plus overview mode make the page zoom out to fit the screen width;
        // SINGLE_COLUMN reflows content into one column.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Matches only the exact Chinese titles for the privacy policy and user agreement; those
        // pages are shown at 250% text size.
        if ("隐私政策".equals(title) || "用户协议".equals(title)){
            webSettings.setTextZoom(250);
        }

        String url = getIntent().getStringExtra("url");
        isShowAd = getIntent().getBooleanExtra("isShowAd", false);
        progressWebView.loadUrl(url);
        isShowAd = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends no "isShowAd" extra, so onCreate reads its default false.
     */
    public static void openBrowserActicity(Context context, String url, String title) {
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openBrowserActicity(Context context, String url, String title, boolean isShowAd) {
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isShowAd", isShowAd);
        context.startActivity(intent);
    }
}
