/*
 * Builds a TextItem for given text at a start point set relative to the WaterView's size,
 * attaching the rotate and delete icons and marking it keepScale so addItem does not apply its
 * sticker scale.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit.view.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.albetia.hhbaseutils.R;

public class TextItemFactory {
	private Activity activity;
	public TextItemFactory(Activity activity) {
		this.activity=activity;
		if(screenWidth==0){
			DisplayMetrics dm=new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.widthPixels;
		}
	}
	private int screenWidth=0;
	private int screenHeight=0;
	public TextItem addTextItem(String text, WaterView waterView,int gravity,int x,int y) {
		// Null or empty text shows a toast and returns null, so callers must check the result.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, "请添加文字", Toast.LENGTH_SHORT).show();
			return null;
		}
			
		// 添加文字
		int withd = waterView.getWidth();
		int hight = waterView.getHeight();
		// Gravity 2 measures x from the right edge, 3 measures y from the bottom, 4 does both, 5
		// centres the item ignoring x and y, and any other value keeps x and y from the top-left;
		// a 1080x800 view with gravity 4, x 100 and y 50 gives (980,750).
		switch(gravity){
		case 3:
//			初始在左下方
			y=hight-y;
			break;
		case 2:
			x=withd-x;
//			初始在右上方
			break;
		case 4:
			//初始在右下方
			x=withd-x;
			y=hight-y;
			break;
		case 5:
			//初始在中间
			x=withd/2;
			y=hight/2;
			break;
		}
		Bitmap rotateIcon = BitmapFactory.decodeResource(activity.getResources(),R.drawable.hh_photo_edit_rotate);
		Bitmap delIcon = BitmapFactory.decodeResource(activity.getResources(),R.drawable.hh_photo_edit_delete);
		TextItem text1 = new TextItem(activity,text,x,y,rotateIcon,delIcon);
		text1.setKeepScale(true);
		return text1;
	}
}
