/*
 * Pages through the items of one shop order and lets the user filter them, open an item, or fetch
 * and show its delivery progress. The order id comes from the launching intent. The current filter
 * index is held in `status` and is sent with every page request, and choosing a filter in the
 * top-bar popup reloads the list. The tracking button runs a request on a worker thread that fills
 * the shared `infoModel` and then posts ORDER_GOODS_SCHEDULE. `processHandlerMsg` closes the
 * progress dialog and then shows the info dialog built from that model. An item opened for result
 * can return its position so that it is removed from the list.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import merry.koreashopbuyer.adapter.ShopOrderDetailAdapter;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.OrderGoodsScheduleModel;
import merry.koreashopbuyer.model.ShopOrderDetailModel;
import merry.koreashopbuyer.utils.HandlerUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;
import merry.koreashopbuyer.view.ShowPopupWindow;

/**
 * 商家订单详情页面
 *
 */
public class ShopOrderDetailActivity extends HHBaseListViewActivity<ShopOrderDetailModel> implements View.OnClickListener, AdapterViewClickListener {
	/**
	 * DELETE_ORDER is not read in the shown code. ORDER_GOODS_SCHEDULE is the `msg.what` that
	 * carries a successful schedule lookup to `processHandlerMsg`.
	 */
	private static final int DELETE_ORDER = 0;
	private static final int ORDER_GOODS_SCHEDULE = 1;
	private ShopOrderDetailAdapter adapter;
	private DefaultTopView manager;
	private ShowPopupWindow window;
	private List<String> filterList;
	/**
	 * Filter index sent to the server as a string. It starts at "0", the first filter entry, and
	 * is replaced with the tapped popup position.
	 */
	private String status = "0";
	private PopupWindow explainPopupWindow;
	private View bottomView;
	private TextView openTextView;

	/**
	 * Written by the worker thread in getOrderGoodsScheduleInfo and read on the main thread by
	 * showInfoDialog, which runs only after the success message arrives.
	 */
	private OrderGoodsScheduleModel infoModel;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.order_detail);
		bottomView = View.inflate(getPageContext(), R.layout.include_bottom_shop_order_detail, null);
		getBaseBottomLayout().addView(bottomView);
		// The bottom bar's open button shows the explanation popup through onClick.
		openTextView = getViewByID(bottomView, R.id.tv_ibsod_open);
		openTextView.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The same array backs both the top-bar label and the filter popup, so a popup position
		// indexes straight into this list.
		filterList = Arrays.asList(getResources().getStringArray(R.array.order_detail_filter));
		manager = (DefaultTopView) getTopManager().getTopViewManager();
		manager.getMoreView().setText(filterList.get(0));
		manager.getMoreView().setTextColor(Color.WHITE);
		manager.getMoreView().setTextSize(14);
		manager.getMoreView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 10), 0);
		TextView explainTextView = new TextView(getPageContext());
		explainTextView.setText(R.string.gd_explain);
		explainTextView.setTextColor(Color.WHITE);
		explainTextView.setTextSize(14);
		explainTextView.setPadding(DensityUtils.dip2px(getPageContext(), 10), 0, DensityUtils.dip2px(getPageContext(), 10), 0);
		// Index 0 places the explanation label before the existing "more" view in the top-bar
		// container.
		manager.getMoreContainer().addView(explainTextView, 0);
		explainTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
				intent.putExtra("title",getString(R.string.gd_explain));
				// Opens the help page in the in-app help screen, titled with the same explanation
				// string.
				intent.putExtra("url","http://article.buyer.example/helper.html?ht=28");
				startActivity(intent);
			}
		});
    }

	@Override
	public void initListeners() {
		super.initListeners();
		manager.getMoreView().setOnClickListener(this);
	}

	@Override
	protected List<ShopOrderDetailModel> getListDataInThread(int pageIndex) {
		// Order id put under "id" by the caller, for example ShopOrderListActivity when an order
		// row is tapped.
		String orderId = getIntent().getStringExtra("id");
		String userId = UserInfoUtils.getUserId(getPageContext());
		// The current `status` filter goes along with the request, so changing the filter and
		// reloading yields a different item set.
		String result = OrderDataManager.getOrderDetail(orderId, status, userId, pageIndex);
		return ModelParser.parseModelListIfCode("code", "result", ShopOrderDetailModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ShopOrderDetailModel> list) {
		adapter = new ShopOrderDetailAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Items requested per page.
		return 30;
	}




	/**
	 * 获取包裹的发货进程信息
	 */
	private void getOrderGoodsScheduleInfo(final String orderGoodsId) {
		// The progress dialog stays up until processHandlerMsg dismisses it, which it does for
		// every incoming message.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.getting, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = OrderDataManager.getOrderGoodsScheduleInfo(orderGoodsId);
				int code = JsonParse.getResponceCode(result);
				String hint = JsonParse.getHintMsg(result);
				// Only a response code of 100 leads to parsing and showing the dialog. Any other
				// code is handed to HandlerUtils as an error message.
				if (code == 100) {
					// infoModel must be assigned before the message is sent, because the main
					// thread reads it in showInfoDialog as soon as the message is handled.
					infoModel = ModelParser.parseModelIfCode("code", "result", OrderGoodsScheduleModel.class, result, true);
					//发送成功消息给主线程
					Message msg = getNewHandlerMessage();
					msg.what = ORDER_GOODS_SCHEDULE;
					msg.arg1 = code;
					msg.obj = hint;
					sendHandlerMessage(msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
				}
			}
		}).start();
	}

	/**
	 * Builds the tracking dialog from infoModel. Each text view uses a format string filled with
	 * one field of the model.
	 */
	private void showInfoDialog() {
		Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View dialogView = View.inflate(getPageContext(), R.layout.dialog_shop_order_detail, null);
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 50dp. For example, a 1080px screen at density 3
		// gives 1080 − 150 = 930px.
		lp.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 50);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		TextView orderSnTextView = getViewByID(dialogView, R.id.tv_dsod_sn);
		TextView orderDateTextView = getViewByID(dialogView, R.id.tv_dsod_order_date);
		TextView sendDateTextView = getViewByID(dialogView, R.id.tv_dsod_send_date);
		TextView priceTextView = getViewByID(dialogView, R.id.tv_dsod_price);
		TextView numTextView = getViewByID(dialogView, R.id.tv_dsod_num);
		TextView memoTextView = getViewByID(dialogView, R.id.tv_dsod_memo);
		orderSnTextView.setText(getString(R.string.ai_format_order_sn, infoModel.getSchedule_id()));
		orderDateTextView.setText(getString(R.string.ai_format_order_date, infoModel.getBook_date()));
		sendDateTextView.setText(getString(R.string.ai_format_send_date, infoModel.getShippment_date()));
		priceTextView.setText(getString(R.string.ai_format_price, infoModel.getPrice()));
		numTextView.setText(getString(R.string.ai_format_num, infoModel.getNum()));
		memoTextView.setText(getString(R.string.ai_format_memo, infoModel.getMemo()));
	}

	/**
	 * 显示说明的popupwindow
	 */
	private void showExplainPopupWindow()
	  {
	    // The popup is created only on first use and then reused. A call made while it is already
	    // showing does nothing.
	    if ((this.explainPopupWindow == null) || (!this.explainPopupWindow.isShowing()))
	    {
	      if (this.explainPopupWindow == null)
	      {
	        this.explainPopupWindow = new PopupWindow(getApplicationContext());
	        View contentView = View.inflate(this, R.layout.include_pw_shop_order_details_explain, null);
	        this.explainPopupWindow.setContentView(contentView);
	        this.explainPopupWindow.setWidth(ScreenUtils.getScreenWidth(this));
	        // The height is the screen height minus the status bar, so the popup covers the area
	        // below the status bar.
	        this.explainPopupWindow.setHeight(ScreenUtils.getScreenHeight(getPageContext()) - ScreenUtils.getStatusBarHeight(getPageContext()));
	        this.explainPopupWindow.setOutsideTouchable(true);
	        this.explainPopupWindow.setFocusable(true);
	        this.explainPopupWindow.setBackgroundDrawable(new ColorDrawable());
	        this.explainPopupWindow.setAnimationStyle(R.style.hh_window_share_anim);
	        // Tapping anywhere on the explanation content closes the popup.
	        contentView.setOnClickListener(new View.OnClickListener()
	        {
	          public void onClick(View v)
	          {
				  explainPopupWindow.dismiss();
	          }
	        });
	      }
	      // 80 is the value of Gravity.BOTTOM, so the popup is anchored to the bottom of the decor
	      // view.
	      this.explainPopupWindow.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
	    }
	  }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows that map to data items are accepted. With 1 header and 5 items, positions 1..5
		// pass and give indexes 0..4. A header or footer tap instead ends any pending
		// pull-to-refresh.
		if(position>=getPageListView().getHeaderViewsCount()&&position<=getPageDataList().size()-1+getPageListView().getHeaderViewsCount()){
			int posi = position-getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), WjhOrderGoodsDetailsActivity.class);
			intent.putExtra("model", (Serializable) getPageDataList().get(posi));
			// The index is sent out and returned under "posi" so onActivityResult can remove the
			// same row.
			intent.putExtra("posi", posi);
			startActivityForResult(intent, 0);
		}else {
			getPageListView().onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			// Request code 0 matches the startActivityForResult call in onItemClick.
			case 0:
				// -1 is the default when no "posi" extra comes back, and it leaves the list
				// untouched.
				int posi = data.getIntExtra("posi", -1);
				if(posi>=0){
					getPageDataList().remove(posi);
					// When the last item is removed, the page switches to the no-data state
					// instead of refreshing an empty adapter.
					if(getPageDataList().size()==0)
						changeLoadState(HHLoadState.NODATA);
					else {
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {

		switch (view.getId()) {
		// The position passed in here indexes the data list directly, with no header offset
		// subtracted.
		case R.id.tv_isod_track:// 物流追踪
				getOrderGoodsScheduleInfo(getPageDataList().get(position).getOrder_goods_id());
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_tv_top_more:
			// A new popup is built on each tap and kept in `window` so ItemClickListiener can
			// dismiss it.
			window = new ShowPopupWindow(getPageContext(), filterList, new ItemClickListiener());
			// Integer math gives a horizontal offset of two thirds of the screen width. For
			// example, 1080/3*2 = 720px.
			window.showAsDropDown(getBaseTopLayout(),ScreenUtils.getScreenWidth(getPageContext())/3*2,0);
			break;
		case R.id.tv_ibsod_open:
			showExplainPopupWindow();
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The dialog is dismissed before dispatch, so it closes on success and on error alike.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {

			case ORDER_GOODS_SCHEDULE:
				showInfoDialog();
				break;
			// For what 100, arg1 −1 shows the generic network-error toast. Any other arg1 shows
			// the server's hint text carried in `obj`.
			case 100:
				switch (msg.arg1) {
					case -1:
						MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
						break;
					default:
						MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
						break;
				}
			default:
				break;

		}

	}

	/**
	 * popwindow的item的点击监听
	 */
	private class ItemClickListiener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup position becomes the status sent to the server. For example, tapping the
			// third entry sends "2". The label is updated to match before the list reloads.
			status = position+"";
			manager.getMoreView().setText(filterList.get(position));
			onPageLoad();
			window.dismiss();
		}

	}

}
