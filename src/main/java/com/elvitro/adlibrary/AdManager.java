/*
 * Implements IAdManager as a lazily created, process-wide singleton that routes each ad request to
 * one of the ad SDK wrappers. init configures OkGo's shared OkHttp client and initialises
 * KSManager, CsjAdManager and GdtAdManager, so it must run before any load call. Each load method
 * first checks AdConstants.isOpen, then picks a primary provider from AdConstants.AD_TYPE. For
 * interstitial, feed and splash ads it also registers an IGetAdState whose onError starts the same
 * request on the other provider. request fetches a remote JSON config and hands it to the caller
 * as a Map.
 */
package com.elvitro.adlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.elvitro.lrzm.http.HttpAsyncTaskRequest;
import com.elvitro.lrzm.http.HttpCallListener;
import com.elvitro.lrzm.http.HttpConfig;
import com.elvitro.lrzm.http.HttpRequestListener;
import com.elvitro.lrzm.util.LogUtil;
import com.elvitro.lrzm.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.net.Proxy;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * 广告统一管理器
 */
public class AdManager implements IAdManager {


    //双重校验锁实现单例模式
    public static IAdManager getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each constructing an instance.
        if (adManager == null) {
            synchronized (AdManager.class) {
                if (adManager == null) {
                    adManager = new AdManager();
                }
            }
        }
        return adManager;
    }

    static IAdManager adManager;

    @Override
    public void init(Context context) {
        int adType = new Random().nextInt(2);
        LogUtil.e("adType", "" + adType);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //全局的读取超时时间
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        // NO_PROXY makes the client ignore any system-configured proxy and connect directly.
        builder.proxy(Proxy.NO_PROXY);
        // The cast requires context to be the Application instance; passing an Activity throws
        // ClassCastException. REQUEST_FAILED_READ_CACHE serves a cached response when a request
        // fails, and requests are retried up to 4 times.
        OkGo.getInstance().init((Application) context)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setRetryCount(4);


        // The SDK wrappers are initialised after OkGo. Each instance here is dropped after init,
        // and the load methods construct new ones per request.
        KSManager ksManager = new KSManager();
        ksManager.init(context);
        new CsjAdManager().init(context);
        new GdtAdManager().init(context);
    }


    @Override
    public void request(Context context, HttpCallListener callListener) {
        HttpConfig config = new HttpConfig.Builder()
                .setUrl("http://www.app-config.example/json.html")
                .build();
        // onSuccess parses the string form of result with Gson into a raw Map and forwards it to
        // callListener only when that map is non-null. Malformed JSON throws inside the try and is
        // dropped, so callListener hears nothing.
        HttpAsyncTaskRequest.onWeatherGet(context, config, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e("HttpAsyncTaskRequest result", result.toString());

                try {
                    if (result.toString() != null) {
                        Gson gson = new Gson();
                        Map map = gson.fromJson(result.toString(), Map.class);
                        if (map != null) {
                            callListener.onSuccess(map);
                        }
                    }
                } catch (Exception e) {

                }
            }


            @Override
            public void onError(String msg) {

            }
        });
    }


    @Override
    public void loadInteractionExpressAd(Context mContext) {
        // Every load method starts with this gate: nothing is requested unless the
        // SharedPreferences flag is set or the time check passes.
        if (!AdConstants.isOpen(mContext)) {
            return;
        }

        // OPEN_EXPRESS_AD defaults to true, so interstitials stay enabled until that key is stored
        // as false.
        if (!SPUtils.getBoolean(mContext, AdConstants.OPEN_EXPRESS_AD, true)) {
            return;
        }

        // GDT is primary when AD_TYPE equals GDT_TYPE, with CSJ as fallback; otherwise the roles
        // swap. The fallback instance has no IGetAdState set, so this method registers no further
        // hop after it.
        if (AdConstants.AD_TYPE == AdConstants.GDT_TYPE) {
            GdtAdManager gdtAdManager = new GdtAdManager();
            gdtAdManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                    CsjAdManager csjAdManager = new CsjAdManager();
                    csjAdManager.loadInteractionExpressAd(mContext);
                }
            });
            gdtAdManager.loadInteractionExpressAd(mContext);
        } else {
            CsjAdManager csjAdManager = new CsjAdManager();
            csjAdManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                    GdtAdManager gdtAdManager = new GdtAdManager();
                    gdtAdManager.loadInteractionExpressAd(mContext);
                }
            });
            csjAdManager.loadInteractionExpressAd(mContext);
        }
    }

    @Override
    public void loadReward(Context mContext, RewardAdInteractionListener rewardAdInteractionListener) {
        if (!AdConstants.isOpen(mContext)) {
            return;
        }

        // KS is used only when AD_TYPE equals KS_TYPE. Its onError is empty, so a failed KS reward
        // ad has no fallback, and the CSJ branch registers no IGetAdState at all.
        if (AdConstants.AD_TYPE == AdConstants.KS_TYPE) {
            KSManager ksManager = new KSManager();
            ksManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                }
            });
            ksManager.loadReward(mContext, rewardAdInteractionListener);
        } else {
            CsjAdManager csjAdManager = new CsjAdManager();
            csjAdManager.loadReward(mContext, rewardAdInteractionListener);
        }
    }

    @Override
    public void loadFeed(Activity mContext, String code, int w, FrameLayout[] flAd) {
        if (!AdConstants.isOpen(mContext)) {
            return;
        }

        // The on/off switch is keyed by the placement id of the provider tried first. For example,
        // with AD_TYPE equal to GDT_TYPE the key is FEED_EXPRESS_ID[0]. A missing key defaults to
        // true.
        if (!SPUtils.getBoolean(mContext, (AdConstants.AD_TYPE == AdConstants.GDT_TYPE ? AdConstants.FEED_EXPRESS_ID[0] : AdConstants.CSJ_FEED_EXPRESS_ID[0]), true)) {
            return;
        }

        // Uses the same primary-and-fallback scheme as loadInteractionExpressAd. w and flAd pass
        // unchanged to whichever provider runs, and each provider gets its own placement id from
        // AdConstants.
        if (AdConstants.AD_TYPE == AdConstants.GDT_TYPE) {
            GdtAdManager gdtAdManager = new GdtAdManager();
            gdtAdManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                    CsjAdManager csjAdManager = new CsjAdManager();
                    csjAdManager.loadFeed(mContext, AdConstants.CSJ_FEED_EXPRESS_ID[0], w, flAd);
                }
            });
            gdtAdManager.loadFeed(mContext, AdConstants.FEED_EXPRESS_ID[0], w, flAd);
        } else {
            CsjAdManager csjAdManager = new CsjAdManager();
            csjAdManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                    GdtAdManager gdtAdManager = new GdtAdManager();
                    gdtAdManager.loadFeed(mContext, AdConstants.FEED_EXPRESS_ID[0], w, flAd);
                }
            });
            csjAdManager.loadFeed(mContext, AdConstants.CSJ_FEED_EXPRESS_ID[0], w, flAd);
        }
    }

    @Override
    public void loadBanner(Context mContext, FrameLayout flAd) {
        if (!AdConstants.isOpen(mContext)) {
            return;
        }
    }

    @Override
    public void loadSplash(Context mContext, FrameLayout mSplashContainer, SplashAdInteractionListener mSplashInteractionListener) {
        if (!AdConstants.isOpen(mContext)) {
            return;
        }
        // Splash follows the same one-hop fallback. The same container and
        // SplashAdInteractionListener are handed to the fallback provider unchanged.
        if (AdConstants.AD_TYPE == AdConstants.GDT_TYPE) {
            GdtAdManager gdtAdManager = new GdtAdManager();
            gdtAdManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                    CsjAdManager csjAdManager = new CsjAdManager();
                    csjAdManager.loadSplash(mContext, mSplashContainer, mSplashInteractionListener);
                }
            });
            gdtAdManager.loadSplash(mContext, mSplashContainer, mSplashInteractionListener);
        } else {
            CsjAdManager csjAdManager = new CsjAdManager();
            csjAdManager.setGetAdState(new IGetAdState() {
                @Override
                public void onError(String msg) {
                    GdtAdManager gdtAdManager = new GdtAdManager();
                    gdtAdManager.loadSplash(mContext, mSplashContainer, mSplashInteractionListener);
                }
            });
            csjAdManager.loadSplash(mContext, mSplashContainer, mSplashInteractionListener);
        }
    }


}
