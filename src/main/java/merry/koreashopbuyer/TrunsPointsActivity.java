/*
 * Points-transfer screen. The user enters a receiving user id and an amount; both are checked for
 * emptiness, then transferPoints sends them with the stored user id through UserApi.turnPoints.
 * Every reply's message is shown as a toast, and code 100 closes the screen. The top bar's more
 * button opens a popup linking to the points-out and points-in record screens. The rule text under
 * the form comes from trun_rule.txt via ImageLoader.readText.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 积分转让
 * 
 */
public class TrunsPointsActivity extends BaseInitActivity implements
		View.OnClickListener {

	private TextView sureText;
	private TextView ruleText;
	private EditText idEdit;
	private EditText pointsEdit;
	/**
	 * Created on the first showMorePopup and reused afterwards; its content view is replaced by a
	 * freshly inflated layout on each call.
	 */
	private PopupWindow popupWindow;
	private final int defaultType = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_turnsfer_account, null);

		ruleText = (TextView) ViewFinder.findView(view, R.id.tv_turns_rule);
		sureText = (TextView) ViewFinder.findView(view, R.id.tv_turns_sure);
		idEdit = (EditText) ViewFinder.findView(view, R.id.et_turns_id);
		pointsEdit = (EditText) ViewFinder.findView(view, R.id.et_turns_points);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.user_turns_point);
		String rules = ImageLoader.readText(getPageContext(),
				"trun_rule.txt");
		ruleText.setText(rules);
		HHTopViewManagerImp manager = getTopManager().getTopViewManager();
		// The icon and click handler are set only when the top manager is a DefaultTopView.
		// onClick then receives the tap under R.id.hh_ll_top_more.
		if (manager instanceof DefaultTopView){
			DefaultTopView topView = (DefaultTopView) manager;
			topView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.add,0);
			topView.getMoreContainer().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		sureText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			showMorePopup();
			break;
		case R.id.tv_turns_sure:
			String toUserId = idEdit.getText().toString();
			String turnsPoints = pointsEdit.getText().toString();
			// Only emptiness is checked; the id and amount are sent to the server as typed
			// strings.
			if (TextUtils.isEmpty(toUserId)) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hint_to_user_id);
				return;
			} else if (TextUtils.isEmpty(turnsPoints)) {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hint_turns_points);
				return;
			}else {
				transferPoints(toUserId, turnsPoints);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出popwindow
	 */
	private void showMorePopup() {
		View view = View.inflate(getPageContext(),
				R.layout.window_wjh_recharge_add, null);
		// The window is created once, while the views and listeners below are rebuilt each time
		// the popup opens.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view);
		}
		TextView buyCardText = (TextView) getViewByID(view, R.id.tv_wjh_wmr_tv_wjh_wmr_buy_card);
		buyCardText.setText(R.string.integral_out);
		TextView record = (TextView) getViewByID(view, R.id.tv_wjh_wmr_receive_points);
		// The receive-points entry is hidden, and the other two are relabelled to open the
		// points-out and points-in record screens.
		record.setVisibility(View.GONE);
		TextView exChangeText = (TextView) getViewByID(view,R.id.tv_wjh_wmr_recharge_record);
		exChangeText.setText(getString(R.string.integral_into));
		exChangeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getPageContext(),
						PointsInRecordActivity.class);
				startActivity(intent);
			}
		});
		buyCardText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(getPageContext(),
						PointsOutRecordActivity.class);
				startActivity(intent);
			}
		});
		// A tap on the full-screen content outside the two entries closes the popup.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(view);
		// Focusable and outside-touchable, together with the transparent background set below, let
		// the popup be dismissed without picking an entry.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置popupWindow的宽高
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popupWindow的背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置动画
		popupWindow.setAnimationStyle(R.style.anim_window_select);
		// Below API 24 the MATCH_PARENT height is used as is. From API 24 the height is set
		// explicitly to the screen height minus the bottom of the top bar's visible rect, e.g.
		// 1920 - 200 = 1720 pixels, so the popup fills only the area under the bar.
		if (Build.VERSION.SDK_INT < 24) {
			// 显示在TopView下面
			popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		} else {
			Rect rect = new Rect();
			getBaseTopLayout().getGlobalVisibleRect(rect);
			int h = getBaseTopLayout().getResources().getDisplayMetrics().heightPixels - rect.bottom;
			popupWindow.setHeight(h);
			popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
		}
	}

	/**
	 * 发送网络请求，转让积分
	 * @param toUserId
	 * @param turnsPoints
	 */
	private void transferPoints(String toUserId, String turnsPoints) {
		// The sender is the user_id preference; the progress dialog stays open until trackResponse
		// dismisses it.
		String userId = UserPrefs.getValue(getPageContext(),"user_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.turning);
		UserApi.turnPoints(userId, toUserId, turnsPoints, call -> trackRequest(call),
				(call, t) -> trackResponse(call, t), (call, t) -> trackFailure(call, t));
	}

	private void trackRequest(Call call) throws Exception {
		// Registers the call in the base activity's request map under the key turnPoints.
		addRequestCallToMap("turnPoints",call);
	}

	private void trackResponse(Call call, String t) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult result = new ApiResult<>(t);
		// The server message is toasted for every reply. Only code 100 also closes the screen, so
		// any other code leaves the inputs in place for another try.
		MessageHelper.getInstance().showToast(getPageContext(),result.message);
		if (100 == result.code) {
			finish();
		}
	}

	private void trackFailure(Call call, Throwable t) throws Exception {
		// Failures are passed with the same call to the base activity's default handling.
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whatever its what value.
		MessageHelper.getInstance().dismissDialog();
		// Only messages with what == 0 are handled, and arg1 is the result code. 100 shows success
		// and closes the screen; 103 has its own hint; -1 shows a network error; any other code
		// shows a generic failure toast.
		if (msg.what == 0) {
			switch (msg.arg1) {
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.turns_point_su);
				finish();
				break;
			case 103:
				// 转让积分超过自身积分
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.integral_less_charge);
				break;
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.turns_point_fa);
				break;
			}
		}
	}

}
