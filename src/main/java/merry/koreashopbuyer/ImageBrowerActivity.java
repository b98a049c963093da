/*
 * Shows a swipeable set of images with a "current / total" page title and lets the user save the
 * image on screen. The total and the starting position come from the launching Intent, and the
 * title is rebuilt on every page change. Saving reads the current item's large-image URL and
 * downloads it on a worker thread. It then reports back through a handler message that closes the
 * progress dialog and shows the result.
 */
package merry.koreashopbuyer;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.ui.BaseViewPagerActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.util.FileUtils;

import java.util.List;

import merry.koreashopbuyer.util.ImageLoader;

/**
 * 查看图片
 */
public class ImageBrowerActivity extends BaseViewPagerActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Total image count from the "length" extra, defaulting to 1, kept so the title can be rebuilt
	 * on each page change.
	 */
	private int imageCount = 0;

	@Override
	public void initValues() {
		// 图片数量
		imageCount = getIntent().getIntExtra("length", 1);
		int currentPosition = getIntent().getIntExtra("flag_image_position", 1);
		// Positions are zero-based, so position 0 of 5 images is passed to the format as "1" and
		// "5".
		setPageTitle(String.format(getString(R.string.selection_img), (currentPosition + 1) + "", imageCount + ""));

		super.initValues();
		// 顶部设置
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		// The top bar's "more" slot is relabelled as the save button; a click on its container
		// lands in onClick and calls saveImage.
		topView.getMoreView().setText(R.string.save);
		topView.getMoreView().setTextColor(Color.WHITE);
		topView.getMoreContainer().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		getViewPager().setOnPageChangeListener(this);
	}

	@Override
	protected List<HHFabActionModel> getFabActionList() {
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		setPageTitle(String.format(getString(R.string.selection_img), (position + 1) + "", imageCount + ""));
	}

	@Override
	public void onFabActionClick(int position) {
	}

	/**
	 * 保存图片
	 */
	private void saveImage() {
		final String filePath = FileUtils.getImageSavePath();
		// The URL is read on the UI thread before the worker starts, so the saved image is the one
		// showing when save was tapped.
		final String bigImageUrl = getImageList().get(getViewPager().getCurrentItem()).getBigImage();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.save_ing, false);
		new Thread(new Runnable() {
			public void run() {
				Message msg = getNewHandlerMessage();
				msg.what = 1;
				try {
					ImageLoader.downloadImage(bigImageUrl, filePath);
					// Scanning the saved file registers it with the media store so gallery apps
					// can find it.
					SystemUtils.scanFile((Context) ImageBrowerActivity.this, filePath);
					// Both branches set msg.obj to a String, so processHandlerMsg can always cast
					// it and show it as a toast.
					msg.obj = getString(R.string.format_save_photo_path, filePath);
				} catch (Exception e) {
					e.printStackTrace();
					msg.obj = getString(R.string.save_fa);
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			saveImage();
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 1:
			MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			break;
		default:
			break;
		}

	}
}
