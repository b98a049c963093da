/*
 * Downloads the update APK on the IntentService worker thread and reports progress through
 * EventBus. onHandleIntent reads the "downloadUrl" and "filePath" extras. downloadFile then
 * streams the response body into the target file and drives a DownloadCallback that turns each
 * step into a DownloadEvents.ProgressEvent: 0 when the request is subscribed, rising percentages
 * while writing, 100 when done, and -1 with a message on failure. UpdateActivity listens for these
 * events to move its progress bar and start installation.
 */
package com.zenvirix.module.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zenvirix.hhsoftlib.net.retrofit.DownloadApi;
import com.zenvirix.hhsoftsdkkit.network.RetrofitManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadIntentService extends IntentService {

	public DownloadIntentService() {
		// The name passed to super becomes the name of the IntentService worker thread.
		super("InitializeService");
	}

	/**
	 * IntentService会使用单独的线程来执行该方法的代码
	 */
	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		String downloadUrl = intent.getExtras().getString("downloadUrl");
		String filePath = intent.getExtras().getString("filePath");
		File desFile = new File(filePath);
		if (desFile.exists()) {
			// 文件的分发处理
			long totalSize = 0;

			if (0 != desFile.length() && totalSize == desFile.length()) {
				// 安装
				installApk(desFile);
				return;
			}
		}
		downloadFile(0, downloadUrl, filePath, new DownloadCallback() {
			@Override
			public void onProgress(int progress) {
				EventBus.getDefault().post(new DownloadEvents.ProgressEvent(progress, ""));
			}

			@Override
			public void onFinished() {
				EventBus.getDefault().post(new DownloadEvents.ProgressEvent(100, ""));
			}

			@Override
			public void onError(String message) {
				EventBus.getDefault().post(new DownloadEvents.ProgressEvent(-1, message));
			}
		});
	}

	private void downloadFile(final long startPos, String downUrl, final String filePath,
							  final DownloadCallback chuckCallback) {
		final File desFile = new File(filePath);
		// The value sent is "bytes=" plus startPos plus "-", an open-ended byte range; with
		// startPos 0, as called here, it reads "bytes=0-".
		String range = "-";
		RetrofitManager.getInstance().create2("https://api.store.example/", DownloadApi.class)
				.download("bytes=" + Long.toString(startPos) + range, downUrl)
				.subscribe(new Observer<ResponseBody>() {
					@Override
					public void onSubscribe(Disposable d) {
						Log.i("UpdateLog", "onSubscribe==");
						EventBus.getDefault().post(new DownloadEvents.ProgressEvent(0, ""));
					}

					@Override
					public void onNext(ResponseBody body) {
						Log.i("UpdateLog", "onNext==");
						InputStream is = null;
						byte[] buf = new byte[2048];
						int len = 0;
						RandomAccessFile savedFile = null;
						long total = startPos;
						try {
							int process = 0;
							long allLength = body.contentLength();
							is = body.byteStream();
							// Mode "rwd" makes each write to the file's content reach the storage
							// device synchronously.
							savedFile = new RandomAccessFile(desFile, "rwd");
							if (startPos == 0) {
								// A fresh download sizes the file to the full content length
								// first, so savedFile.length() in the loop is the expected total
								// and serves as the divisor for percentages.
								savedFile.setLength(allLength);
							}
							savedFile.seek(startPos);
							while ((len = is.read(buf)) != -1) {
								savedFile.write(buf, 0, len);
								total += len;
								// Example: with a 4,000,000 byte file and 1,000,000 bytes written,
								// total*100 is 100,000,000, and dividing by the length gives 25;
								// the product is a long, so large files do not overflow.
								int newProcess = (int) ((total * 100) / savedFile.length());
								//避免在其他地方调用进度，导致onProgress响应迟钝
								if (newProcess > 0 && newProcess != process) {
									chuckCallback.onProgress(newProcess);
								}
								process = newProcess;
							}
							chuckCallback.onFinished();
						} catch (Exception e) {
							Log.i("UpdateLog", "Exception==" + e.getMessage());
							chuckCallback.onError(e.getMessage());
							e.printStackTrace();
						} finally {
							try {
								if (savedFile != null) {
									savedFile.close();
								}
								if (is != null) {
									is.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						Log.i("UpdateLog", "onError==" + Log.getStackTraceString(e));
						chuckCallback.onError(e.getMessage());
					}

					@Override
					public void onComplete() {
						Log.i("UpdateLog", "onComplete==");
					}

				});
	}

	private void installApk(File desFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
		// context rather than from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(desFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
