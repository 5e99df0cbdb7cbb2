/*
 * Sets up LitePal and the ISNav image loader, then places a ContactFragment into fl_fragment. Both
 * setup steps run before the fragment is added, so the fragment can use the database and the image
 * loader from its start.
 */
package com.elvitro.lrzm.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.fragment.ContactFragment;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import org.litepal.LitePal;

/**
 * describe:通讯录页面
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        TitleBarUtil.setStatusBar(this, R.color.bag_color);

        // The application context is used so LitePal does not keep a reference to this activity.
        LitePal.initialize(getApplicationContext());

        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {

                // Logs each requested path before Glide loads it into the target view.
                LogUtil.e("imagePath", "" + path);
                Glide.with(context).load(path).into(imageView);
            }

        });

        FragmentManager fm = getSupportFragmentManager();
        //开启一个事物
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        ft.replace(R.id.fl_fragment, new ContactFragment());
        ft.commit();
    }
}
