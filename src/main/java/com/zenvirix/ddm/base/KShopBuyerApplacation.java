/*
 * Application class that applies the language the user picked to the base context and installs
 * MultiDex before the app runs. At start-up it stores the application context in a static field,
 * keeps request parameters in step with system locale changes, and sets global defaults for top
 * bars and loading views. The push SDK is set up only when isMainProcess accepts the current pid.
 */
package com.zenvirix.ddm.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.hjq.language.MultiLanguages;
import com.hjq.language.OnLanguageListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.BaseApplication;
import com.albetia.hhbaseutils.widget.TopBarConfig;
import com.zenvirix.hhsoftsdkkit.loading.LoadBarConfig;
import com.zenvirix.hhsoftsdkkit.loading.LoadingConfig;
import com.igexin.sdk.PushManager;

import java.util.Locale;
import java.util.Map;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.network.RequestParams;
import merry.koreashopbuyer.service.GeTuiIntentService;
import merry.koreashopbuyer.service.GeTuiPushService;

public class KShopBuyerApplacation extends BaseApplication {

    private static Context appContext2;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before it reaches super, so resources load in the chosen
        // language from the first lookup. MultiDex is installed right after, before any code from
        // a secondary dex is needed.
        super.attachBaseContext(MultiLanguages.attach(base));
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once per process in onCreate; getAppContext2 returns null if called earlier, and
        // UserAgent reads it when its class is first loaded.
        appContext2 = getApplicationContext();

        MultiLanguages.init(this);
        MultiLanguages.setOnLanguageListener(new OnLanguageListener() {
            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {

            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                // Keeps request parameters in step with the new locale when the app follows the
                // system language.
                if (MultiLanguages.isSystemLanguage(KShopBuyerApplacation.this)) {
                    RequestParams.getInstance().setLocale(newLocale);
                }
            }
        });

        // These are static defaults, so they take effect only for top bars built after this point.
        TopBarConfig.Defaults.titleSize = 18;
        TopBarConfig.Defaults.titleTextColor = Color.WHITE;
        TopBarConfig.Defaults.backLeftDrawable = R.drawable.base_back;

        // The current pid and ActivityManager go to isMainProcess, so the push SDK is not set up a
        // second time in the app's other processes.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Push is only set up in the main process
        if (isMainProcess(mActivityManager, pid)) {
            PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);

            PushManager.getInstance().registerPushIntentService(getApplicationContext(),
                    GeTuiIntentService.class);
        }

        // Loading-view colours are given as hex strings, while the title size is a plain number.
        LoadingConfig.Defaults.loadingViewTitleTextSize = 18;
        LoadingConfig.Defaults.loadingViewTitleTextColor = "#FFFFFF";
        LoadingConfig.Defaults.centerViewBackgroundColor = "#F7F7F7";
        LoadingConfig.Defaults.loadingViewTitleStyle = 1;
        LoadingConfig.Defaults.backDrawableRes = R.drawable.base_back;
        LoadingConfig.Defaults.btnBackgroundColor = "#F65A81";
        LoadBarConfig.Defaults.loadBarBackgroundColor = "#FFFFFF";
    }

    @Override
    protected int provideMainColor() {
        return ContextCompat.getColor(getApplicationContext(), R.color.main_base_color);
    }

    public static Context getAppContext2() {
        return appContext2;
    }

    @Override
    protected Map<HHLoadState, HHLoadViewInfo> provideLoadViewInfo() {
        // No map of load-state views is supplied here.
        return null;
    }
}
