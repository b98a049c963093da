/*
 * Shows an about screen: the app name joined to the version name, plus three tappable rows. One
 * row runs the version check, and the other two open UsingHelpActivity, each with its own title
 * and page address passed as the "title" and "url" extras.
 */
package merry.koreashopbuyer.activity.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.zenvirix.ddm.util.AppUtils;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;

/**
 * 关于我们
 */
public class UserAboutUsActivity extends BaseInitActivity implements View.OnClickListener {

	/** 版本名称 */
	private TextView versionNameTv;

	/** 检查新版本 */
	private TextView checkVersionTv;

	/** 关于我们 */
	private TextView aboutUsTv;

	/** 隐私权声明 */
	private TextView privacyTv;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_about_us, null);
		versionNameTv = getViewByID(view, R.id.tv_uau_version_name);
		checkVersionTv = getViewByID(view, R.id.tv_uau_check_new_version);
		aboutUsTv = getViewByID(view, R.id.tv_uau_about_us);
		privacyTv = getViewByID(view, R.id.tv_uau_privacy);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.about_us);
		// Joined with no separator, so a name "Buyer" and version "2.1" display as "Buyer2.1".
		versionNameTv.setText(getString(R.string.app_name) + AppInfoUtils.getVersionName(getPageContext()));
	}

	@Override
	public void initListeners() {
		checkVersionTv.setOnClickListener(this);
		aboutUsTv.setOnClickListener(this);
		privacyTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uau_check_new_version:
			AppUtils.checkVersion(getPageContext(), true);
			break;
		case R.id.tv_uau_about_us:
			// The about and privacy rows differ only in the title string and the query parameter
			// of the address.
			Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
			intent.putExtra("title", getString(R.string.about_us));
			intent.putExtra("url", "https://article.shopbuyer.example/helper.html?ht=18");
			startActivity(intent);
			break;
		case R.id.tv_uau_privacy:
			Intent in = new Intent(getPageContext(), UsingHelpActivity.class);
			in.putExtra("title", getString(R.string.privacy));
			in.putExtra("url", "https://article.shopbuyer.example/helper.html?ht=45");
			startActivity(in);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

}
