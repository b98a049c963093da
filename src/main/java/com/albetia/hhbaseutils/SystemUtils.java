/*
 * Groups device helpers: storage state, resource lookup, intent checks, keyboard hiding, camera
 * capture intents, media store queries for images and short videos, runtime memory figures and
 * media scanning. The methods keep no state and do not depend on one another. The media queries
 * map cursor rows into HHSystemPhotoModel items and skip rows whose path PathValidator rejects.
 * The capture methods start activities for result with fixed request codes, which the calling
 * activity must match in onActivityResult.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.albetia.hhbaseutils.model.HHSystemPhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemUtils {
	private static final String TAG = SystemUtils.class.getSimpleName(); // 当前类名

	/**
	 * 判断SD卡是否被挂载
	 */
	public static boolean isSdCardMounted() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * @desc 根据参数获取资源id
	 * @param context
	 * @param resourceName   配置文件中值
	 * @param typeName 文件类型
	 * @return
	 */
	public static int getResourceId(Context context, String resourceName, String typeName) {
		String packageName = context.getPackageName();
		// Builds a full name such as "com.example.app:drawable/icon". getIdentifier returns 0 when
		// no such resource exists.
		int resourceId = context.getResources().getIdentifier(packageName + ":" + typeName + "/" + resourceName, null, null);
		return resourceId;
	}

	/**
	 * @desc Activity组件中是否含有对应的接收信息
	 * @return 是否含有可用组件
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT, which are
		// the ones an implicit startActivity can reach.
		List<ResolveInfo> packageInfos = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
		return packageInfos.size() > 0;
	}

	/**
	 * @desc 获取应用的版本号（versionCode）
	 * @return 版本号，获取失败时为 0
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns 0 when the package lookup fails.
			return 0;
		}
	}

	/**
	 * 作用：把键盘隐藏起来
	 *
	 * @param context
	 *            上下文对象
	 */
	public static void hideKeyboard(Context context, View focusView) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view supplies the window token the keyboard is attached to.
		inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}

	/**
	 * @desc 打开系统拍照
	 * @param fileName 存帧的文件名
	 */
	public static void takePhoto(Activity activity, String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no file name, EXTRA_OUTPUT is omitted and the camera app returns only a small
		// bitmap in the result data.
		if (!TextUtils.isEmpty(fileName)) {
			File imgFile = new File(fileName);
			Uri fileUri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				fileUri = FileProvider.getUriForFile(activity, "merry.koreashopbuyer.FileProvider", imgFile);
			} else {
				fileUri = Uri.fromFile(imgFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		}
		// The result arrives in onActivityResult with request code 1000.
		activity.startActivityForResult(intent, 1000);
	}

	public static void recordVideo(Activity activity, String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// On devices without any camera nothing is started and no result ever arrives.
		if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			//  限制时长
			try {
				File videoFile = new File(fileName);
				Uri fileUri; // authority需与xml中配置的一致
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					fileUri = FileProvider.getUriForFile(activity, "merry.koreashopbuyer.FileProvider", videoFile);
				} else {
					fileUri = Uri.fromFile(videoFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				// Limits recording to 15 seconds, the same ceiling getLocalVideos applies as 15000
				// ms, and asks for quality value 1.
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				activity.startActivityForResult(intent, 1003);
			} catch (Exception e) {
				// Failures such as FileProvider rejecting the path are only printed, and no
				// activity is started.
				e.printStackTrace();
			}
		}

	}

	/**
	 * @desc 获取视频文件的总时长
	 *
	 * @param filePath
	 * @return 视频文件时长
	 */
	public static int getVideoDuration(String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			String dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration is stored as text in milliseconds. A missing value or a parse failure
			// falls through to return 0, and the finally block releases the retriever on every
			// path.
			return Integer.parseInt(dur);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * @desc  获取本地相册中的照片资源
	 *
	 * @param context
	 * @return
	 */
	public static List<HHSystemPhotoModel> getLocalImages(Context context) {
		// 查询字段
		String[] queryColumn = new String[] { Media.BUCKET_DISPLAY_NAME, Media.SIZE, Media.ORIENTATION, Media.DISPLAY_NAME, Media.DATE_ADDED, Media.DATA };
		// Newest first; query can return null, which gives an empty list.
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, queryColumn, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		List<HHSystemPhotoModel> list = new ArrayList<>();
		// A null cursor yields an empty list.
		if (cursor == null) {
			return list;
		}
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// 检查文件路径
				String filePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
				// Rows whose path fails validation are skipped without notice.
				boolean isOk = PathValidator.isValidPath(filePath);
				if (!isOk) {
					continue;
				}
				HHSystemPhotoModel model = new HHSystemPhotoModel();
				model.setAddDate(cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED)));
				model.setDirName(cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME)));
				model.setDisplayName(cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)));
				model.setFilePath(filePath);
				model.setOrientation(cursor.getInt(cursor.getColumnIndex(Media.ORIENTATION)));
				model.setSize(cursor.getInt(cursor.getColumnIndex(Media.SIZE)));
				list.add(model);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * @desc   获取本地相册中最新的照片资源
	 *
	 * @param context
	 * @return
	 */
	public static List<HHSystemPhotoModel> getLatestImage(Context context) {
		// 查询字段
		String[] queryColumn = new String[] { Media.BUCKET_DISPLAY_NAME, Media.SIZE, Media.ORIENTATION, Media.DISPLAY_NAME, Media.DATE_ADDED, Media.DATA };
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, queryColumn, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		List<HHSystemPhotoModel> list = new ArrayList<>();
		if (cursor == null) {
			return list;
		}

		if (cursor.getCount() > 0) {
			// Only the first row, the newest by DATE_ADDED, is read. If its path is invalid, an
			// empty list is returned instead of trying the next row.
			if (cursor.moveToFirst()) {
				// 检查文件路径
				String filePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
				boolean isOk = PathValidator.isValidPath(filePath);
				if (isOk) {
					HHSystemPhotoModel model = new HHSystemPhotoModel();
					model.setAddDate(cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED)));
					model.setDirName(cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME)));
					model.setDisplayName(cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)));
					model.setFilePath(filePath);
					model.setOrientation(cursor.getInt(cursor.getColumnIndex(Media.ORIENTATION)));
					model.setSize(cursor.getInt(cursor.getColumnIndex(Media.SIZE)));
					list.add(model);
				}
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 图库 本地视频
	 *
	 * @param context
	 * @return
	 */
	public static List<HHSystemPhotoModel> getLocalVideos(Context context) {
		// Both limits are in milliseconds.
		int maxTime = 15000; // 视频最大时长
		int minTime = 1000; // 视频最小时长
		String videoColumns[] = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ORIENTATION,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT, MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.SIZE};
		String Selection = null;
		// Produces "media_type=? AND _size>0 AND 1000 < duration and duration <= 15000", with the
		// argument set to the video media type. A 1000 ms clip is excluded and a 15000 ms clip is
		// included.
		Selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
				+ " AND " + MediaStore.MediaColumns.SIZE + ">0"
				+ " AND " + String.format(Locale.CHINA,
				"%d < %s and %s <= %d",
				minTime,
				MediaStore.Files.FileColumns.DURATION,
				MediaStore.Files.FileColumns.DURATION,
				maxTime);
		// 查询格式
		String[] selectionArgs = new String[] { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) };


		Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), videoColumns, Selection, selectionArgs,
				MediaStore.Images.Media.DATE_ADDED + " desc");

		List<HHSystemPhotoModel> list = new ArrayList<>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Columns are read through Images.Media constants, which share their MediaColumns
				// names with the video columns queried above.
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				if (!PathValidator.isValidPath(filePath)) {
					continue;
				}
				HHSystemPhotoModel model = new HHSystemPhotoModel();
				model.setAddDate(cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED)));
				model.setDirName(cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME)));
				model.setDisplayName(cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME)));
				model.setFilePath(filePath);
				model.setOrientation(cursor.getInt(cursor.getColumnIndex(Media.ORIENTATION)));
				model.setSize(cursor.getInt(cursor.getColumnIndex(Media.SIZE)));
				// The duration is in milliseconds, matching the bounds in the selection.
				model.setDuration(cursor.getInt(cursor.getColumnIndex(Media.DURATION)));
				list.add(model);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 获取系统最大内存
	 */
	public static long getMaxMemory() {
		// The heap limit in bytes; BitmapCache uses a quarter of it as its default budget.
		return Runtime.getRuntime().maxMemory();
	}

	/**
	 * 获取虚拟机已分配内存
	 */
	public static long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	/**
	 * 获取虚拟机空闲内存
	 */
	public static long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	/**
	 * 获取虚拟机剩余可用内存
	 */
	public static long getUsedMemory() {
		// Heap still obtainable: limit minus allocated plus free within the allocation. With a 256
		// MB limit, 100 MB allocated and 20 MB free, the result is 176 MB.
		return getMaxMemory() - getTotalMemory() + getFreeMemory();
	}

	/**
	 * @desc 通知媒体库扫描文件
	 */
	public static void scanFile(Context context, String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			Uri data = Uri.fromFile(new File(filePath));
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		}
	}
}
