/*
 * Hosts the four bottom tabs and routes incoming link data. onCreate first handles a data URI.
 * Without a login it opens LoginActivity and stops; otherwise it decrypts the URI, reads mark and
 * key_id, and opens the shop or package page. It then selects the tab given by the "posi" extra.
 * Tabs 1 and 2 need a login, and the back key exits only on a second press within three seconds.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.Toast;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseMainActivity;

import merry.koreashopbuyer.frag.MainSecondFragment;
import merry.koreashopbuyer.frag.SelfHelpFragment;
import merry.koreashopbuyer.frag.ShopCarListFragment;
import merry.koreashopbuyer.frag.UserCenterFragment;
import merry.koreashopbuyer.utils.UserInfoUtils;
import merry.koreashopbuyer.utils.version.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseMainActivity {
	/**
	 * 第一次按下back按钮
	 */
	private long exitTime;
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            if (!UserInfoUtils.isLogin(getPageContext())) {
                Intent intent2 = new Intent(getPageContext(),LoginActivity.class);
                startActivity(intent2);
                // Returning here skips the posi tab selection below.
                return;
            } else {
            	// Drops the first nine characters of the URI string; the rest is AES-decoded into
            	// JSON text whose mark and key_id fields are each Base64-encoded.
            	String s = data.toString().substring(9);
                //解密
            	s = HHEncryptUtils.decodeAES_B(s);
            	// 输出的是Json,转另一个类型
				try {
					JSONObject jsonObject = new JSONObject(s);
					String mark = HHEncryptUtils.decodeBase64(jsonObject.optString("mark"));
					String key_id = HHEncryptUtils.decodeBase64(jsonObject.optString("key_id"));
					// A mark other than the two handled values opens nothing, and malformed JSON
					// text is only logged.
					if ("merchant".equals(mark)) {
						//商家
						Intent intent2 = new Intent(getPageContext(),WjhShopCollectActivity.class);
						intent2.putExtra("id", key_id);
						startActivity(intent2);
					} else if ("package".equals(mark)) {
						//套餐
						Intent intent2 = new Intent(getPageContext(), WjhMyPackageDetailsActivity.class);
						intent2.putExtra("id", key_id);
						startActivity(intent2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        }
		// A missing extra reads as 0, and in that case no tab change is requested.
		if (getIntent().getIntExtra("posi", 0) != 0) {
			setCurrentTab(getIntent().getIntExtra("posi", 0));
		}
	}

	@Override
	public void initValues() {
		super.initValues();
		// 删除白色View
		getBaseTopLayout().removeAllViews();
		//检查版本更新
		VersionUtils.getInstence().updateNewVersion(getPageContext(), false);
	}

	@Override
	protected int[] provideTabIcons() {
		// Icons, titles and the fragments in provideTabFragment share the index order 0 to 3, so
		// adding or moving a tab means changing all three together.
		return new int[]{ R.drawable.selector_rb_main_bottom_home,R.drawable.selector_rb_main_bottom_replenishment, R.drawable.selector_rb_main_bottom_car, R.drawable.selector_rb_main_bottom_user };
	}

	@Override
	protected String[] provideTabTitles() {
		return new String[]{ getString(R.string.main_bottom_home),getString(R.string.main_bottom_replenishment), 
				getString(R.string.main_bottom_car), getString(R.string.main_bottom_user) };
	}

	@Override
	protected RadioButton provideTabButton(int i) {
		RadioButton radioButton = new RadioButton(this);
		int padding = DensityUtils.dip2px(this, 5);
		radioButton.setPadding(0, padding, 0, padding);
		radioButton.setTextSize(14);
		radioButton.setBackgroundResource(R.color.white);
		radioButton.setTextColor(ContextCompat.getColorStateList(getPageContext(),R.color.selector_rb_main_textcolors));
		return radioButton;
	}

	@Override
	protected Fragment provideTabFragment(int position) {
		Fragment fragement = null;
		switch (position) {
		case 0:
			fragement = new MainSecondFragment();
			break;
		case 1:
			fragement = new SelfHelpFragment();
			break;
		case 2:
			fragement = new ShopCarListFragment();
			break;
		case 3:
			fragement = new UserCenterFragment();
			break;
		}
		// A position outside 0 to 3 returns null.
		return fragement;
	}

	@Override
	protected boolean onTabClick(int position) {
		boolean isChecked = true;
		switch (position) {
		// The self-help and shopping cart tabs open LoginActivity for a logged-out user and return
		// false for that click.
		case 1:
		case 2:
			if (!UserInfoUtils.isLogin(getPageContext())) {
				// 未登录
				Intent intent = new Intent(getPageContext(),LoginActivity.class);
				startActivity(intent);
				isChecked = false;
			}
			break;
		case 3:
		case 0:
		default:
			break;
		}
		return isChecked;
	}

	@Override
	protected Drawable provideTabBackground() {
		return getResources().getDrawable(R.drawable.main_bottom_bg);
	}
	
	/**
	 * 双击退出
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if ((event.getAction() == KeyEvent.ACTION_DOWN) 
					&& (event.getRepeatCount() == 0))
			{
				dialog();
			}
			// Back key events are consumed here, so back goes only through dialog().
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 双击返回
	 */
	protected void dialog()
	{
		long nowTime = System.currentTimeMillis();
		// exitTime starts at 0, so the first press shows the hint. Presses at 10000 and 12500 ms
		// differ by 2500, which is not over 3000, so the second press finishes the activity.
		// Presses at 10000 and 14000 ms differ by 4000, so the second press shows the hint again
		// and resets exitTime.
		if(nowTime-exitTime>3000){
			//两次按的时间大于3s
			Toast toast=Toast.makeText(this, R.string.eixt_soft, Toast.LENGTH_SHORT);
			toast.show();
			exitTime=nowTime;
		}else{
			//两次按的事件小于等于3s
			finish();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only closes any open dialog; no message is otherwise handled.
		MessageHelper.getInstance().dismissDialog();
	}
}
