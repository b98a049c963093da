/*
 * Shows the details of one package. A worker thread fetches them for the package id passed in the
 * launching intent, and the response code and parsed model come back through a handler message to
 * processHandlerMsg. That method maps the code to a load state and, only on success, fills the
 * header rows above the goods list. The model field is shared between the thread that writes it
 * and setPackageDetails, which reads it, so it must be assigned before the message is sent, as run
 * does.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import merry.koreashopbuyer.adapter.WJHMyPackageDetailsAdapter;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.data.OrderDataManager;
import merry.koreashopbuyer.model.WJHMyPackageDetailsModel;
import merry.koreashopbuyer.utils.UserInfoUtils;

public class WjhMyPackageDetailsActivity extends BaseLoadActivity {
	/**
	 * Value of Message.what for the details fetch, and the only value processHandlerMsg acts on.
	 */
	private static final int GET_PACKAGE_DETAILS = 0;
	private ListView listView;
	private View headView;
	private TextView packageSnTextView,packageNumTextView,packageWeightTextView,receiveTextView,receiveAddressTextView,
					expressFeesTextView,sendTimeTextView,packageValueTextView;
						
	private WJHMyPackageDetailsModel model;
	@Override
	public void onPageLoad() {
		setPageTitle(R.string.package_details);
		getPackageDetails();
	}

	@Override
	public boolean initOnCreate() {
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_my_package_details,
				null);
		listView = getViewByID(view, R.id.lv_apd);

		// The header holds the package summary rows and scrolls with the goods list, because it is
		// added as a ListView header rather than laid out above the list.
		headView = View.inflate(getPageContext(),R.layout.activity_wjh_my_package_details_headview,null);
		packageSnTextView = getViewByID(headView,R.id.tv_ampdh_package_sn);
		packageNumTextView = getViewByID(headView,	R.id.tv_ampdh_goods_num);
		packageWeightTextView = getViewByID(headView,R.id.tv_ampdh_package_weight);
		expressFeesTextView = getViewByID(headView,	R.id.tv_ampdh_express_fees);
		sendTimeTextView = getViewByID(headView,R.id.tv_ampdh_send_time);
		packageValueTextView = getViewByID(headView,R.id.tv_ampdh_package_value);
		receiveTextView = getViewByID(headView,	R.id.tv_ampdh_receive);
		receiveAddressTextView = getViewByID(headView,	R.id.tv_ampdh_receive_address);
		// The header is added here in initView, before setPackageDetails sets an adapter, because
		// older Android versions expect header views to be in place before setAdapter.
		listView.addHeaderView(headView);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}

	// 获取包裹详情
	private void getPackageDetails() {
		// The user id is read on the calling thread and captured as a final local for the worker.
		final String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(new Runnable() {
			public void run() {
				Intent intent = getIntent();
				String packageId =intent.getStringExtra("id");// 包裹id
				String resultStr = OrderDataManager.getMypackageDetails(userId, packageId);
				// The code is read apart from the model, so a failed or unexpected response still
				// reaches processHandlerMsg with a code it can classify.
				int code = JsonParse.getResponceCode(resultStr);
				model = ModelParser.parseModelIfCode("code", "result", WJHMyPackageDetailsModel.class,resultStr, true);
				Message msg = getNewHandlerMessage();
				msg.arg1 = code;
				msg.what = GET_PACKAGE_DETAILS;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void setPackageDetails() {	
		// When the goods list is null or empty nothing is filled, the header rows keep their
		// layout text and no adapter is set.
		if(model.getGoodslist()!=null&&model.getGoodslist().size()!=0){
			String packageSn=String.format(getString(R.string.format_package_number), model.getPackage_name());
			packageSnTextView.setText(packageSn);
			String goodsNum=String.format(getString(R.string.format_goods_num), model.getIn_goodscount());
			packageNumTextView.setText(goodsNum);
			String packageWeight=String.format(getString(R.string.format_package_weight), model.getCurrent_weight());
			packageWeightTextView.setText(packageWeight);
			String expressFees=String.format(getString(R.string.format_express_fees),model.getLogistics_fees());
			packageWeightTextView.setText(packageWeight);
			expressFeesTextView.setText(expressFees);
			String sendTime=String.format(getString(R.string.format_send_time), model.getPost_time());
			sendTimeTextView.setText(sendTime);
			packageSnTextView.setText(packageSn);
			String packageValue=String.format(getString(R.string.format_package_value), model.getPackage_fees());
			packageValueTextView.setText(packageValue);
			// Without a consignee name, both the receiver row and the address row are hidden, even
			// if an address exists.
			if(TextUtils.isEmpty(model.getPackage_consignee())){
				receiveAddressTextView.setVisibility(View.GONE);
				receiveTextView.setVisibility(View.GONE);
			}else{
				String receive=String.format(getString(R.string.format_receive), model.getPackage_consignee());
				receiveTextView.setText(receive);	
				String receiveAddress=String.format(getString(R.string.format_receive_address), model.getPackage_address());
				receiveAddressTextView.setText(receiveAddress);
			}
			listView.setAdapter(new WJHMyPackageDetailsAdapter(getPageContext(), model.getGoodslist()));
		}
	}
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_PACKAGE_DETAILS:
			// arg1 carries the server code: -1 gives FAILED, 100 gives SUCCESS and fills the page,
			// and any other code, for example 0, gives NODATA.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setPackageDetails();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
		}
			break;
		}
	}
}
