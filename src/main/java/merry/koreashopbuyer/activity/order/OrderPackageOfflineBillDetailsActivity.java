/*
 * Loads and shows the details of one offline bill package whose id comes as the intent extra "id".
 * onPageLoad sets the title and starts the request. Code 100 parses the response into billDetails,
 * switches the load state to success and binds the views; 101 shows no data, and any other code or
 * a network error shows failure. The detail fields sit in a header view added to a list whose rows
 * are the package's goods. Tapping copy puts the package name on the clipboard.
 */
package merry.koreashopbuyer.activity.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;
import com.zenvirix.ddm.api.OrderApi;

import java.util.ArrayList;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter4.OfflineBillGoodsAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.order.OrderPackageOfflineBillDetailsGoodsModel;
import merry.koreashopbuyer.model.order.OrderPackageOfflineBillDetailsModel;

import retrofit2.Call;

/**
 * 离线账单详情页
 */
public class OrderPackageOfflineBillDetailsActivity extends BaseLoadActivity implements OnClickListener {

	/**
	 * These views all live in headerView, not in the page layout.
	 */
	private TextView stateView, snView, copySnView, goodsNumView, weightView, expressFeesView,
			sendTimeView, packageValueView, receiveView, receiveAddressView, telView, hintView;
	private RelativeLayout receiveAddressLayout;
	private SwipeRefreshListView goodsListView;
	/**
	 * The header is inflated on its own and added to the goods list, so it scrolls together with
	 * the rows.
	 */
	private View headerView;
	/**
	 * This stays null until a code-100 response is parsed; bindDetails and the copy button read
	 * it.
	 */
	private OrderPackageOfflineBillDetailsModel billDetails;

	@Override
	public void onPageLoad() {
		setPageTitle(R.string.package_details);
		loadDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_my_package_details, null);
		headerView = View.inflate(getPageContext(), R.layout.activity_wjh_my_package_details_headview, null);
		stateView = (TextView)getViewByID(headerView, R.id.tv_ampdh_package_state);
		snView = getViewByID(headerView, R.id.tv_ampdh_package_sn);
		copySnView = getViewByID(headerView, R.id.tv_ampdh_copy_sn);
		goodsNumView = getViewByID(headerView, R.id.tv_ampdh_goods_num);
		weightView = getViewByID(headerView, R.id.tv_ampdh_package_weight);
		expressFeesView = getViewByID(headerView, R.id.tv_ampdh_express_fees);
		sendTimeView = getViewByID(headerView, R.id.tv_ampdh_send_time);
		packageValueView = getViewByID(headerView, R.id.tv_ampdh_package_value);
		receiveAddressLayout = getViewByID(headerView, R.id.rl_ampdh_receive_address);
		receiveView = getViewByID(headerView, R.id.tv_ampdh_receive);
		receiveAddressView = getViewByID(headerView, R.id.tv_ampdh_receive_address);
		telView = getViewByID(headerView, R.id.tv_ampdh_tel);
		hintView = getViewByID(headerView, R.id.tv_ampdh_hint);

		goodsListView = (SwipeRefreshListView)getViewByID(view, R.id.lv_apd);
		goodsListView.addHeaderView(headerView);
		return view;
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public void initValues() {
		// Pull-to-refresh is turned off; the list only displays data.
		goodsListView.setSwipeEnable(false);
	}

	@Override
	public void initListeners() {
		copySnView.setOnClickListener(this);
	}

	/**
	 * 绑定详情数据
	 */
	private void bindDetails() {
		// The hint is hidden every time the details are bound.
		hintView.setVisibility(View.GONE);
		// 是否发货
		if ("1".equals(billDetails.getIs_post())) {
			stateView.setText(R.string.mplf_send_yes);
			stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.opd_post_yes, 0);
		} else {
			stateView.setText(R.string.mplf_send_no);
			stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.opd_post_no, 0);
		}
		// Each field is put into its own format string before it is shown.
		String snText = String.format(getString(R.string.format_package_number), billDetails.getBill_package_name());
		snView.setText(snText);
		String numText = String.format(getString(R.string.format_goods_num), billDetails.getIn_goodscount());
		goodsNumView.setText(numText);
		String weightText = String.format(getString(R.string.format_package_weight), billDetails.getCurrent_weight());
		weightView.setText(weightText);
		String feesText = String.format(getString(R.string.format_express_fees), billDetails.getLogistics_fees());
		weightView.setText(weightText);
		expressFeesView.setText(feesText);
		// 没有发货时间就隐藏掉
		if (TextUtils.isEmpty(billDetails.getPost_time())) {
			sendTimeView.setVisibility(View.GONE);
		} else {
			sendTimeView.setVisibility(View.VISIBLE);
			String sendTimeText = String.format(getString(R.string.format_send_time), billDetails.getPost_time());
			sendTimeView.setText(sendTimeText);
		}
		String valueText = String.format(getString(R.string.format_package_value), billDetails.getPackage_fees());
		packageValueView.setText(valueText);
		// 收货信息为空就屏蔽这部分信息
		if (TextUtils.isEmpty(billDetails.getPackage_consignee())) {
			receiveAddressLayout.setVisibility(View.GONE);
		} else {
			receiveAddressLayout.setVisibility(View.VISIBLE);
			receiveView.setText(billDetails.getPackage_consignee());
			receiveAddressView.setText(billDetails.getPackage_address());
			telView.setText(billDetails.getMobile_tel());
		}
		// 商品信息列表
		if (billDetails.getGoodslist() == null || billDetails.getGoodslist().size() == 0) {
			OrderPackageOfflineBillDetailsGoodsModel model = new OrderPackageOfflineBillDetailsGoodsModel();
			ArrayList<OrderPackageOfflineBillDetailsGoodsModel> models = new ArrayList<>();
			models.add(model);
			goodsListView.setAdapter(new OfflineBillGoodsAdapter(getPageContext(), models));
		} else {
			goodsListView.setAdapter(new OfflineBillGoodsAdapter(getPageContext(), billDetails.getGoodslist()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ampdh_copy_sn) {
			// 复制单号
			ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip has a null label and the package name as its text.
			cmb.setPrimaryClip(ClipData.newPlainText(null, billDetails.getBill_package_name()));
			// The success toast depends on the clipboard holding a clip after it was set.
			if (cmb.hasPrimaryClip()) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_su);
				// 获取内容
				ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
				item.getText();
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.copy_fa);
			}
		}
	}

	/**
	 * 加载包裹详情
	 */
	private void loadDetails() {
		// The package id comes only from the "id" extra.
		String billPackageId = getIntent().getStringExtra("id");
		OrderApi.getBillPackageDetail(billPackageId, this::registerRequest,
				this::handleDetailsResult, this::handleDetailsError);
	}

	/**
	 * 注册请求
	 *
	 * @param call 请求
	 * @throws Exception 异常
	 */
	private void registerRequest(Call call) throws Exception {
		// The call is stored in the base class's request map under this key.
		addRequestCallToMap("getPackageDetails", call);
	}

	/**
	 * 处理包裹详情的数据
	 *
	 * @param call 请求
	 * @param json 响应
	 * @throws Exception 异常
	 */
	private void handleDetailsResult(Call call, String json) throws Exception {
		// The response code is read before any model parsing, so a model is parsed only for code
		// 100.
		int code = ResponseParser.getResponseCode(json);
		// 获取详情成功
		if (100 == code) {
			billDetails = ModelParser.parseResultModel(OrderPackageOfflineBillDetailsModel.class, json);
			// The load state becomes success before the views are filled.
			changeLoadState(HHLoadState.SUCCESS);
			bindDetails();
		} else if (101 == code) {
			// Code 101 counts as no data, not as a failure.
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	/**
	 * 处理失败的情况
	 *
	 * @param call      请求
	 * @param throwable 异常
	 * @throws Exception 异常
	 */
	private void handleDetailsError(Call call, Throwable throwable) throws Exception {
		// Any throwable shows the failed state, with no toast.
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for any handler message.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			// For what 0, an arg1 of 100 binds the current billDetails, -1 shows failure, and any
			// other value shows no data.
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				bindDetails();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case 100:
			// For what 100, an arg1 of -1 shows the generic network error text; any other value
			// shows the message in obj.
			if (msg.arg1 != -1) {
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		}
	}
}
