/*
 * Shows a full-screen splash image, registers the Weibo SDK, and opens MainActivity after a
 * three-second wait once storage permission is held. onStart either starts the wait or asks for
 * permission; permissionsGranted rechecks and starts it, and permissionsDenied shows a dialog
 * whose button closes the page. The waiting thread is kept in delayThread so that onStop can
 * cancel it.
 */
package com.zenvirix.ddm.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.albetia.hhbaseutils.PathValidator;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.constants.PermissionConstants;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constants.AppConstants;

/**
 * 启动页
 */
public class SplashAcivity extends BaseInitActivity {
	/** 启动引导页 **/
	private ImageView splashImage;
	/** 延时跳转线程 **/
	private Thread delayThread;

	/**
	 * The window settings come before super.onCreate because requestWindowFeature fails once a
	 * content view has been set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
		splashImage = (ImageView) view.findViewById(R.id.hh_img_splash);
		return view;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initValues() {
		// Registers the Weibo SDK with the app key, the redirect address and the list of requested
		// scopes.
		AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
						+ "invitation_write");
		WbSdk.install(this, mAuthInfo);
		
		getBaseTopLayout().removeAllViews();
		int width = ScreenUtils.getScreenWidth(getPageContext());
		int height = ScreenUtils.getScreenHeight(getPageContext());
		// Integer division picks the scale. A 1080×1920 screen gives 1, so FIT_XY stretches the
		// image; 1080×2340 gives 2, so CENTER_CROP keeps the image's proportions and trims its
		// edges.
		if (height / width < 2) {
			splashImage.setScaleType(ScaleType.FIT_XY);
		} else {
			splashImage.setScaleType(ScaleType.CENTER_CROP);
		}
		splashImage.setImageResource(R.drawable.start);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!checkPermission(PermissionConstants.storagePermissions)) {
			requestPermission(getString(R.string.permission_read_and_write_tip),
					PermissionConstants.storagePermissions);
		} else {
			startMainAfterDelay();
		}

	}

	@Override
	protected void permissionsGranted() {
		super.permissionsGranted();
		if (checkPermission(PermissionConstants.storagePermissions)) {
			startMainAfterDelay();
		}
	}

	@Override
	protected void permissionsDenied(List<String> deniedPermissions) {
		super.permissionsDenied(deniedPermissions);
		showPermissionsDeniedDialog(getString(R.string.permission_apply_read_and_write_tip), new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * Makes sure the base directory exists, then interrupts any earlier waiting thread so only one
	 * launch is pending.
	 */
	private void startMainAfterDelay() {
		PathValidator.ensurePath(AppConstants.BASE_DIR);

		if (delayThread != null) {
			delayThread.interrupt();
		}
		delayThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt during the sleep lands in the catch below and skips the launch;
					// the isInterrupted check covers one that arrives just after the sleep ends.
					Thread.sleep(3 * 1000);// 睡眠3秒钟
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					Intent intent = new Intent(getPageContext(), MainActivity.class);
					startActivity(intent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Log.i("wu", "e==" + e.getMessage());
				}
			}
		});
		delayThread.start();
	}

	/**
	 * Leaving the page during the wait cancels the launch, and the cleared field lets the next
	 * onStart create a new thread.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (delayThread != null) {
			delayThread.interrupt();
			delayThread = null;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
