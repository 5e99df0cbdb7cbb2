/*
 * Models a launcher tile, both as a LitePal row and as the in-memory item the desktop pages show.
 * getHsysList builds the built-in tiles from the parallel AppAdapter arrays and binds each to an
 * installed activity found by title. getAllAppList turns launcher ResolveInfo entries into tiles
 * for apps not yet on the desktop, and setSysList restores launcher icons on a stored list. The
 * static syslist is shared by every instance and every caller of getSyslist, and getHsysList
 * empties it before refilling it. Tiles sort by position through compareTo.
 */
package com.elvitro.lrzm.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.elvitro.lrzm.adapter.AppAdapter;
import com.elvitro.lrzm.db.WeatherDBOperate;
import com.elvitro.lrzm.http.DataUtils;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SystemCallUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.crud.LitePalSupport;

/**
 * Persisted through LitePal and also used as the in-memory model for launcher tiles. Fixed tiles
 * come from AppAdapter by index, and installed apps come from launcher ResolveInfo entries.
 */
public class AppInfoBean extends LitePalSupport implements Serializable, Comparable<AppInfoBean> {
    /**
     * Part of equals and hashCode, so two tiles that match in every other field but have different
     * ids are not equal.
     */
    public int id;
    public String title;
    /**
     * Drawable resource id of a built-in tile, taken from AppAdapter.iconArray. getAllAppList
     * never sets it, so installed apps keep 0 and carry iconDrawable instead.
     */
    public int icon;
    public String content;
    /**
     * Taken from AppAdapter.sysBagIds for built-in tiles; getAllAppList leaves it 0.
     */
    public int bagId;
    public boolean isClose=false;
    // not kept when a page's tiles are saved with its state
    public transient Drawable iconDrawable;
    public String packageName;
    /**
     * Activity class name from ResolveInfo.activityInfo.name. Together with packageName it names
     * one exact activity, because one package can expose several launcher activities.
     */
    public String classNames;
    public boolean isSelected=false;
    /**
     * True when the package carries ApplicationInfo.FLAG_SYSTEM; only getAllAppList sets it.
     */
    public boolean isSystemApp;
    /**
     * Set to 1 on every built-in tile by getHsysList. setSysList skips icon loading for those
     * tiles, and any other value counts as an installed app.
     */
    public int system;
    /**
     * The only key compareTo uses; equals and hashCode ignore it.
     */
    public int position;

    /**
     * Static, so it is shared by every AppInfoBean. getHsysList clears and refills it on every call.
     */
    public static List<AppInfoBean> syslist=new ArrayList<>();

    /**
     * Static, and only set and read through its accessors here; it stays null until setAppList is
     * called.
     */
    public static List<ResolveInfo> appList;

    public static List<ResolveInfo> getAppList() {
        return appList;
    }

    public static List<AppInfoBean> getSyslist() {
        return syslist;
    }

    public static void setAppList(List<ResolveInfo> appList) {
        AppInfoBean.appList = appList;
    }

    public static void setSyslist(List<AppInfoBean> syslist) {
        AppInfoBean.syslist = syslist;
    }

    /**
     * Keeps the list as setSyslist does and gives each installed app on it its launcher icon, which
     * is not stored with it. Built-in tiles keep their own icons.
     */
    public void setSysList(Context context, List<AppInfoBean> syslist) {
        // Stores the reference, not a copy, so the caller's list becomes the shared syslist and a
        // later getHsysList call clears it.
        setSyslist(syslist);
        // The map is keyed by package name. A stored tile whose package is no longer installed
        // gets no hit and keeps its current iconDrawable.
        Map<String, ResolveInfo> map = SystemCallUtils.getResolvePackMap(context);
        for (AppInfoBean appInfoBean : syslist) {
            ResolveInfo resolveInfo = map.get(appInfoBean.getPackageName());
            if (appInfoBean.getSystem() != 1 && resolveInfo != null) {
                appInfoBean.setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
            }
        }
    }
    /**
     * Returns launchable activities whose package is not already on the desktop (the apps stored
     * in the database) and not this app's own package.
     */
    public List<AppInfoBean> getAllAppList(Context context,List<ResolveInfo> resolveInfos){
        List<AppInfoBean> appBeans=new ArrayList<>();
        List<String> packageNameList=new ArrayList<>();

        // The apps already stored for the desktop; their package names form the exclusion list, so
        // an app added to the desktop drops out of this result on the next call.
        List<AppInfoBean> appinfoList= WeatherDBOperate.getInstance().loadApps();
        // The string concatenation turns a null package name into the text "null", so a null
        // entry excludes nothing real.
        if ( !DataUtils.isListEmpty(appinfoList)){
            for (AppInfoBean appBean : appinfoList) {
                packageNameList.add(""+appBean.getPackageName());
                LogUtil.e("getAllAppList",""+appBean.getTitle()+"---"+appBean.getPackageName());
            }
        }
        // This launcher's own package, so the launcher never offers itself as a tile.
        String packagename=context.getPackageName();
        // packageNameList is not updated inside this loop, so a package with several launcher
        // activities yields one bean per activity.
        for (ResolveInfo resolveInfo : resolveInfos) {
                // Exclusion is by exact package name, so every activity of a package already on
                // the desktop is skipped, even an activity that was never stored.
                if (!packageNameList.contains(resolveInfo.activityInfo.packageName)
                        &&!resolveInfo.activityInfo.packageName.equals(packagename)){
                String title = resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
                AppInfoBean appBean=new AppInfoBean();
                PackageInfo pInfo = null;
                try {
                    // Flags 0 asks for no extra sections, because only applicationInfo.flags is
                    // read.
                    pInfo = context.getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName, 0);
                    // Tests the FLAG_SYSTEM bit. If the package lookup throws, isSystemApp keeps
                    // its default of false.
                    if ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                       appBean.setSystemApp(true);
                    }else {
                        appBean.setSystemApp(false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                appBean.setClassNames(resolveInfo.activityInfo.name);
                appBean.setPackageName(resolveInfo.activityInfo.packageName);
                appBean.setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
                appBean.setTitle(title);
                appBeans.add(appBean);

            }
        }
        // Beans come back in the order of resolveInfos and nothing is stored here; saving them is
        // left to the caller.
        return appBeans;
    }
    public int getBagId() {
        return bagId;
    }

    public String getClassNames() {
        return classNames;
    }
/**
 * Builds one tile per index in [start, end) from the parallel AppAdapter arrays; for example,
 * start 0 and end 5 gives five tiles. It then binds each tile to a resolved activity when one
 * matches.
 */
public List<AppInfoBean> getHsysList(Context context,int start,int end){
    // Clearing the shared list also empties any list obtained earlier from getSyslist or handed to
    // setSyslist, since they are the same object.
    syslist.clear();
    List<AppInfoBean> beens = new ArrayList<AppInfoBean>();

    // Requires 0 <= start <= end <= the length of all three AppAdapter arrays, or the array reads
    // throw. When start equals end, the result is an empty list.
    for (int i = start; i < end; i++) {
        AppInfoBean bean = new AppInfoBean();
        bean.setTitle(AppAdapter.titleArray[i]);
        bean.setIcon(AppAdapter.iconArray[i]);
        bean.setBagId(AppAdapter.sysBagIds[i]);
        bean.setClose(false);
        // Built-in tiles, so appClick dispatches them by title.
        bean.setSystem(1);
        beens.add(bean);
        // beens and syslist hold the same bean objects at the same indices, because syslist was
        // just cleared. Each paired setter below therefore updates a single bean.
        syslist.add(bean);

    }

    long startMillis = System.currentTimeMillis();
    LogUtil.e("syslist",""+beens.size());

    // i indexes the returned list, not the AppAdapter arrays: with start 4, i 0 holds array entry
    // 4. The fixed slots 1, 2 and 3 below are also positions in this list. The list must be long
    // enough to hold the slot that a matched label maps to, or get throws
    // IndexOutOfBoundsException.
    for (int i = 0; i < syslist.size(); i++) {
        ResolveInfo resolveInfo=null;
        String sysTitle = syslist.get(i).getTitle();

        // The lookup uses the tile's title. For the three titles below, a miss retries with an
        // alternate title.
        resolveInfo=SystemCallUtils.getResolveInfoMap(context).get(syslist.get(i).getTitle());
        if("短信".equals(sysTitle)){
            resolveInfo=SystemCallUtils.getResolveInfoMap(context).get(syslist.get(i).getTitle());
            if (resolveInfo==null)
                resolveInfo=SystemCallUtils.getResolveInfoMap(context).get("信息");
        }else
        if("联系人".equals(sysTitle)){
            resolveInfo=SystemCallUtils.getResolveInfoMap(context).get(syslist.get(i).getTitle());
            if (resolveInfo==null)
                resolveInfo=SystemCallUtils.getResolveInfoMap(context).get("通讯录");
        }else if("相册".equals(sysTitle)){

            resolveInfo=SystemCallUtils.getResolveInfoMap(context).get(syslist.get(i).getTitle());
            if (resolveInfo==null)
                resolveInfo=SystemCallUtils.getResolveInfoMap(context).get("图库");
        }else {
            resolveInfo=SystemCallUtils.getResolveInfoMap(context).get(syslist.get(i).getTitle());
        }

        LogUtil.e("syslist title",""+sysTitle);
        // When every tried title misses, the tile keeps only its title, icon resource and bagId,
        // with a null package and class.
        if (resolveInfo != null) {
            // The branches below route by the activity's own label, not by the key the lookup
            // used.
            String title =  resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
            LogUtil.e("syslist lab",""+title);
            // A messaging label always writes to slot 1 and a contacts label to slot 2, whatever
            // the loop index i is. Slot order in AppAdapter must keep them there.
            if ("信息".equals(title)||"短信".equals(title)) {

                    syslist.get(1).setClassNames(resolveInfo.activityInfo.name);
                    syslist.get(1).setPackageName(resolveInfo.activityInfo.packageName);
                    syslist.get(1).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

                    beens.get(1).setClassNames(resolveInfo.activityInfo.name);
                    beens.get(1).setPackageName(resolveInfo.activityInfo.packageName);
                    beens.get(1).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));
            } else if ("通讯录".equals(title)||"联系人".equals(title)) {

                    syslist.get(2).setClassNames(resolveInfo.activityInfo.name);
                    syslist.get(2).setPackageName(resolveInfo.activityInfo.packageName);
                    syslist.get(2).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

                    beens.get(2).setClassNames(resolveInfo.activityInfo.name);
                    beens.get(2).setPackageName(resolveInfo.activityInfo.packageName);
                    beens.get(2).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

            } else if (("图库".equals(title)||"相册".equals(title)) && !"全部应用".equals(beens.get(2).getTitle())) {
                // gallery goes to slot 3 (相册) unless slot 2 holds the "all apps" entry

                    syslist.get(3).setClassNames(resolveInfo.activityInfo.name);
                    syslist.get(3).setPackageName(resolveInfo.activityInfo.packageName);
                    syslist.get(3).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

                    beens.get(3).setClassNames(resolveInfo.activityInfo.name);
                    beens.get(3).setPackageName(resolveInfo.activityInfo.packageName);
                    beens.get(3).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

            } else {
                // A tile is bound only when the activity's label equals its own title. A hit whose
                // label differs leaves the tile without a package or class.
                if (beens.get(i).getTitle().equals(title)) {

                    syslist.get(i).setClassNames(resolveInfo.activityInfo.name);
                    syslist.get(i).setPackageName(resolveInfo.activityInfo.packageName);
                    syslist.get(i).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

                    beens.get(i).setClassNames(resolveInfo.activityInfo.name);
                    beens.get(i).setPackageName(resolveInfo.activityInfo.packageName);
                    beens.get(i).setIconDrawable(resolveInfo.activityInfo.loadIcon(context.getPackageManager()));

                }
            }

        }

    }

    // Logs the elapsed milliseconds for the binding loop.
    Log.e("currentTimeMillissyslist",""+(System.currentTimeMillis()-startMillis));
    // This list and syslist hold the same bean objects, so a change to a bean shows through both,
    // while a later clear of syslist leaves this list intact.
    return beens;
}
    public int getIcon() {
        return icon;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClose() {
        return isClose;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }






    /**
     * Covers the mutable selection, close and drawable fields. Toggling isSelected or isClose
     * changes equality and the hash, so a bean must not be mutated while it sits in a hash-based
     * collection. Drawables are compared by reference, because Drawable does not override equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so an instance of a subclass never equals an AppInfoBean.
        if (o == null || AppInfoBean.class != o.getClass()) return false;
        AppInfoBean appBean = (AppInfoBean) o;
        // position and system are left out, so tiles that differ only in order or in the built-in
        // marker are equal.
        return id == appBean.id && isClose == appBean.isClose && icon == appBean.icon && bagId == appBean.bagId && isSelected == appBean.isSelected && isSystemApp == appBean.isSystemApp && Objects.equals(packageName, appBean.packageName) && Objects.equals(classNames, appBean.classNames) && Objects.equals(title, appBean.title) && Objects.equals(content, appBean.content) && Objects.equals(iconDrawable, appBean.iconDrawable);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eleven fields that equals compares, so equal beans always hash alike.
        return Objects.hash(id, packageName, classNames, isClose, title, icon, content, bagId, iconDrawable, isSelected, isSystemApp);
    }

    public void setBagId(int bagId) {
        this.bagId = bagId;
    }

    public String getContent() {
        return content;
    }

    public void setClassNames(String classNames) {
        this.classNames = classNames;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(AppInfoBean o) {
        // Sorts ascending by position: positions 3, 1, 2 come out as 1, 2, 3. Integer.compare
        // avoids the overflow a subtraction could hit with extreme values. A result of 0 does not
        // imply equals, so a sorted set would keep only one of two beans that share a position.
        return Integer.compare(position, o.position);
    }
}
