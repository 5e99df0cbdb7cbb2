/*
 * Lets the user manage launchable apps in two tabs: all installed launchable apps, and the apps
 * saved to the desktop in WeatherDBOperate, in draggable order. A choice in the APPDialog menu
 * reaches selected() and puts both adapters in a mode (1 uninstall, 2 add to desktop, otherwise
 * remove). Submit saves or deletes the ticked apps and returns to mode 0, as Back does. The lists
 * are built in a Runnable posted 50 ms after creation, so syslist and addToolAdapter are null
 * until then. On destroy, after any change, the desktop order is saved and an empty AppInfoBean is
 * posted on EventBus.
 */
package com.elvitro.lrzm.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.adapter.AllAppAdapter;
import com.elvitro.lrzm.adapter.AllAppDropAdapter;
import com.elvitro.lrzm.adapter.AppAdapter;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.service.MyAppInstallReceiver;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SystemCallUtils;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.util.ToastUtil;
import com.elvitro.lrzm.view.APPDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllAppActivity extends BaseActivity implements APPDialog.FragmentInteraction {
    @BindView(R.id.action_back)
    ImageView actionBack;
    @BindView(R.id.action_title)
    TextView actionTitle;
    @BindView(R.id.action_menu)
    ImageView actionMenu;
    @BindView(R.id.action_submit)
    TextView actionSubmit;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_tool)
    RecyclerView rvTool;
    @BindView(R.id.tv_add_tool)
    TextView tvAddTool;
    @BindView(R.id.rv_add_tool)
    RecyclerView rvAddTool;
    @BindView(R.id.background)
    LinearLayout background;
    /**
     * Adapter of the desktop tab, created only in the delayed Runnable. selected(), submit and
     * onDestroy call it without a null check, so those calls need that Runnable to have run first.
     */
    AllAppDropAdapter addToolAdapter;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Every launchable app as last read from the system. The uninstall mode and getAppBean filter
     * it down to non-system apps, and Back shows it whole again.
     */
    List<AppInfoBean> syslist;
    APPDialog appDialog;
    MyAppInstallReceiver mMyInstallReceiver;
    /**
     * Set by a submit or by an incoming AppInfoBean event. Together with
     * addToolAdapter.isMoveEnd() it decides whether onDestroy writes the desktop order and posts
     * the change.
     */
    boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);
        ButterKnife.bind(this);
        initView();
    }

    AllAppAdapter toolAdapter;

    public void initView() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        TitleBarUtil.setStatusBar(this, R.color.bag_color);
        toolAdapter = new AllAppAdapter();
        rvTool.setLayoutManager(new LinearLayoutManager(this));
        rvTool.setAdapter(toolAdapter);

        // Tab 0 holds the apps not on the desktop (rvTool), tab 1 the apps already on it
        // (rvAddTool with its header).
        String[] mTabTitles = new String[]{"未在桌面应用", "已在桌面应用"};
        for (int i = 0; i < mTabTitles.length; i++) {
            TabLayout.Tab tabView = mTabLayout.newTab();
            tabView.setText(mTabTitles[i]);
            // The custom view holds the TextView that updateTabTextView recolours, and that method
            // assumes it is set.
            tabView.setCustomView(getTabView(i, mTabTitles));
            mTabLayout.addTab(tabView);
        }
        // The listener added below only reacts to later changes, so the tab selected at start is
        // coloured here by hand.
        updateTabTextView(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()), true, R.color.color_theme, R.color.white);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true, R.color.color_theme, R.color.white);
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    rvTool.setVisibility(View.VISIBLE);
                    rvAddTool.setVisibility(View.GONE);
                    tvAddTool.setVisibility(View.GONE);
                } else {
                    rvTool.setVisibility(View.GONE);
                    rvAddTool.setVisibility(View.VISIBLE);
                    tvAddTool.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false, R.color.color_theme, R.color.white);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 获取具有启动界面的应用
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // the header belongs to the desktop tab
                tvAddTool.setVisibility(mTabLayout.getSelectedTabPosition() == 0 ? View.GONE : View.VISIBLE);
                // Runs on the main thread 50 ms after initView, because Handler() binds to the
                // looper of the thread that creates it.
                List<ResolveInfo> list = SystemCallUtils.getAppList(AllAppActivity.this);
                syslist = new AppInfoBean().getAllAppList(AllAppActivity.this, list);
                toolAdapter.setNewData(syslist);
                addToolAdapter = new AllAppDropAdapter(AllAppActivity.this, syslist);
                addToolAdapter.attachToRecyclerView(rvAddTool, true);
                addToolAdapter.setIsVibrate(true);
                rvAddTool.setLayoutManager(new LinearLayoutManager(AllAppActivity.this));
                rvAddTool.setAdapter(addToolAdapter);
                // initData fills addToolAdapter, so it has to follow the adapter's creation above.
                initData(list);
                if (DataUtils.isListEmpty(syslist)) {
                    rvTool.setVisibility(View.GONE);
                } else {
                    rvTool.setVisibility(View.VISIBLE);
                }
            }
        }, 50);


        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appDialog = new APPDialog();
                appDialog.setSelectedPosition(mTabLayout.getSelectedTabPosition());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                appDialog.show(fragmentTransaction, "df");
            }
        });
        actionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpdate = true;
                // Type 2 is the add mode set by selected(2). Each ticked app gets a random
                // background: nextInt(10) gives an index from 0 to 9 into AppAdapter.sysBagIds, so
                // that array needs at least ten entries. For example, a draw of 3 stores
                // sysBagIds[3].
                if (toolAdapter.getType() == 2) {
                    for (AppInfoBean appInfoBean : toolAdapter.getData()) {
                        if (appInfoBean.isSelected()) {
                            Random random = new Random();
                            int bagIndex = random.nextInt(10);
                            appInfoBean.setBagId(AppAdapter.sysBagIds[bagIndex]);
                            // the tick is screen state, not part of the saved desktop app
                            appInfoBean.setSelected(false);
                            WeatherDBOperate.getInstance().saveAppBean(appInfoBean);
                            LogUtil.e("appBeanList", "我保存了: ");
                        }
                    }
                } else {
                    // Any other type removes the ticked desktop apps, both from WeatherDBOperate
                    // by id, through a fresh bean carrying only that id, and through the bean's
                    // own delete().
                    for (AppInfoBean appInfoBean : addToolAdapter.getData()) {
                        if (appInfoBean.isSelected()) {
                            AppInfoBean appBean = new AppInfoBean();
                            appBean.setId(appInfoBean.getId());
                            WeatherDBOperate.getInstance().deleteApp(appBean);
                            appInfoBean.delete();
                        }
                    }
                }
                // Restores the normal title bar. onBackPressed uses the same steps and tells the
                // modes apart by the menu's visibility.
                actionTitle.setText("全部应用");
                actionSubmit.setVisibility(View.GONE);
                actionMenu.setVisibility(View.VISIBLE);
                actionBack.setVisibility(View.VISIBLE);
                // Reloads both lists so added or removed desktop apps show at once. rvTool is made
                // visible again only when the first tab is showing.
                List<ResolveInfo> list = SystemCallUtils.getAppProcessName(AllAppActivity.this);
                initData(list);
                syslist = new AppInfoBean().getAllAppList(AllAppActivity.this, list);
                toolAdapter.setNewData(syslist);
                if (DataUtils.isListEmpty(syslist)) {
                    rvTool.setVisibility(View.GONE);
                } else if (mTabLayout.getSelectedTabPosition() == 0) {
                    rvTool.setVisibility(View.VISIBLE);
                }
                // Resets both adapters to mode 0, the mode selected() also falls back to when
                // nothing can be chosen.
                toolAdapter.setType(0);
                addToolAdapter.setType(0);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // 在intentFilter 中添加其他动作，可以实现其他功能
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED); //应用被添加的监听
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED); //应用移除监听
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED); //应用替换的监听
        // Package broadcasts carry a package: URI, and a filter with actions but no data scheme
        // does not match intents that have data. Without this line the receiver would get none of
        // the three actions.
        intentFilter.addDataScheme("package"); //接收Intent 中的数据Scheme
        mMyInstallReceiver = new MyAppInstallReceiver();


        // Registered for the life of the screen; onDestroy unregisters it.
        registerReceiver(mMyInstallReceiver, intentFilter);
    }

    private View getTabView(int position, String[] mTabTitles) {
        View view = LayoutInflater.from(this).inflate(R.layout.kd_enet_tab_item, null);
        TextView tabItemTextview = view.findViewById(R.id.tab_item_textview);
        tabItemTextview.setText(mTabTitles[position]);
        return view;

    }


    /**
     * The two branches differ only in the colour resource applied, and the text is rewritten from
     * tab.getText() each time.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean selected, int selectedColor, int defaultColor) {
        if (selected) {
            TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabTextView.setTextColor(ContextCompat.getColor(this, selectedColor));
            tabTextView.setText(tab.getText());
        } else {
            TextView tabTextView = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabTextView.setTextColor(ContextCompat.getColor(this, defaultColor));
            tabTextView.setText(tab.getText());
        }
    }

    /**
     * Called by APPDialog with the chosen mode, which both adapters receive first. Position 1
     * narrows the first list to non-system apps, position 2 needs a non-empty system list, and
     * anything else needs saved desktop apps. When the needed list is empty, a toast explains it
     * and both adapters go back to mode 0. Otherwise menu and back stay hidden until submit or
     * Back. For example, with only system apps installed, choosing 1 shows the toast and leaves
     * the screen unchanged.
     */
    @Override
    public void selected(int position) {
        boolean isShow = true;
        toolAdapter.setType(position);
        addToolAdapter.setType(position);
        if (position == 1) {
            List<AppInfoBean> list = new ArrayList<>();
            for (AppInfoBean appInfoBean : syslist) {
                if (!appInfoBean.isSystemApp()) {
                    list.add(appInfoBean);
                }
            }
            if (!DataUtils.isListEmpty(list)) {
                toolAdapter.setNewData(list);
                actionSubmit.setText("卸载应用");
                actionTitle.setText("卸载应用");
                isShow = true;
            } else {
                isShow = false;
                ToastUtil.showShortToast(AllAppActivity.this, "没有可卸载应用");
            }
        } else if (position == 2) {
            if (!DataUtils.isListEmpty(syslist)) {
                isShow = true;
                actionTitle.setText("选择应用");
                actionSubmit.setText("添加到桌面");
                actionSubmit.setVisibility(View.VISIBLE);
            } else {
                isShow = false;
                ToastUtil.showShortToast(AllAppActivity.this, "没有可添加应用");
            }
        } else {
            if (!DataUtils.isListEmpty(addToolAdapter.getData())) {
                isShow = true;
                actionTitle.setText("选择应用");
                actionSubmit.setText("从桌面移除");
                actionSubmit.setVisibility(View.VISIBLE);
            } else {
                isShow = false;
                ToastUtil.showShortToast(AllAppActivity.this, "没有可移除应用");
            }
        }
        if (isShow) {
            actionMenu.setVisibility(View.GONE);
            actionBack.setVisibility(View.GONE);
        } else {
            toolAdapter.setType(0);
            addToolAdapter.setType(0);
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden menu means a mode from selected() is active, so Back leaves that mode instead
        // of closing the screen.
        if (actionMenu.getVisibility() == View.GONE) {
            actionTitle.setText("全部应用");
            actionSubmit.setVisibility(View.GONE);
            actionMenu.setVisibility(View.VISIBLE);
            actionBack.setVisibility(View.VISIBLE);
            toolAdapter.setType(0);
            addToolAdapter.setType(0);
            // the uninstall mode lists only the user apps: show them all again
            toolAdapter.setNewData(syslist);
        } else {
            finish();
        }
    }

    /**
     * Runs for every AppInfoBean posted on the default bus while this screen is registered, and
     * sets isUpdate so the order is saved on exit. It rereads the system apps into syslist and
     * puts only the non-system ones into the first list. When syslist is empty, that list is left
     * as it was and hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAppBean(AppInfoBean appInfoBean) {
        isUpdate = true;
        //添加应用返回数据
        List<ResolveInfo> list = SystemCallUtils.getAppProcessName(AllAppActivity.this);
        syslist = new AppInfoBean().getAllAppList(AllAppActivity.this, list);
        if (!DataUtils.isListEmpty(syslist)) {
            List<AppInfoBean> infoBeans = new ArrayList<>();
            for (AppInfoBean infoBean : syslist) {
                if (!infoBean.isSystemApp()) {
                    infoBeans.add(infoBean);
                }
            }
            toolAdapter.setNewData(infoBeans);
        }
        if (DataUtils.isListEmpty(syslist)) {
            rvTool.setVisibility(View.GONE);
        } else if (mTabLayout.getSelectedTabPosition() == 0) {
            rvTool.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the desktop list from the apps saved in WeatherDBOperate, sorted by AppInfoBean's
     * own ordering. Each saved app is kept even when its package no longer resolves, and only
     * resolvable ones get their current launcher icon, matched by package name.
     */
    private void initData(List<ResolveInfo> list) {
        List<AppInfoBean> appBeanList = WeatherDBOperate.getInstance().loadApps();
        Collections.sort(appBeanList);
        LogUtil.e("appBeanList", "" + appBeanList.size());
        if (appBeanList == null) {
            appBeanList = new ArrayList<>();
        }
        List<AppInfoBean> appInfoBeans = new ArrayList<>();
        // With no saved apps, the desktop list and its header are hidden, but the adapter still
        // receives the empty list below.
        if (DataUtils.isListEmpty(appBeanList)) {
            rvAddTool.setVisibility(View.GONE);
            tvAddTool.setVisibility(View.GONE);
        } else {
            for (AppInfoBean appInfoBean : appBeanList) {
                LogUtil.e("appBeanList", appInfoBean.getPackageName() + "--" + appInfoBean.getTitle());
                Map<String, ResolveInfo> map = SystemCallUtils.getResolvePackMap(AllAppActivity.this);
                ResolveInfo resolveInfo = map.get(appInfoBean.getPackageName());
                if (resolveInfo != null) {
                    Drawable drawable = resolveInfo.activityInfo.loadIcon(this.getPackageManager());
                    appInfoBean.setIconDrawable(drawable);
                }
                appInfoBeans.add(appInfoBean);
            }
        }
        addToolAdapter.setNewData(appInfoBeans);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the desktop order when a submit, an event or a drag changed it: each item's
        // index becomes its position, and the row with the same id is saved or updated. For
        // example, after dragging the apps into the order B, A, C, those rows get positions 0, 1
        // and 2.
        if (isUpdate || addToolAdapter.isMoveEnd()) {
            if (!DataUtils.isListEmpty(addToolAdapter.getData())) {
                for (int i = 0; i < addToolAdapter.getData().size(); i++) {
                    AppInfoBean appBean = addToolAdapter.getData().get(i);
                    appBean.setPosition(i);
                    appBean.saveOrUpdate("id = ?", appBean.getId() + "");
                    Log.e("onMoveEnd", appBean.getTitle() + "----" + appBean.getPosition());

                }
            }
            // The empty AppInfoBean tells other subscribers that the desktop apps changed, and it
            // carries no data.
            EventBus.getDefault().post(new AppInfoBean());
        }
        EventBus.getDefault().unregister(this);
        if (mMyInstallReceiver != null) {
            unregisterReceiver(mMyInstallReceiver); //解除注册的广播接收者
        }
    }

}
