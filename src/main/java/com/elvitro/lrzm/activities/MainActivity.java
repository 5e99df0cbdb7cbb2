/*
 * Weather host screen: on create it records the screen width in the static WIDTH, makes the status
 * bar transparent and places a WeatherManagerFragment and an AirFragment in a ViewPager through
 * ViewPageFragmentAdapter, with null page titles.
 */
package com.elvitro.lrzm.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.adapter.ViewPageFragmentAdapter;
import com.elvitro.lrzm.fragment.AirFragment;
import com.elvitro.lrzm.fragment.WeatherManagerFragment;
import com.elvitro.lrzm.util.DisplayUtils;
import com.elvitro.lrzm.util.TitleBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气预报: the weather page, then the air page of the same city, side by side in a ViewPager.
 */
public class MainActivity extends BaseActivity {

    /** Screen width in px, set on create. */
    public static int WIDTH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both pages draw their own status bar background.
        TitleBarUtil.setTransparencyStatusBar(this, false);
        // Set before the fragments are created, so any page that reads WIDTH gets this screen's
        // width.
        WIDTH = DisplayUtils.getScreenWidth(this);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WeatherManagerFragment());
        fragments.add(new AirFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls setUserVisibleHint, which makes AirFragment load its city.
        viewPager.setAdapter(new ViewPageFragmentAdapter(getSupportFragmentManager(), fragments, null));
    }

    /**
     * Callback type that receives whether the window is in the foreground.
     */
    public interface OnWindowFocusChanged {
        void onFocus(boolean isForground);
    }
}
