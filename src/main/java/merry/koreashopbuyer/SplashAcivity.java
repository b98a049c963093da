/*
 * Shows a splash image, making sure the image cache directory exists first, and then opens
 * SplashNextActivity and finishes itself.
 */
package merry.koreashopbuyer;

import android.content.Intent;

import com.albetia.hhbaseutils.ui.HHSplashActivity;

import java.io.File;

import merry.koreashopbuyer.constant.ConstantParam;

/**
 * 启动页
 */
public class SplashAcivity extends HHSplashActivity{

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		//创建图片缓存路径
		File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
		if (!file.exists()) {
			file.mkdirs();
		}
		super.initValues();
	}

	@Override
	protected void onSplashImageFinish() {
		Intent intent = new Intent(getPageContext(), SplashNextActivity.class);
		startActivity(intent);
		// Finishing keeps this splash screen out of the back stack.
		finish();
	}

	@Override
	protected int getSplashImageID() {
		return R.drawable.start;
	}

	@Override
	protected int getSplashLastTime() {
		return 3000;
	}

}
