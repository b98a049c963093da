/*
 * Shows one purchasable account, passed in as the "model" extra, and buys it when the confirm
 * button is tapped. buyAccount sends the login profile from the "hx_info_model" extra and the
 * account's sell_no to BasicDataManager on a worker thread. The worker then posts the code and the
 * parsed LoginModel to processHandlerMsg. On code 100 the user info is saved. The user then goes
 * to the main screen when the price is zero or less, or to the payment screen otherwise.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.HxLoginInfoModel;
import merry.koreashopbuyer.model.LoginModel;
import merry.koreashopbuyer.model.NCAccountListModel;
import merry.koreashopbuyer.utils.TurnsUtils;
import merry.koreashopbuyer.utils.UserInfoUtils;

/**
 *  购买账号详情
 */
public class NCAccountInfoActivity extends BaseInitActivity implements View.OnClickListener
{
	/** 购买账号 */
	private static final int BUY_ACCOUNT = 0x000;
	/** 账号编号 */
	private TextView numTextView;
	/** 平台费用 */
	private TextView feesTextView;
	/** 账号价格 */
	private TextView priceTextView;
	/** 账号状态 */
	private TextView stateTextView;
	/** 充值金币 */
	private TextView chargeTextView;
	/** 购买按钮 */
	private TextView sureTextView;
	/** 账号模型 */
	private NCAccountListModel model;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_nc_account_info, null);
		numTextView = ViewFinder.findView(view, R.id.tv_account_num);
		feesTextView = ViewFinder.findView(view, R.id.tv_account_fees);
		priceTextView = ViewFinder.findView(view, R.id.tv_account_price);
		stateTextView = ViewFinder.findView(view, R.id.tv_account_state);
		chargeTextView = ViewFinder.findView(view, R.id.tv_account_charge);
		sureTextView = ViewFinder.findView(view, R.id.tv_account_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.nc_main_bottom_center);
		// The model extra must be present, since every following line reads from it.
		model = (NCAccountListModel) getIntent().getSerializableExtra("model");
		//赋值
		numTextView.setText(String.format(getString(R.string.format_account_num), model.getSell_no()));
		feesTextView.setText(String.format(getString(R.string.format_account_fees), model.getGroup_rate()));
		priceTextView.setText(String.format(getString(R.string.format_account_price), model.getSell_price()));
		
		// An unparseable status becomes 0; a value other than 0, 1 or 2 leaves the state text as
		// the layout set it.
		int sellStatus = TurnsUtils.getInt(model.getSell_status(), 0);
		switch (sellStatus) {
		case 0:
			stateTextView.setText(String.format(getString(R.string.format_account_state),getString(R.string.account_state_first)));
			break;
		case 1:
			stateTextView.setText(String.format(getString(R.string.format_account_state),getString(R.string.account_state_second)));
			break;
		case 2:
			stateTextView.setText(String.format(getString(R.string.format_account_state),getString(R.string.account_state_third)));
			break;
		}
		// The recharge value is compared with the account_charge_no string. A match uses the blue
		// HTML format rendered by Html.fromHtml; any other value uses the plain format.
		if (model.getIs_need_recharge().equals(getString(R.string.account_charge_no))) {
			String content = String.format(getString(R.string.format_account_charge_blue), model.getIs_need_recharge());
			chargeTextView.setText(Html.fromHtml(content));
		}else {
			chargeTextView.setText(String.format(getString(R.string.format_account_charge), model.getIs_need_recharge()));
		}
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}
	
	/**
	 * 购买账号
	 */
	private void buyAccount() {
		// Read at click time and kept final so the worker thread can use it.
		final HxLoginInfoModel infoModel = (HxLoginInfoModel) getIntent().getSerializableExtra("hx_info_model");
		//显示购买中
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.buying, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//获取数据
				String result = BasicDataManager.buyDDMAccount(infoModel.getHxCode(), infoModel.getUserHeadImg(), infoModel.getUserName(), 
						model.getSell_no(), infoModel.getCountry(), infoModel.getCountryCode(), infoModel.getUserPhone());
				//解析
				int code = JsonParse.getResponceCode(result);
				// Code and model come from one response; the model is parsed from its result
				// field.
				LoginModel loginModel = ModelParser.parseModelIfCode("code", "result", LoginModel.class, result, true);
				//通知
				Message msg = getNewHandlerMessage();
				msg.what = BUY_ACCOUNT;
				msg.arg1 = code;
				msg.obj = loginModel;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account_sure:
			buyAccount();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses the buying dialog shown by buyAccount before the code is handled.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case BUY_ACCOUNT:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				//获取数据
				LoginModel loginModel = (LoginModel) msg.obj;
				//保存数据
				UserInfoUtils.saveUserInfo(getPageContext(), loginModel);
				//跳转
				float price = TurnsUtils.getFloat(model.getSell_price(), 0);
				// The price string is parsed with a fallback of 0. So "0.00" or unparseable text
				// goes to MainActivity and closes this page, while "15.5" opens the payment screen
				// with sell_no as id and the price as money.
				if (price <= 0) {
					//无需支付
					Intent intent = new Intent(getPageContext(),MainActivity.class);
					startActivity(intent);
					finish();
				}else {
					//需要支付
					Intent intent = new Intent(getPageContext(),WjhPayChooseAccountActivity.class);
					intent.putExtra("id", model.getSell_no());
					intent.putExtra("money", model.getSell_price());
					// In the payment branch this page is not finished and stays below the payment
					// screen.
					startActivity(intent);
				}
				break;
			default:
				// Any code other than -1 and 100 shows the generic purchase failure toast.
				MessageHelper.getInstance().showToast(getPageContext(), R.string.buy_fa);
				break;
			}
			break;
		}
	}
}
