/*
 * Base screen that sets a white status bar on creation, reports resume and pause to
 * MobclickManager, and owns one lazily created spinner ProgressDialog that subclasses show and
 * dismiss.
 */
package com.elvitro.lrzm.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.manager.MobclickManager;
import com.elvitro.lrzm.util.TitleBarUtil;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first show and reused afterwards, so its style and cancelability are fixed by
     * whichever overload runs first.
     */
    ProgressDialog progressDialog;

    public void dismissProgressDialog() {
        // A null or hidden dialog is left untouched, so this may run before any show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarUtil.setStatusBar(this, true, R.color.white);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickManager.onPause(this);
    }

    public void showProgressDialog(String info) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // A null message keeps the text from the previous call rather than clearing it.
        if (info != null) {
            progressDialog.setMessage(info);
        }

        progressDialog.show();
    }

    public void showProgressDialog(String info, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // Only applied when this call creates the dialog; if it already exists, its earlier
            // cancelable setting stays.
            progressDialog.setCancelable(cancelable);
        }
        if (info != null) {
            progressDialog.setMessage(info);
        }
        progressDialog.show();
    }
}
