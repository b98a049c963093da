/*
 * Shows the update screen for a VersionInfo passed as the "model" extra, asks for external storage
 * permission, starts DownloadIntentService, and turns its EventBus progress events into the
 * progress bar and, at 100, the system installer. onCreate binds the views before showUpdateInfo
 * uses them and registers for events, which onDestroy undoes. onNewIntent re-reads the model when
 * the activity is reused. Back is ignored, so the screen closes only through the close icon, a
 * permission denial, the download-page link or installation.
 */
package com.zenvirix.module.update;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.constants.PermissionConstants;
import com.zenvirix.appupdate.model.VersionInfo;
import com.zenvirix.appupdate.view.NumberProgressBar;

import java.io.File;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.constants.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class UpdateActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	private LinearLayout llClose;
	private ImageView ivClose;
	private TextView tvUpdateInfo;
	private TextView tvUpdate;
	private TextView tvUpdateFailed;
	private NumberProgressBar progressBar;

	private VersionInfo updateModel;
	/**
	 * Links the permission request made from the update button to its results; results with any
	 * other code are not forwarded to EasyPermissions.
	 */
	private final int REQUEST_CODE = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_update);
		llClose = findViewById(R.id.ll_close);
		ivClose = findViewById(R.id.iv_close);
		tvUpdateInfo = findViewById(R.id.tv_update_info);
		tvUpdate = findViewById(R.id.tv_update);
		progressBar = findViewById(R.id.npb_progress);
		tvUpdateFailed = findViewById(R.id.tv_update_failed);
		showUpdateInfo();
		bindClickListeners();
        EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showUpdateInfo();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}

	private void showUpdateInfo() {
		// The model's getters return other server keys than their names suggest: the text shown is
		// the "update_content" value, and getUpdateTime holds "is_must_update", where "1" hides
		// the close row and forces the update.
		updateModel = (VersionInfo) getIntent().getSerializableExtra("model");
		tvUpdateInfo.setText(updateModel.getDownloadUrl());
		if ("1".equals(updateModel.getUpdateTime())) {
			//是强制更新
			llClose.setVisibility(View.GONE);
		}
	}

	private void bindClickListeners() {
		ivClose.setOnClickListener(this);
		tvUpdate.setOnClickListener(this);
		tvUpdateFailed.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_close:
				finish();
				break;
			case R.id.tv_update:
				//判断权限
				if (EasyPermissions.hasPermissions(this, PermissionConstants.externalStoragePermissions)) {
					checkAndDownload();
				} else {
					//没有权限
					EasyPermissions.requestPermissions(this, getString(R.string.permission_read_and_write_tip),
							REQUEST_CODE, PermissionConstants.externalStoragePermissions);
				}
				break;
			case R.id.tv_update_failed:
				try {
					// getReleaseNotes holds the server's "download_page" value, which is opened
					// with ACTION_VIEW before the screen closes; a parse or launch failure is only
					// printed and leaves the screen open.
					Uri uri = Uri.parse(updateModel.getReleaseNotes());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (REQUEST_CODE == requestCode) {
			// EasyPermissions then calls back onPermissionsGranted or onPermissionsDenied on this
			// activity.
			EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (REQUEST_CODE == requestCode) {
			checkAndDownload();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		finish();
	}

	@Override
	public void onBackPressed() {
	}

	private void checkAndDownload() {
		// Nothing is started while DownloadIntentService is still listed as running, so repeated
		// taps do not begin a second download.
		if (isServiceRunning(DownloadIntentService.class.getName())) {
			return;
		}
		startDownloadService();
	}

	private void startDownloadService() {
		Intent intent = new Intent(this, DownloadIntentService.class);
		Bundle extras = new Bundle();
		// The URL comes from getDescription, which parseVersion fills from the server's
		// "itunes_url" key. The file path is the same AppConstants.apkFilePath that installApk
		// opens later.
		extras.putString("downloadUrl", updateModel.getDescription());
		extras.putString("filePath", AppConstants.apkFilePath);
		intent.putExtras(extras);
		startService(intent);
	}

	// 下载进度事件回调
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadEvents.ProgressEvent event) {
		Log.i("UpdateLog","onEventMainThread=="+event.getProgress());
		if (event != null) {
			// 0 swaps the update button for an empty bar, a positive value moves the bar and at
			// 100 starts installation, and a negative value (-1 on error) shows a toast and
			// restores the button for a retry.
			if (event.getProgress() == 0) {
				tvUpdate.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
			} else if (event.getProgress() > 0) {
				progressBar.setProgress(event.getProgress());
				if (event.getProgress() == 100) {
					installApk();
				}
			} else {
				MessageHelper.getInstance().showToast(this, R.string.version_download_failed);
				tvUpdate.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	private void installApk() {
		File desFile = new File(AppConstants.apkFilePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri fileUri = FileProvider.getUriForFile(this, "merry.koreashopbuyer.FileProvider", desFile);
			intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
			// 对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setDataAndType(Uri.fromFile(desFile), "application/vnd.android.package-archive");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * 监测Service是否已经开启
	 *
	 * @param className
	 *            指定Service的全名
	 */
	private boolean isServiceRunning(String className) {
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Matches running services by full class name; an empty list means the download service is
		// not running.
		List<ActivityManager.RunningServiceInfo> runList = am.getRunningServices(Integer.MAX_VALUE);
		if (runList.size() <= 0) {
			return false;
		}
		for (int i = 0;i<runList.size();i++) {
			String thisName = runList.get(i).service.getClassName();
			if (thisName.equals(className)) {
				return true;
			}
		}
		return false;
	}
}
