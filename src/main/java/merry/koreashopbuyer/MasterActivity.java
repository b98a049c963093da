/*
 * Shows a menu of six master-and-apprentice actions, each a text view that opens its own page when
 * clicked. All six share one click listener, which builds a blank intent and picks the target page
 * by the clicked view's id.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

public class MasterActivity extends BaseInitActivity implements View.OnClickListener {
	/**
	 * 我要带徒弟
	 */
	private TextView publishView;
	/**
	 * 我要拜师
	 */
	private TextView takeApprenticeView;
	/**
	 * 徒弟申请
	 */
	private TextView applicationView;
	/**
	 * 徒弟评价
	 */
	private TextView apprenticeCommentView;
	/**
	 * 扩大徒弟数量
	 */
	private TextView addCountView;
	/**
	 * 查看收益
	 */
	private TextView viewProfitView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_master,
				null);
		// Each view looked up here gets its listener in initListeners and a case in onClick, so
		// all three places must change together.
		publishView = (TextView) ViewFinder.findView(view, R.id.tv_master_publish);
		takeApprenticeView = (TextView) ViewFinder.findView(view,
				R.id.tv_master_take_apprentice);
		applicationView = (TextView) ViewFinder.findView(view, R.id.tv_master_application);
		apprenticeCommentView = (TextView) ViewFinder.findView(view,
				R.id.tv_master_apprentice_comment);
		addCountView = (TextView) ViewFinder.findView(view, R.id.tv_master_add_count);
		viewProfitView = (TextView) ViewFinder.findView(view, R.id.tv_master_view_profit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(getString(R.string.master_msg));
	}

	@Override
	public void initListeners() {
		publishView.setOnClickListener(this);
		takeApprenticeView.setOnClickListener(this);
		applicationView.setOnClickListener(this);
		apprenticeCommentView.setOnClickListener(this);
		addCountView.setOnClickListener(this);
		viewProfitView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// One intent serves every case; an id without a case leaves it unused, and nothing opens.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_master_publish:
			intent.setClass(getPageContext(), PublishStudentActivity.class);
			startActivity(intent);
			break;
		// This entry and the application entry both open StudentApplyActivity; they differ only by
		// the take extra set to true here.
		case R.id.tv_master_take_apprentice:
			intent.setClass(getPageContext(), StudentApplyActivity.class);
			intent.putExtra("take", true);
			startActivity(intent);
			break;
		case R.id.tv_master_application:
			intent.setClass(getPageContext(), StudentApplyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_master_apprentice_comment:
			intent.setClass(getPageContext(), StudentCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_master_add_count:
			intent.setClass(getPageContext(), ExpandStudentActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_master_view_profit:
			intent.setClass(getPageContext(), MasterDiscountActivity.class);
			startActivity(intent);
			break;
		}
	}
}
