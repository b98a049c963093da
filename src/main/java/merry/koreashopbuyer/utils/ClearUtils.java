/*
 * Shared cache helper that measures a directory tree in the background and shows the size in a
 * TextView, then deletes the tree and reports back on the Handler. The shared size field links the
 * calls: getCacheSize sets it, clear reads it to skip an empty cache, and the Handler zeroes it
 * after a shown clear.
 */
package merry.koreashopbuyer.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;

import java.io.File;

import merry.koreashopbuyer.R;

public class ClearUtils {
	
	/**
	 * Created lazily on first getInstance call; every caller shares this one instance, and its
	 * size field with it.
	 */
	private static ClearUtils clearUtils;
	private final static int CLEAR = 0;
	/**
	 * Last shown size in KB, or MB once it reaches 1024 KB; clear treats exactly 0 as nothing to
	 * clear.
	 */
	private float size = 0L;
	private AsyncTask<Void, Void, Long> clearTask;
	private Dialog dialog;
	
	public static ClearUtils getInstance() {
		if (clearUtils == null) {
			clearUtils = new ClearUtils();
		}
		return clearUtils;
	}
	
	
	public void getCacheSize(final String path,final TextView sizeTextView,final Context context){
		Log.i("cyb","缓存getCacheSize==");
		clearTask = new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				// Integer division truncates to whole KB, so a tree under 1024 bytes reports 0.
				return getSize(path)/1024;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				if(!isCancelled()){
					size = result.longValue();
					String showSize = null;
					// Example: 3,145,728 bytes gives 3072 KB; 3072 >= 1024, so size becomes 3.0
					// and the text reads "3.00" plus the MB string.
					if(size>=1024){
						size = size/1024;
						String string = String.format("%.2f",size);
						 showSize = string+context.getString(R.string.Mb);
					}else{
						String string = String.format("%.2f",size);
						 showSize  = string+context.getString(R.string.kb);
					}
					Log.i("cyb","缓存大小 showSize=="+showSize);
					sizeTextView.setText(showSize);
				}
			}
		};
		clearTask.execute();
	}
	
	/**
	 * Cancelling makes onPostExecute skip its update through the isCancelled check, so a closed
	 * screen's TextView is not written.
	 */
	public void clearTask(){
		if (clearTask != null && clearTask.getStatus() != AsyncTask.Status.FINISHED) {
			clearTask.cancel(true);
		}
	}
	
	public void clear(final String path,final TextView sizeTextView,
			final Context context,final boolean isShow){
		// When isShow is false the check is bypassed, so a silent clear runs even if no size was
		// measured.
		if (size == 0L&&isShow) {
			MessageHelper.getInstance().showToast(context, R.string.no_clear);
			return;
		}
		MessageHelper.getInstance().showDialog(context, R.string.cache_clearing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				deleteFile(path);
				sizeTextView.setTag(context);
				Message msg = handler.obtainMessage();
				msg.what = CLEAR;
				// The object type selects the Handler branch: a TextView is reset to the zero-size
				// text, while a Context gets a success toast.
				if(isShow){
					msg.obj = sizeTextView;
				}else{
					msg.obj = context;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private long getSize(String path) {
		long size = 0L;
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File childFile : file.listFiles()) {
					size += getSize(childFile.getAbsolutePath());
				}
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that first
	 * calls getInstance; that thread needs a Looper, normally the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageHelper.getInstance().dismissDialog();
			super.handleMessage(msg);
			if(dialog!=null){
				dialog.dismiss();
			}
			
			switch (msg.what) {
			case CLEAR:
				// obj is the size TextView when shown, otherwise the Context
				try {
					// When obj is a Context this cast throws ClassCastException, and the catch
					// block handles the silent-clear case.
					TextView textView = (TextView) msg.obj;
					textView.setText(R.string.size_zero);
					size = 0L;
				} catch (Exception e) {
					Context context = (Context) msg.obj;
					MessageHelper.getInstance().showToast(context, R.string.clear_success);
				}
				break;
			}
		}
	};
	
	/**
	 * Children are deleted before their directory because File.delete fails on a directory that
	 * still holds entries.
	 */
	private void deleteFile(String filePath) {

		File f = new File(filePath);
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (File file : files) {
					deleteFile(file.getAbsolutePath());
				}
				f.delete();
			}
		}
	}
	
}
