/*
 * Lets the user submit a goods item for self-service listing, where the item's fields arrive as a
 * string map in the launching intent, and shows a helper text loaded from the article API. On page
 * load, loadWarning fetches that text, and its callbacks set the page's load state. initValues
 * either shows the price already fixed in the map or opens a price input whose currency comes from
 * the radio group, which keeps priceType current. The confirm view runs submitSelfUp, which checks
 * the minimum for the chosen currency, writes price, currency and memo into the shared map and
 * posts it. A reply code of 100 clears the saved image strings and finishes with RESULT_OK.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.ArticleApi;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.Map;

import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.ExtendedEditText;

import retrofit2.Call;

/**
 * Description :自助上架页面
 */
public class SelfHelpUpActivity extends BaseLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private TextView sureView;
	private EditText memoEdit;
	private RadioGroup payWayGroup;
	private RadioButton rmbRadio;
	private LinearLayout priceInputLayout, fixedPriceLayout;
	private ExtendedEditText priceEdit;
	private TextView priceTypeText, fixedPriceText;
	private TextView warningText;
	// 上个页面传递过来的数据
	private Map<String, String> map;
	// 币种，1韩币，0人民币
	private String priceType = "0";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.to_up);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadWarning();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_self_help_up, null);
		sureView = (TextView) getViewByID(view, R.id.tv_self_up_sure);
		memoEdit = (EditText) getViewByID(view, R.id.et_shu_memo);
		priceInputLayout = (LinearLayout) getViewByID(view, R.id.ll_shu_1);
		priceEdit = (ExtendedEditText) getViewByID(view, R.id.et_self_up_price);
		payWayGroup = (RadioGroup) getViewByID(view, R.id.rg_self_up_way);
		rmbRadio = (RadioButton) getViewByID(view, R.id.rb_self_up_rmb);
		priceTypeText = (TextView) getViewByID(view, R.id.tv_self_up_price_type);
		fixedPriceLayout = (LinearLayout) getViewByID(view, R.id.ll_shu_2);
		fixedPriceText = (TextView) getViewByID(view, R.id.tv_shu_2_price);
		warningText = (TextView) getViewByID(view, R.id.tv_shu_warning);
		return view;
	}

	@Override
	public void initValues() {
		// The launching intent must carry the item map under the key "map"; the current user id is
		// added to it here, so every later submit sends it.
		map = (Map<String, String>) getIntent().getSerializableExtra("map");
		map.put("user_id", UserPrefs.getValue(getBaseContext(), "user_id"));
		String goods_price = map.get("goods_price");
		// No price from the previous page means the user must enter one, so the input row is shown
		// and RMB is preselected; otherwise the given price is only displayed.
		if (TextUtils.isEmpty(goods_price)) {
			priceInputLayout.setVisibility(View.VISIBLE);
			fixedPriceLayout.setVisibility(View.GONE);
			rmbRadio.setChecked(true);
		} else {
			priceInputLayout.setVisibility(View.GONE);
			fixedPriceLayout.setVisibility(View.VISIBLE);
			fixedPriceText.setText(goods_price);
		}
	}

	@Override
	public void initListeners() {
		sureView.setOnClickListener(this);
		payWayGroup.setOnCheckedChangeListener(this);
	}
	
	private void loadWarning() {
		// The call is first passed to trackWarningCall so the base activity registers it under
		// "getWarning"; the reply then goes to onWarningLoaded, and network errors go to
		// onWarningFailed.
		ArticleApi.getHelperDetail(
				UserPrefs.getUserId(getPageContext()), "", this::trackWarningCall, this::onWarningLoaded, this::onWarningFailed);
	}
	
	private void trackWarningCall(Call call) throws Exception {
		addRequestCallToMap("getWarning", call);
	}
	
	private void onWarningLoaded(Call call, String result) throws Exception {
		ApiResult apiResult = new ApiResult(result);
		// Code 100 is the success code for this API here and in onSelfUpLoaded; any other code
		// leaves the page in the failed state and shows no warning text.
		if (100 == apiResult.code) {
			changeLoadState(HHLoadState.SUCCESS);
			String warning = ResponseParser.getStringValue(apiResult.result, "helper_content");
			warningText.setText(warning);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}
	
	private void onWarningFailed(Call call, Throwable error) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}
	
	private void submitSelfUp() {
		String itemPrice = map.get("goods_price");
		// The price is checked and written only when the previous page gave none; a fixed price is
		// sent as it came and gets no price_type from this class.
		if(TextUtils.isEmpty(itemPrice)) {
			String priceStr = priceEdit.getText().toString();
			if (TextUtils.isEmpty(priceStr)) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.choose_money_type);
				return;
	        }
	        // Text that cannot be parsed becomes 0.0 and fails both minimums. For example, "4998"
	        // with the won button checked is rejected, while "30" in RMB passes.
	        double price$ = NumberUtils.parseDouble(priceStr, 0.0);
	        // Any checked state other than the won button, including none, is held to the RMB
	        // minimum of 30.
	        if (payWayGroup.getCheckedRadioButtonId() == R.id.rb_self_up_korea) {
	            if (price$ < 4999) {
	            	MessageHelper.getInstance().showToast(getPageContext(), R.string.min_guarantee_korea_price_hint);
	                return;
	            }
	        } else {
	            if (price$ < 30) {
	            	MessageHelper.getInstance().showToast(getPageContext(), R.string.min_guarantee_rmb_price_hint);
	                return;
	            }
	        }
	        map.put("goods_price", priceStr);
			map.put("price_type", priceType);
		}
        String memo = memoEdit.getText().toString().trim();
		map.put("goods_desc", memo);

		// The waiting dialog cannot be cancelled by the user; onSelfUpLoaded dismisses it.
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
		GoodsApi.addUserSelfGoods(map, this::trackSelfUpCall, this::onSelfUpLoaded, this::onSelfUpFailed);
	}
	
	private void trackSelfUpCall(Call call) throws Exception {
		addRequestCallToMap("selfUp", call);
	}
	
	private void onSelfUpLoaded(Call call, String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(result);
		// The server's message is toasted whatever the code, so failures are reported in the
		// server's own words.
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			UserPrefs.saveImageStrings(getPageContext(), "", "");
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private void onSelfUpFailed(Call call, Throwable error) throws Exception {
		// Network failures are handed to the base activity's default handling for the call.
		defaultFailureCallBack(call);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_self_up_sure:// 确定
			submitSelfUp();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each currency switch overwrites the typed price with that currency's minimum, 4999 for
		// won and 30 for RMB, and keeps priceType in step for submitSelfUp.
		switch (checkedId) {
		case R.id.rb_self_up_korea:
			priceType = "1";
			priceTypeText.setText(R.string.self_help_price_korea);
			priceEdit.setText("4999");
			break;
		case R.id.rb_self_up_rmb:
			priceType = "0";
			priceTypeText.setText(R.string.self_help_price_rmb);
			priceEdit.setText("30");
			break;
		default:
			break;
		}
	}

    @Override
    public void processHandlerMsg(Message msg) {
		// In the handler path, what 0 carries a listing result code in arg1 (100 success, 104
		// goods already listed, -1 network error). What 1 carries the warning text in obj when
		// arg1 is 100.
		MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case -1:
                    	MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    case 100:
                    	MessageHelper.getInstance().showToast(getPageContext(), R.string.up_su);
                        UserPrefs.saveImageStrings(getPageContext(), "", "");
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 104:
                    	MessageHelper.getInstance().showToast(getPageContext(), R.string.have_this_goods);
                        break;
                    default:
                    	MessageHelper.getInstance().showToast(getPageContext(), R.string.up_fa);
                        break;
                }
                break;
            case 1:
				if (msg.arg1 == 100) {// 成功
					changeLoadState(HHLoadState.SUCCESS);
					warningText.setText(msg.obj.toString());
				} else {
					changeLoadState(HHLoadState.FAILED);
				}
                break;
        }
    }

}
