/*
 * Lets the user pick a record status and a date range, then returns them to the caller as the
 * extras "status", "startTime" and "endTime". Radio buttons set the status. Tapping either date
 * view opens a year-month-day wheel picker that writes the chosen date into that view as
 * yyyy-MM-dd. The top-bar confirm reads both views, rejects a range whose start is not before its
 * end, and finishes with result code -1.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;

import java.util.Date;

import merry.koreashopbuyer.wheelview.WheelDatePicker;
import merry.koreashopbuyer.wheelview.WheelDatePicker.DateMode;
import merry.koreashopbuyer.wheelview.WheelDatePicker.DateSelectListener;

/**
 * 累用返款列表筛选
 * 
 */
public class WjhReturnMoneyListFilterActivity extends BaseInitActivity implements OnClickListener, OnCheckedChangeListener {
	// 筛选布局的控件引用
	private RadioGroup filterGroup;
	private TextView startTimeTv, endTimeTv;
	// 筛选的信息
	private String status = "-1";
	/**
	 * Stays "-1" if no radio button is ever checked.
	 */
	private String startTime = "", endTime = "";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_return_money_list_filter, null);
		filterGroup = (RadioGroup) getViewByID(view, R.id.rg_rmlf_filter);
		startTimeTv = (TextView) getViewByID(view, R.id.tv_rmlf_start_time);
		endTimeTv = (TextView) getViewByID(view, R.id.tv_rmlf_end_time);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_filter);
		// 设置确定按钮
		HHTopViewManagerImp topView = getTopManager().getTopViewManager();
		if (topView instanceof DefaultTopView) {
			DefaultTopView top = (DefaultTopView) topView;
			TextView moreTextView = top.getMoreView();
			moreTextView.setText(R.string.sure);
			moreTextView.setTextColor(0xffffffff);
			LinearLayout topMoreLayout = top.getMoreContainer();
			topMoreLayout.setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		filterGroup.setOnCheckedChangeListener(this);
		startTimeTv.setOnClickListener(this);
		endTimeTv.setOnClickListener(this);
	}

	/**
	 * 弹出时间选择器
	 * 
	 * @param startTv 显示所选日期的控件
	 */
	private void showPopupTimer(final TextView startTv) {
		// One method serves both date views; the listener writes into whichever view was passed
		// in.
		WheelDatePicker picker = new WheelDatePicker(getPageContext(), DateMode.YEAR_MONTH_DAY);
		picker.setListener(new DateSelectListener() {
			@Override
			public void onDateSelected(Date date) {
				String dateString = DateUtils.formatDate(date, "yyyy-MM-dd");
				startTv.setText(dateString);
			}
		});
		// Opens at the bottom of the base layout with today preselected.
		picker.show(getBaseParentLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio ids map to status codes: all "0", cancelled "2", withdrawal applied "1".
		switch (checkedId) {
		case R.id.rb_rmlf_all:// 全部
			status = "0";
			break;
		case R.id.rb_rmlf_cancel:// 已取消
			status = "2";
			break;
		case R.id.rb_rmlf_sure:// 已申请提现
			status = "1";
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:// 确定
			Intent intent = new Intent();
			intent.putExtra("status", status);
			startTime = startTimeTv.getText().toString().trim();
			endTime = endTimeTv.getText().toString().trim();
			// Blank text, after trimming, becomes "".
			if (TextUtils.isEmpty(startTime)) {
				startTime = "";
			}
			if (TextUtils.isEmpty(endTime)) {
				endTime = "";
			}
			// The order check runs only when both dates are set; a one-sided range passes through
			// unchanged.
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
				Date startDate = DateUtils.parseDate(startTime, "yyyy-MM-dd");
				Date endDate = DateUtils.parseDate(endTime, "yyyy-MM-dd");
				// Start minus end, in seconds. The same day gives 0 and is rejected; a start one
				// day earlier gives -86400 and is accepted.
				long interval = (startDate.getTime() - endDate.getTime()) / 1000;
				if ((int) interval >= 0) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.start_small_end);
					return;
				}
			}
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			// -1 is the value of Activity.RESULT_OK, which the list screen checks before reading
			// the extras.
			setResult(-1, intent);
			finish();
			// Replaces the default closing transition with a slide-out toward the bottom.
			overridePendingTransition(0, R.anim.timepicker_anim_exit_bottom);
			break;
		case R.id.tv_rmlf_start_time:// 开始
			showPopupTimer(startTimeTv);
			break;
		case R.id.tv_rmlf_end_time:// 结束
			showPopupTimer(endTimeTv);
			break;
		}
	}
}
