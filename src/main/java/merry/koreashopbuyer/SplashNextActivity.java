/*
 * Presents a choice screen with two buttons after the splash. One button goes to the main screen.
 * The other goes to the package list when the user is logged in, or to login otherwise.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 * 闪屏页面
 */
public class SplashNextActivity extends BaseInitActivity implements View.OnClickListener {
	private TextView purchaseTextView, sendTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.wjh_activity_splash_next, null);
		purchaseTextView = getViewByID(view, R.id.tv_sn_purchase);
		sendTextView = getViewByID(view, R.id.tv_sn_send);
		return view;
	}

	@Override
	public void initValues() {
		// Removes the shared top bar so the choice layout fills the screen.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		purchaseTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_sn_purchase:
				Intent intent = new Intent(getPageContext(), MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_sn_send:
				if (UserInfoUtils.isLogin(getPageContext())) {
					Intent intent2 = new Intent(getPageContext(), WjhMyPackageListActivity.class);
					// Tells the package list which tab to open and that it was reached from this
					// screen.
					intent2.putExtra("choose_posi", 1);
					intent2.putExtra("from_splash", true);
					startActivity(intent2);
					finish();
				} else {
					Intent intent3 = new Intent(getPageContext(), LoginActivity.class);
					startActivity(intent3);
				}
				break;
			default:
				break;
		}
	}

}
