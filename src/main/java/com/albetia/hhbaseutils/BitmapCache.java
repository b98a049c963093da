/*
 * Keeps decoded bitmaps in a two-tier memory cache: a size-bounded LRU map holding strong
 * references, backed by a map of soft references that receives bitmaps the LRU pushes out.
 * getInstance builds the single shared instance lazily, and init must run before any lookup
 * because both maps are created there. getBitmap checks the LRU tier first, falls back to the soft
 * tier, and drops recycled bitmaps from either. putBitmap feeds only the LRU tier. loadRawBitmap
 * adds a raw-resource decode on top, keyed by the resource id as text.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 加载图片, 缓存到内存
 */
class BitmapCache {

	private static final String TAG = BitmapCache.class.getSimpleName();// 当前类名
	private static BitmapCache instance; // 当前实例对象
	private Map<String, SoftReference<Bitmap>> softCache; // 软引用
	private LruCache<String, Bitmap> memoryCache; // 强引用

	// 初始化
	private BitmapCache() {

	}

	// 获取实例
	public static BitmapCache getInstance(int maxMemorySize) {
		// The size argument only matters on the first call; later calls return the existing
		// instance whatever size they pass.
		synchronized (BitmapCache.class) {
			if (null == instance) {
				instance = new BitmapCache();
				instance.init(maxMemorySize, false);
			}
		}
		return instance;
	}

	/**
	 * 初始化实例对象
	 * @param cacheSize 缓存大小,如果小于1,就为系统最大内存的1/4
	 * @param toSoftCache 是否优先存放到软引用中
	 */
	@SuppressWarnings("unchecked")
	private void init(int cacheSize, final boolean toSoftCache) {
		// sizeOf counts bytes, so the budget is in bytes too: with a 256 MB heap limit, the
		// default is 64 MB.
		if (cacheSize < 1) {
			cacheSize = (int) (SystemUtils.getMaxMemory() / 4);
		}
		softCache = new HashMap<>();
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				onEntryEvicted(evicted, key, oldValue, newValue);
			}

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}

			protected void onEntryEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				LogUtils.info(TAG, "entryRemove:" + key);
				// entryRemoved also fires with evicted false on explicit remove or replace. Those
				// entries reach the soft tier only when toSoftCache is true, and getInstance, the
				// only caller of init, passes false.
				if (evicted || toSoftCache) {
					SoftReference<Bitmap> mSoftReference = softCache.get(key);
					// A live soft reference for the key is kept as is; a cleared one is replaced
					// by the bitmap being removed.
					if (mSoftReference != null && mSoftReference.get() != null) {
						return;
					}
					if (mSoftReference != null) {
						softCache.remove(key); // 删除
					}
					softCache.put(key, new SoftReference<Bitmap>(oldValue));
				}
			}

			protected int sizeOfBitmap(String key, Bitmap value) {
				// Rows times bytes per row, e.g. 100 rows of 400 bytes count as 40,000.
				return value.getHeight() * value.getRowBytes();
			}
		};
	}

	/**
	 * 根据图片地址，获取图片
	 */
	public Bitmap getBitmap(String url) {
		Bitmap result = null;
		result = memoryCache.get(url);
		// Recycled bitmaps are removed so callers never receive one that cannot be drawn.
		if (result != null && result.isRecycled()) {
			memoryCache.remove(url);
			result = null;
		}
		if (null == result) {
			SoftReference<Bitmap> mSoftReference = softCache.get(url);
			if (null != mSoftReference) {
				result = mSoftReference.get();
				if (result != null && result.isRecycled()) {
					softCache.remove(url);
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 * 添加图片到内存中
	 */
	public void putBitmap(String url, Bitmap value) {
		synchronized (memoryCache) {
			memoryCache.put(url, value);
		}
	}

	/**
	 * 清除缓存中的内容
	 */
	public void clear() {
		// evictAll passes every LRU entry through entryRemoved with evicted true, so those bitmaps
		// land in softCache first and are recycled by the loop below.
		memoryCache.evictAll();
		for (SoftReference<Bitmap> ref : softCache.values()) {
			Bitmap bmp = ref.get();
			if (null != bmp && !bmp.isRecycled())
				bmp.recycle();
		}
		softCache.clear();
	}

	/**
	 * 加载资源文件
	 */
	public Bitmap loadRawBitmap(Context context, int rawId) {
		Bitmap result = getBitmap("" + rawId); // 从缓存中获取资源图片
		// Ids of 0 or less are never decoded. The cache key is the id as text, e.g. 42 becomes
		// "42".
		if ((null == result || result.isRecycled()) && rawId > 0) {
			// 获取图片资源
			InputStream is = context.getResources().openRawResource(rawId);
			// 解析图片
			result = BitmapFactory.decodeStream(is);
			if (null != result) {
				putBitmap("" + rawId, result);
			}
		}
		return result;
	}
}
