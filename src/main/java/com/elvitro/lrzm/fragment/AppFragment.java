/*
 * Shows a two-column grid of app shortcuts from a list passed in through getInstance. A tap goes
 * to the static appClick. For system entries it switches on the title to open a system screen or
 * an activity in this app; every other entry is launched by package and class name through
 * SystemCallUtils.goMarket. Also handles EasyPermissions callbacks: results are forwarded to
 * EasyPermissions, and the manager's callback is notified when permissions are granted.
 * ButterKnife binds the views in initView and clears them in onDestroyView.
 */
package com.elvitro.lrzm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.activities.AllAppActivity;
import com.elvitro.lrzm.activities.FlashlightActivity;
import com.elvitro.lrzm.activities.LocationActivity;
import com.elvitro.lrzm.activities.MainActivity;
import com.elvitro.lrzm.activities.SettingActivity;
import com.elvitro.lrzm.adapter.AppAdapter;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.manager.EasyPermissionsManger;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SystemCallUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AppFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.rv_tool)
    RecyclerView rvTool;
    private AppAdapter toolAdapter;
    /**
     * Read from the arguments that getInstance sets, so a page the system recreates keeps its list.
     */
    public ArrayList<AppInfoBean> beanArrayList;
    @BindView(R.id.background)
    LinearLayout background;
    private EasyPermissionsManger permissionsManger;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        initView(view);

        return view;
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        // Must run before rvTool and background are used, because binding assigns them.
        unbinder = ButterKnife.bind(this, view);
        permissionsManger = new EasyPermissionsManger();
        toolAdapter = new AppAdapter();

        rvTool.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvTool.setAdapter(toolAdapter);
        // getArguments() must be non-null here, which holds when the fragment is created through
        // getInstance. The key must match the one used there.
        beanArrayList = (ArrayList<AppInfoBean>) getArguments().getSerializable("beanArrayList");
        toolAdapter.setNewData(beanArrayList);
        toolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped item in the adapter's current data by position.
                AppInfoBean bean = toolAdapter.getData().get(position);
                appClick(getActivity(), bean);
            }
        });
    }

    public static void appClick(Context mContext, AppInfoBean bean) {
        Log.e("appClick", bean.getTitle() + "------" + bean.getSystem() + "-------" + bean.getPosition());
        // Only entries with getSystem() == 1 reach the title switch; any other value goes straight
        // to goMarket.
        if (bean.getSystem() == 1) {

            // Titles are matched exactly against the fixed labels below.
            switch (bean.getTitle()) {
                case "相册":
                    // If the entry carries a class name, that component is launched; otherwise the
                    // system album opens.
                    if (bean.getClassNames() != null) {
                        SystemCallUtils.goMarket(mContext, bean.getPackageName(), bean.getClassNames());
                    } else {
                        SystemCallUtils.startAlbum(mContext);
                    }
                    break;
                case "电话":
                    // Opens the dialer with an empty number.
                    SystemCallUtils.startDial(mContext, "");
                    break;
                case "短信":
                    if (bean.getClassNames() != null) {
                        SystemCallUtils.goMarket(mContext, bean.getPackageName(), bean.getClassNames());
                    } else {
                        SystemCallUtils.startSMSList(mContext);
                    }
                    break;
                case "相机":
                    if (bean.getClassNames() != null) {
                        SystemCallUtils.goMarket(mContext, bean.getPackageName(), bean.getClassNames());
                    } else {
                        // With no class name, the camera entry falls back to a fixed package and
                        // activity.
                        SystemCallUtils.goMarket(mContext, "com.android.camera", "com.android.camera.Camera");
                    }
                    break;
                case "日历":
                    SystemCallUtils.startDate(mContext);
                    break;
                case "设置":
                    mContext.startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case "手电筒":
                    mContext.startActivity(new Intent(mContext, FlashlightActivity.class));
                    break;
                case "联系人":
                    SystemCallUtils.startPersonList(mContext);
                    break;
                case "全部应用":
                    mContext.startActivity(new Intent(mContext, AllAppActivity.class));
                    break;
                case "天气预报":
                    // With no saved cities, LocationActivity opens so one can be chosen; otherwise
                    // MainActivity opens.
                    if (DataUtils.isListEmpty(WeatherDBOperate.getInstance().loadCityManages())) {
                        mContext.startActivity(new Intent(mContext, LocationActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, MainActivity.class));
                    }
                    break;
                default:
                    // A system entry with an unknown title launches the same way as a non-system
                    // entry.
                    SystemCallUtils.goMarket(mContext, bean.getPackageName(), bean.getClassNames());
                    break;
            }
        } else {
            SystemCallUtils.goMarket(mContext, bean.getPackageName(), bean.getClassNames());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.e("EasyPermissionsManger", "onPermissionsDenied");
        // The flag is set before the callback runs, so later grants do not call it again while the
        // manager's success flag stays true.
        if (!permissionsManger.isSuccess()) {
            permissionsManger.setSuccess(true);
            permissionsManger.getPermissionCallbacks().onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.e("EasyPermissionsManger", requestCode + "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions dispatches the result to this fragment's onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AppFragment.this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    /**
     * Keeps the list in the arguments, by reference until the state is saved.
     */
    public static AppFragment getInstance(ArrayList<AppInfoBean> beanArrayList) {
        AppFragment appFragment = new AppFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beanArrayList", beanArrayList);
        appFragment.setArguments(bundle);
        return appFragment;
    }

}
