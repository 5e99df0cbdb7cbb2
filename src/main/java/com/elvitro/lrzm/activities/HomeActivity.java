/*
 * Hosts the launcher's paged home screen: on create it binds views, registers with EventBus, sets
 * up an image loader and the status bar colour, then builds the pages and opens the home page.
 * initViewPager seeds the app database once, guarded by the config's isUpdate flag. It then reads
 * the stored apps, appends more built-in entries and splits them into a contact page, a home page
 * of up to six apps and further pages of eight, with one indicator dot per page. Any AppInfoBean
 * posted on EventBus rebuilds all pages. Back asks for confirmation before ending the process.
 */
package com.elvitro.lrzm.activities;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elvitro.adlibrary.AdConstants;
import com.elvitro.adlibrary.AdManager;
import com.elvitro.lrzm.R;
import com.elvitro.lrzm.adapter.AppAdapter;
import com.elvitro.lrzm.adapter.ViewPageFragmentAdapter;
import com.elvitro.lrzm.bean.AppInfoBean;
import com.elvitro.lrzm.bean.ConfigBean;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.fragment.AppFragment;
import com.elvitro.lrzm.fragment.ContactFragment;
import com.elvitro.lrzm.fragment.HomeFragment;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.util.DisplayUtils;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SystemCallUtils;
import com.elvitro.lrzm.util.TitleBarUtil;
import com.elvitro.lrzm.view.CommonDialog;
import com.elvitro.lrzm.view.NoScrollViewPager;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    /**
     * Pages in adapter order: index 0 is the contact page, index 1 the home page, then the app
     * pages; llPoint gets one dot per entry so the indices line up.
     */
    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private NoScrollViewPager noScrollViewPager;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    private long mExitTime = 0;
    /**
     * Set from outside through setOnWindowFocusChanged and may stay null, which
     * onWindowFocusChanged checks before calling it.
     */
    MainActivity.OnWindowFocusChanged onWindowFocusChanged;
    /**
     * Read again from the database on every initViewPager call; its isUpdate flag decides whether
     * the first-run seeding runs.
     */
    ConfigBean configBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();

        noScrollViewPager = findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not destroyed while swiping.
        noScrollViewPager.setOffscreenPageLimit(3);
        initViewPager();
        // Index 1 is the home page, since ContactFragment always sits at index 0.
        noScrollViewPager.setCurrentItem(1);

        AdManager adManager = new AdManager();
        adManager.loadInteractionExpressAd(this);
    }

    private void initViewPager() {
        // Start time for the duration logged at the end of this method.
        long currentTimeMillis = System.currentTimeMillis();
        configBean = WeatherDBOperate.getConfigModel();
        SystemCallUtils.getAppList(this);
        // Read before any first-run saves, so the renumbering loop below only touches apps that
        // were already stored, not WeChat or the built-ins saved here.
        List<AppInfoBean> appInfoBeans = WeatherDBOperate.getInstance().loadApps();

        // First run: store WeChat, the built-in entries and the installed apps with their positions
        if (configBean.getIsUpdate() == 0) {
            // Built-in entries for the range 0 to titleArray.length - 2; the remaining range up to
            // titleArray.length is requested again on every build below instead of being stored.
            List<AppInfoBean> hsysList = new AppInfoBean().getHsysList(this, 0, AppAdapter.titleArray.length - 2);
            boolean isInstalledWechat = false;
            ResolveInfo resolveInfoWechat = SystemCallUtils.getResolveInfoMap(this).get("微信");
            // WeChat counts as installed only if the availability check passes and a launcher
            // entry was resolved, because its package and class names are read from
            // resolveInfoWechat.
            if (SystemCallUtils.isWechatAvilible(this) && resolveInfoWechat != null) {
                isInstalledWechat = true;
            }
            int position = 0;
            if (isInstalledWechat) {
                AppInfoBean wechatInfoBean = new AppInfoBean();
                wechatInfoBean.setPackageName(resolveInfoWechat.activityInfo.packageName);
                wechatInfoBean.setClassNames(resolveInfoWechat.activityInfo.name);
                wechatInfoBean.setTitle("微信");
                wechatInfoBean.setIconDrawable(resolveInfoWechat.activityInfo.loadIcon(getPackageManager()));
                // Picks one of the first ten background ids at random, so sysBagIds needs at least
                // ten entries.
                int bagIndex = new Random().nextInt(10);
                wechatInfoBean.setBagId(AppAdapter.sysBagIds[bagIndex]);
                wechatInfoBean.setSystem(0);
                WeatherDBOperate.getInstance().saveAppBean(wechatInfoBean);
                // WeChat's own position field is not set here; the counter only moves on so the
                // built-ins start at 2 instead of 1.
                position++;
            }

            // Example: with WeChat installed, three built-ins get positions 2, 3 and 4; without it
            // they get 1, 2 and 3.
            for (int i = 0; i < hsysList.size(); i++) {
                ++position;
                AppInfoBean appInfoBean = hsysList.get(i);
                AppInfoBean systemInfoBean = new AppInfoBean();
                systemInfoBean.setPackageName(appInfoBean.getPackageName());
                systemInfoBean.setClassNames(appInfoBean.getClassNames());
                systemInfoBean.setTitle(appInfoBean.getTitle());
                systemInfoBean.setSystem(1);
                systemInfoBean.setPosition(position);
                systemInfoBean.setIcon(appInfoBean.getIcon());
                systemInfoBean.setBagId(appInfoBean.getBagId());
                WeatherDBOperate.getInstance().saveAppBean(systemInfoBean);
            }

            // Apps already in the database are numbered after the built-ins, marked non-system and
            // each updated in place by its id.
            if (!DataUtils.isListEmpty(appInfoBeans)) {
                for (AppInfoBean bean : appInfoBeans) {
                    ++position;
                    bean.setSystem(0);
                    bean.setPosition(position);
                    bean.saveOrUpdate("id = ?", "" + bean.getId());
                }
            }

            // Saving the flag as 1 makes this seeding block run only once per database.
            configBean.setIsUpdate(1);
            configBean.saveOrUpdate("id = ?", "" + configBean.getId());
        }

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ContactFragment());
        // Reloaded after seeding so it includes the rows saved above; the sort uses AppInfoBean's
        // own ordering.
        List<AppInfoBean> appBeans = WeatherDBOperate.getInstance().loadApps();
        Collections.sort(appBeans);

        List<AppInfoBean> sysList = new AppInfoBean().getHsysList(this, AppAdapter.titleArray.length - 2, AppAdapter.titleArray.length);
        // The last built-in entries are appended after the sorted apps, so they land on the final
        // page.
        appBeans.addAll(sysList);

        if (appBeans == null) {
            appBeans = new ArrayList<>();
        }

        new AppInfoBean().setSysList(this, appBeans);
        // The home page holds the first 6 apps, every further page holds 8
        if (appBeans.size() > 6) {
            int leftNum = appBeans.size() - 6;
            List<AppInfoBean> homePageBeans = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                homePageBeans.add(appBeans.get(i));
            }

            mFragmentList.add(HomeFragment.getInstance((ArrayList<AppInfoBean>) homePageBeans));
            List<AppInfoBean> beanList = new ArrayList<>();
            // When the remainder divides by 8 every app page is full; otherwise the last page
            // takes everything from its start index to the end of the list.
            if (leftNum % 8 == 0) {
                int fragmentSize = leftNum / 8;
                for (int i = 0; i < fragmentSize; i++) {
                    beanList = new ArrayList<>();
                    for (int j = i * 8 + 6; j < (i + 1) * 8 + 6; j++) {
                        beanList.add(appBeans.get(j));
                    }
                    mFragmentList.add(AppFragment.getInstance((ArrayList<AppInfoBean>) beanList));
                }
            } else {
                int fragmentSize = leftNum / 8 + 1;
                for (int i = 0; i < fragmentSize; i++) {
                    beanList = new ArrayList<>();
                    if (i < fragmentSize - 1) {
                        for (int j = i * 8 + 6; j < (i + 1) * 8 + 6; j++) {
                            beanList.add(appBeans.get(j));
                        }
                        mFragmentList.add(AppFragment.getInstance((ArrayList<AppInfoBean>) beanList));
                    } else {
                        for (int j = i * 8 + 6; j < appBeans.size(); j++) {
                            beanList.add(appBeans.get(j));
                        }
                        mFragmentList.add(AppFragment.getInstance((ArrayList<AppInfoBean>) beanList));
                    }
                }
            }
        } else {
            // Six or fewer entries all go on the home page, leaving just the contact and home
            // pages.
            mFragmentList.add(HomeFragment.getInstance((ArrayList<AppInfoBean>) appBeans));
        }

        // Old dots are removed first because this method also runs again from the EventBus
        // handler.
        llPoint.removeAllViews();
        // One 10dp dot per page, each after the first shifted by a 3dp left margin, so dot i
        // stands for page i.
        for (int i = 0; i < mFragmentList.size(); ++i) {
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(this, 10), DisplayUtils.dip2px(this, 10));
            if (i != 0) {
                params.leftMargin = DisplayUtils.dip2px(this, 3);
            }
            view.setLayoutParams(params);
            llPoint.addView(view);
        }

        // A new adapter is built on every call, replacing the previous set of pages.
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, null);
        noScrollViewPager.setAdapter(viewPageFragmentAdapter);
        noScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Highlights the current page's dot right away, since onPageSelected only fires on later
        // page changes.
        setSelected(noScrollViewPager.getCurrentItem());
        Log.e("currentTimeMillis H", (System.currentTimeMillis() - currentTimeMillis) + "");
    }

    /**
     * Resets every dot to unselected, then highlights the one at pos; pos must be a valid dot
     * index, or getChildAt returns null and the call throws NullPointerException.
     */
    public void setSelected(int pos) {
        for (int i = 0; i < llPoint.getChildCount(); ++i) {
            llPoint.getChildAt(i).setBackgroundResource(R.drawable.point_unselected);
        }
        llPoint.getChildAt(pos).setBackgroundResource(R.drawable.point_selected);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards the focus change to the listener registered through setOnWindowFocusChanged, if
        // there is one.
        if (onWindowFocusChanged != null) {
            onWindowFocusChanged.onFocus(hasFocus);
        }
    }

    public void setOnWindowFocusChanged(MainActivity.OnWindowFocusChanged onWindowFocusChanged) {
        this.onWindowFocusChanged = onWindowFocusChanged;
    }

    private void initViews() {
        // Registers a Glide-backed loader with the image selector library so it can show images by
        // their path.
        ISNav.getInstance().init(new ImageLoader() {

            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                LogUtil.e("imagePath", path + "");
                Glide.with(context).load(path).into(imageView);
            }
        });

        setTitleWhite(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back opens the confirmation dialog; returning true consumes it, so
        // the default Back handling does not close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN ) {
            new CommonDialog(this)
                    .setDialogContentText("您确定退出简用桌面？")
                    .setDialogConfirmText("退出")
                    .setOnDialogClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            // The ad state is saved here as well as in onDestroy, since
                            // System.exit right after finish can end the process before onDestroy
                            // runs.
                            AdConstants.saveOpenAd(HomeActivity.this);
                            HomeActivity.this.finish();
                            System.exit(0);
                        }
                    })
                    .showDialog();
            return true;
        }

        // Other keys and the Back key-up go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public void setTitleWhite(boolean isBlack) {
        TitleBarUtil.setStatusBar(this, R.color.bag_color);
    }

    public MainActivity.OnWindowFocusChanged getOnWindowFocusChanged() {
        return onWindowFocusChanged;
    }

    /**
     * Runs on the main thread for any AppInfoBean posted on the default EventBus. The bean is
     * never read; it only signals a rebuild of all pages and a jump to the last one without
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAppInfoBean(AppInfoBean appInfoBean) {
        initViewPager();
        noScrollViewPager.setCurrentItem(mFragmentList.size() - 1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdConstants.saveOpenAd(this);
        // Pairs with the register call in onCreate, so the bus keeps no reference to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        SystemCallUtils.clearMap();
    }

    public interface OnWindowFocusChanged {
        void onFocus(boolean isForground);
    }
}
