/*
 * Builds its two children in code. init creates the WebView and then the 3 dp progress bar, and
 * because a FrameLayout draws later children on top, the bar overlays the page's top edge. The
 * WebChromeClient drives the bar from load progress. When a title view has been set, it also
 * copies page titles into that view. Callers reach the WebView itself through getWebView.
 */
package com.elvitro.lrzm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A WebView with a thin horizontal progress bar on top that shows while a page loads. When given
 * a title view (setTvTitle), the page's own title is written into it.
 */
public class ProgressWebView extends FrameLayout {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progressBar field is filled in later in init. This callback only runs once a
                // page loads, which happens after construction.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Without a title view, titles are dropped. A view set later only gets the titles
                // that arrive after it.
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The page's title goes into this view once it is known.
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public void loadUrl(String url) {
        // Resetting and showing the bar before the request makes it appear at once, starting from
        // 0 rather than the previous page's 100, instead of waiting for the first progress
        // callback.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
