/*
 * Hosts an AirFragment with the title bar hidden, handing it the city name, street and coordinates
 * that the launching intent carried, under the same three keys.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvitro.lrzm.R;
import com.elvitro.lrzm.fragment.AirFragment;

public class AirDetailsActivity extends com.elvitro.lrzm.base.BaseActivity {


    private String mCityName;
    private String mLongitudeLatitude;
    private String mStreet;

    @Override
    public void initView() {
        super.initView();
        hideTitle();//隐藏标题栏
        Intent intent = getIntent();
        // getExtras returns null for an intent without extras, so callers must pass a bundle
        // holding city_name, Street and longitude_latitude.
        Bundle extras = intent.getExtras();
        mCityName = extras.getString("city_name");
        mStreet = extras.getString("Street");
        mLongitudeLatitude = extras.getString("longitude_latitude");

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        AirFragment airFragment = new AirFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city_name", mCityName);
        bundle.putString("longitude_latitude", mLongitudeLatitude);
        bundle.putString("Street", mStreet);
        airFragment.setArguments(bundle);

        // replace removes any fragment already in fl_fragment before adding this one.
        fragmentTransaction.replace(R.id.fl_fragment, airFragment);
        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_details;
    }

}
