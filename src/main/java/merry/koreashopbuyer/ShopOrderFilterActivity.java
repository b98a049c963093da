/*
 * Lets the user pick an order status and an optional date range, then returns them to the caller
 * as a filter. The radio group keeps orderStatus current, and each date text opens a wheel date
 * picker that writes a yyyy-MM-dd string into it. The top bar's more view, relabelled as confirm,
 * checks the range and returns status, startTime and endTime with RESULT_OK. The back view is
 * restyled as a plain text cancel button.
 */
package merry.koreashopbuyer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.util.DateUtils;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;

import java.util.Date;

import merry.koreashopbuyer.wheelview.WheelDatePicker;

/**
 * Description :订单筛选
 */
public class ShopOrderFilterActivity extends BaseInitActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private DefaultTopView topBar;
	private RadioGroup orderStatusGroup;
	private TextView startTimeText;
	private TextView endTimeText;
	// 订单状态-1全部1确认2取消
	private String orderStatus = "-1";
	private String startTime = "", endTime = "";
	
	@Override
	public void processHandlerMsg(Message msg) {
		
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_order_filter, null);
		orderStatusGroup = (RadioGroup) getViewByID(view, R.id.rg_order_filter);
		startTimeText = (TextView) getViewByID(view, R.id.tv_select_start_time);
		endTimeText = (TextView) getViewByID(view, R.id.tv_select_end_time);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.order_filter);
		
		// topBar is assigned here, and initListeners relies on it to attach the confirm click.
		topBar = (DefaultTopView) getTopManager().getTopViewManager();
		topBar.getBackView().setText(R.string.cancel);
		topBar.getMoreView().setText(R.string.sure);
		topBar.getMoreView().setTextColor(Color.WHITE);
		topBar.getBackView().setTextColor(Color.WHITE);
		topBar.getMoreView().setTextSize(16);
		topBar.getBackView().setTextSize(16);
		// Removes the back arrow icon and adds left padding so the back view reads as a text
		// button.
		topBar.getBackView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		int padding = DensityUtils.dip2px(getBaseContext(), 15);
		topBar.getBackView().setPadding(padding, 0, 0, 0);
	}

	@Override
	public void initListeners() {
		orderStatusGroup.setOnCheckedChangeListener(this);
		topBar.getMoreView().setOnClickListener(this);
		startTimeText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
		case R.id.rb_order_all:
			orderStatus = "-1";
			break;
		case R.id.rb_order_sure:
			orderStatus = "1";
			break;
		case R.id.rb_order_cancel:
			orderStatus = "2";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:// 保存
			Intent data = new Intent();
			data.putExtra("status", orderStatus);
			// The dates are read from the text views at confirm time, so they are whatever the
			// picker last wrote.
			startTime = startTimeText.getText().toString().trim();
			endTime = endTimeText.getText().toString().trim();
			if (TextUtils.isEmpty(startTime)) {
				startTime = "";
			}
			if (TextUtils.isEmpty(endTime)) {
				endTime = "";
			}
			// The range is checked only when both ends are set; a one-sided range is returned
			// unchecked.
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
				Date st = DateUtils.parseDate(startTime, "yyyy-MM-dd");
				Date et = DateUtils.parseDate(endTime, "yyyy-MM-dd");
				// The start must be strictly before the end. The same day gives 0 and is rejected,
				// while a start one day earlier gives -86400 seconds and passes.
				int result = (int) ((st.getTime() - et.getTime()) / 1000);// 秒
				if (result >= 0) {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.start_small_end);
					return;
				}
			}
			data.putExtra("startTime", startTime);
			data.putExtra("endTime", endTime);
			setResult(RESULT_OK, data);
			finish();
			// Plays the exit-to-bottom animation instead of the default one.
			overridePendingTransition(0, R.anim.timepicker_anim_exit_bottom);
			break;
		case R.id.tv_select_start_time:
			showDatePicker(startTimeText);
			break;
		case R.id.tv_select_end_time:
			showDatePicker(endTimeText);
			break;
		default:
			break;
		}
	}
	
	private void showDatePicker(final TextView textView) {
        Context context = getPageContext();

        WheelDatePicker picker = new WheelDatePicker(context, WheelDatePicker.DateMode.YEAR_MONTH_DAY);
        picker.setOnDateSelectListener(new WheelDatePicker.DateSelectListener() {

			@Override
			public void onDateSelected(Date date) {
				String value = DateUtils.formatDate(date, "yyyy-MM-dd");
				textView.setText(value);
			}
        });
        // The picker opens at today's date and is anchored at the bottom of the base parent
        // layout; the chosen date goes into the text view that was passed in.
        picker.show(getBaseParentLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }

}
