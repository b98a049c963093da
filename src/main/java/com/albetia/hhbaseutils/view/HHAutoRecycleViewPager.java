/*
 * Auto-advances a ViewPager of images. The recycling flag records whether the carousel is on, and
 * recycleRunnable moves one page and posts itself again. Touches, detaching and reattaching only
 * remove or re-post that runnable. setAdapterData stops the carousel, installs a new
 * ImagePagerAdapter with the stored click listener, and starts the carousel again.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.adapter.ImagePagerAdapter;
import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;

import java.util.List;

/**
 * 自动轮播图片的ViewPager：多于一张图片时每隔一段时间切换到下一张，最后一张之后回到第一张；
 * 手指按住时暂停轮播
 */
public class HHAutoRecycleViewPager extends ViewPager {

	/**
	 * 轮播间隔（毫秒）
	 */
	private static final long RECYCLE_INTERVAL = 3000;

	private AdapterView.OnItemClickListener onItemClickListener;
	private ImagePagerAdapter imageAdapter;
	private boolean recycling = false;

	private final Runnable recycleRunnable = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps past the last page: with 3 pages, page 2 goes to 0. The runnable
			// posts itself again only while there are at least 2 pages, so the chain stops if the
			// adapter shrinks.
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 1) {
				setCurrentItem((getCurrentItem() + 1) % count, true);
				postDelayed(this, RECYCLE_INTERVAL);
			}
		}
	};

	public HHAutoRecycleViewPager(Context context) {
		super(context);
	}

	public HHAutoRecycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置轮播的图片并开始轮播
	 * 
	 * @param list 图片数据
	 * @param defaultImageResId 加载时显示的默认图片
	 */
	public void setAdapterData(List<? extends HHImageViewPagerImp> list, int defaultImageResId) {
		// Stopping first drops any pending advance, so the new data starts at page 0 with a full
		// interval.
		stopAutoRecycle();
		imageAdapter = new ImagePagerAdapter(list, getContext(), defaultImageResId);
		imageAdapter.setOnItemClickListener(onItemClickListener);
		setAdapter(imageAdapter);
		setCurrentItem(0, false);
		startAutoRecycle();
	}

	/**
	 * 设置图片的单击事件，position 为图片的位置
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The listener is stored so adapters created later by setAdapterData receive it too.
		this.onItemClickListener = listener;
		if (imageAdapter != null) {
			imageAdapter.setOnItemClickListener(listener);
		}
	}

	/**
	 * 开始轮播，只有一张图片时不轮播
	 */
	public void startAutoRecycle() {
		// Removing first prevents two pending runnables, which would advance pages twice as often.
		removeCallbacks(recycleRunnable);
		if (getAdapter() != null && getAdapter().getCount() > 1) {
			recycling = true;
			postDelayed(recycleRunnable, RECYCLE_INTERVAL);
		}
	}

	/**
	 * 停止轮播
	 */
	public void stopAutoRecycle() {
		recycling = false;
		removeCallbacks(recycleRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 按住时暂停，松开后继续
			if (recycling) {
				removeCallbacks(recycleRunnable);
			}
			break;
		// Releasing or cancelling re-posts the runnable with a full interval, so the next switch
		// comes 3000ms after the finger lifts.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (recycling) {
				removeCallbacks(recycleRunnable);
				postDelayed(recycleRunnable, RECYCLE_INTERVAL);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only if the carousel was on; onDetachedFromWindow leaves the flag unchanged so
		// this can restart it.
		if (recycling) {
			removeCallbacks(recycleRunnable);
			postDelayed(recycleRunnable, RECYCLE_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口时移除等待的切换，回到窗口时继续
		removeCallbacks(recycleRunnable);
		super.onDetachedFromWindow();
	}
}
