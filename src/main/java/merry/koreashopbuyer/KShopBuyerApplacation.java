/*
 * Sets up app-wide state at start. It saves the application context for static access, sets the
 * top-bar defaults, registers the GeTui push and intent services only in the main process, and
 * installs the crash handler with the image cache directory.
 */
package merry.koreashopbuyer;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.HHCrashHandler;
import com.albetia.hhbaseutils.widget.TopBarConfig;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.BaseApplication;
import com.igexin.sdk.PushManager;

import java.util.Map;

import merry.koreashopbuyer.constant.ConstantParam;
import merry.koreashopbuyer.service.GeTuiIntentService;
import merry.koreashopbuyer.service.GeTuiPushService;

public class KShopBuyerApplacation extends BaseApplication {
	/**
	 * Null until onCreate runs; getMyApplicationContext returns whatever is stored here.
	 */
	private static Context context ;
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// Set here so the defaults are in place before any activity builds its top bar, since the
		// application's onCreate runs first.
		TopBarConfig.Defaults.titleSize = 18;
		TopBarConfig.Defaults.titleTextColor = Color.WHITE;
		TopBarConfig.Defaults.backLeftDrawable = R.drawable.base_back;
		
		// 获取当前应用的进程PID
		int myPid = android.os.Process.myPid(); 
		// 取得activity的管理者
		ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// 如果当前进程是应用主进程
		// 初始化推送服务SDK
		if (isMainProcess(mActivityManager, myPid)) {
			// Application.onCreate runs once in each process of the app, so this check keeps push
			// setup to the main process.
			PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
			PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);
		}
		HHCrashHandler.getInstance().init(getApplicationContext(),"66",ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	protected int provideMainColor() {
		return ContextCompat.getColor(getApplicationContext(), R.color.main_base_color);
	}

	@Override
	protected Map<HHLoadState, HHLoadViewInfo> provideLoadViewInfo() {
		return null;
	}
	
	public static Context getMyApplicationContext(){
		return context;
	}
	
}
