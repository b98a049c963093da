/*
 * Configures a Banner in one call: adapter, circle indicator, auto looping, optional lifecycle
 * binding and a click callback, then starts it. The helper holds no state, so all callers share
 * one lazily made instance.
 */
package merry.koreashopbuyer.view.banner;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

/**
 * 广告条的统一设置：adapter、圆点指示器、点击回调，并开始自动轮播。
 */
public class BannerHelper {

	private static BannerHelper instance;

	/**
	 * 广告条的点击回调，position 为数据中的真实位置
	 */
	public interface OnBannerClickListener {
		void onBannerClick(int position);
	}

	private BannerHelper() {
	}

	public static synchronized BannerHelper getInstance() {
		if (instance == null) {
			instance = new BannerHelper();
		}
		return instance;
	}

	/**
	 * 绘制广告条。context 是 LifecycleOwner（Activity）时，轮播随页面的生命周期开始和停止。
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void setup(Context context, Banner banner, BannerAdapter adapter, OnBannerClickListener listener) {
		banner.setAdapter(adapter);
		banner.setIndicator(new CircleIndicator(context));
		banner.isAutoLoop(true);
		// With any other context the looping is not tied to a lifecycle.
		if (context instanceof LifecycleOwner) {
			banner.addBannerLifecycleObserver((LifecycleOwner) context);
		}
		// The clicked data object is dropped; only the position goes to the listener, which may be
		// null.
		banner.setOnBannerListener((data, position) -> {
			if (listener != null) {
				listener.onBannerClick(position);
			}
		});
		banner.start();
	}

}
