/*
 * Lets a user choose between binding as an existing user or as a new one. The old-user option
 * opens MainActivity and finishes this screen. The new-user option opens
 * BasicAccountCenterListActivity, forwards the "hx_info_model" extra it was started with and keeps
 * this screen in the back stack.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.base.MainActivity;

import merry.koreashopbuyer.activity.basic.BasicAccountCenterListActivity;

/**
 * 用户类型选择界面
 * 
 */
public class WjhUserTypeChooseActivity extends BaseInitActivity implements
		View.OnClickListener {
	private TextView oldUserText, newUserText;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_wjh_user_type_choose, null);
		oldUserText = getViewByID(view, R.id.tv_utc_old_user);
		newUserText = getViewByID(view, R.id.tv_utc_new_user);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.bind_account);

	}

	@Override
	public void initListeners() {
		oldUserText.setOnClickListener(this);
		newUserText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_utc_old_user:
			Intent intent1 = new Intent(getPageContext(), MainActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.tv_utc_new_user:
			Intent intent = new Intent(getPageContext(), BasicAccountCenterListActivity.class);
			// The extra is forwarded as whatever Serializable this screen received, or null if it
			// had none.
			intent.putExtra("hx_info_model",getIntent().getSerializableExtra("hx_info_model"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handler message only dismisses the shared dialog.
		MessageHelper.getInstance().dismissDialog();
	}

}
