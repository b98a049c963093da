/*
 * Lets the user choose a shop to order from: an often-used merchant, a keyword search hit or a
 * typed name. It then opens MainClassFirstActivity with the request map received in the "map"
 * extra, plus the chosen merchant. On page load it fetches helper text shown as tips, and
 * initValues also fetches the user's often-used merchants for a second list. Searching runs from
 * the keyboard search action or pull-to-refresh; it hides the tips and fills the refresh list.
 * When the started screen returns RESULT_OK for request 3, this activity passes RESULT_OK on and
 * finishes.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.zenvirix.ddm.api.ArticleApi;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.adapter4.MerchantInfoAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhShopSearchModel;
import merry.koreashopbuyer.model.order.MerchantInfoModel;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class SelfHelpShopActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		HHRefreshListView.OnRefreshListener {

	private EditText searchEditText;
	private TextView searchButton;
	private HHRefreshListView refreshListView;
	private LinearLayout warmTipsLayout;
	private TextView warmTipsText;
	private TextView submitButton;
	/**
	 * Last search text; set from the edit box on a search action and reused unchanged by
	 * pull-to-refresh.
	 */
	private String keyword = "";
	/**
	 * 经常使用店铺
	 */
	private ListView oftenUsedListView;
	/**
	 * Rows of oftenUsedListView; onItemClick indexes it by position directly, with no header
	 * offset.
	 */
	private List<MerchantInfoModel> merchantList;
	private MerchantInfoAdapter merchantAdapter;
	/**
	 * 搜索结果
	 */
	private List<WjhShopSearchModel> shopList;
	private SelfHelpAdapter shopAdapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.choos_shop);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadHelperDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.basic_activity_self_help, null);
		searchEditText = (EditText) getViewByID(view, R.id.et_search_content);
		searchButton = (TextView) getViewByID(view, R.id.tv_search_sure);
		// The button is hidden, so searching from this screen goes through the keyboard search
		// action.
		searchButton.setVisibility(View.GONE);
		refreshListView = (HHRefreshListView) getViewByID(view, R.id.lv_bsh_list);
		warmTipsLayout = (LinearLayout) getViewByID(view, R.id.ll_bsh_warm_tips);
		warmTipsText = (TextView) getViewByID(view, R.id.tv_bsh_warm_tips);
		submitButton = (TextView) getViewByID(view, R.id.tv_submit);
		oftenUsedListView = (ListView) getViewByID(view, R.id.lv_bsh_often_used_merchant);

		return view;
	}

	@Override
	public void initValues() {
		// The caller must pass a Serializable Map<String, String> as "map"; every shop choice
		// writes into this map before starting the next screen.
		requestParams = (Map<String, String>) getIntent().getSerializableExtra("map");
		searchEditText.setHint(R.string.hint_key_search);
		// Often-used merchants are loaded here, separately from the helper request started by
		// onPageLoad.
		loadOftenUsedMerchants();

	}

	@Override
	public void initListeners() {
		refreshListView.setOnRefreshListener(this);
		searchButton.setOnClickListener(this);
		refreshListView.setOnItemClickListener(this);
		oftenUsedListView.setOnItemClickListener(this);
		submitButton.setOnClickListener(this);
		// Only IME_ACTION_SEARCH is consumed by returning true; other actions return false so the
		// default editor handling still runs.
		searchEditText.setOnEditorActionListener((view, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				keyword = searchEditText.getText().toString();
				// An empty box starts no search, but keyword is still overwritten, so a later
				// pull-to-refresh searches with the empty text.
				if (!TextUtils.isEmpty(keyword)) {
					// 走搜索接口，并刷新界面，加载状态
					searchShops(true);
				}
				return true;
			}
			return false;
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3 is the request code of every MainClassFirstActivity start here; on success the result
		// is forwarded to this activity's caller and this screen closes as well.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_search_sure:
				keyword = searchEditText.getText().toString();
				if (!TextUtils.isEmpty(keyword)) {
					searchShops(true);
				}
				break;
			case R.id.tv_submit:
				// Submitting skips choosing a listed shop and uses the typed, trimmed name with
				// merchant_id "0".
				openMerchantClassList(searchEditText.getText().toString().trim());
				break;
		}
	}

	/**
	 * Map from the caller, changed in place and passed on in each intent; list choices write only
	 * merchant_id, so a merchant_name put by an earlier submit stays in it.
	 */
	private Map<String, String> requestParams;

	private void openMerchantClassList(String merchantName) {
		Intent intent = new Intent();
		requestParams.put("merchant_id", "0");
		requestParams.put("merchant_name", NumberUtils.format(merchantName));
		intent.setClass(getPageContext(), MainClassFirstActivity.class);
		intent.putExtra("map", (Serializable) requestParams);
		intent.putExtra("is_self", true);
		intent.putExtra("class_id", "0");
		// Started for a result with code 3, which onActivityResult checks.
		startActivityForResult(intent, 3);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh repeats the search with the stored keyword and no loading dialog; the
		// result and error handlers call onRefreshComplete to end the pull.
		searchShops(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The often-used list is told apart by the parent view, and its positions are used as
		// given.
		if (parent == oftenUsedListView) {
			requestParams.put("merchant_id", merchantList.get(position).getMerchant_id());
			Intent intent = new Intent();
			intent.setClass(getPageContext(), MainClassFirstActivity.class);
			intent.putExtra("map", (Serializable) requestParams);
			intent.putExtra("is_self", true);
			intent.putExtra("class_id", "0");
			startActivityForResult(intent, 3);
		} else {
			// In the search list, header rows trigger a refresh; other positions are shifted by
			// the header count, so with one header position 2 picks shopList index 1.
			if (position < refreshListView.getHeaderViewsCount()) {
				refreshListView.refresh();
			} else {
				requestParams.put("merchant_id", shopList.get(position - refreshListView.getHeaderViewsCount())
					  .getMerchant_id());
				Intent intent = new Intent();
				intent.setClass(getPageContext(), MainClassFirstActivity.class);
				intent.putExtra("map", (Serializable) requestParams);
				intent.putExtra("is_self", true);
				intent.putExtra("class_id", "0");
				startActivityForResult(intent, 3);
			}
		}
	}

	/**
	 * 获取下单助手详情
	 */
	private void loadHelperDetails() {
		ArticleApi.getHelperDetail(
			  UserPrefs.getUserId(getPageContext()),
			  "",
			call -> registerHelperDetailsCall(call),
			(call, json) -> handleHelperDetails(call, json),
			(call, t)-> handleHelperDetailsError(call, t)
		);

	}

	private void registerHelperDetailsCall(Call call) throws Exception {
		addRequestCallToMap("getHelperDetails",call);
	}

	private void handleHelperDetails(Call call, String json) throws Exception {
		// ApiResult exposes the reply's code and result; code 100 shows the tips, 101 shows the
		// no-data state, and any other code marks the page failed.
		ApiResult mErrorApiResult = new ApiResult(json);
		if(mErrorApiResult.code == 100) {
			changeLoadState(HHLoadState.SUCCESS);
			String helperContent = ResponseParser.getString(mErrorApiResult.result, "helper_content");
			// The helper content is inserted into the format_wran_tips string before it is shown.
			String warmTips = String.format(getString(R.string.format_wran_tips), helperContent);
			warmTipsText.setText(warmTips);
		}
		else if(mErrorApiResult.code == 101) {
			changeLoadState(HHLoadState.NODATA);
		}
		else {
			changeLoadState(HHLoadState.FAILED);
		}
	}

	private void handleHelperDetailsError(Call call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * 加载经常使用商家
	 */
	private void loadOftenUsedMerchants() {
		OrderApi.getOrderGoodsMerchantList(
			  UserPrefs.getUserId(getPageContext()),
			call -> registerOftenUsedMerchantsCall(call),
			(call, json) -> handleOftenUsedMerchants(call, json),
			(call, t)-> ignoreRequestError(call, t)
		);
	}

	private void registerOftenUsedMerchantsCall(Call call) throws Exception {
		addRequestCallToMap("getOftenUsedMearchantList", call);
	}

	private void handleOftenUsedMerchants(Call call, String json) throws Exception {

		// Only code 100 builds a new adapter; other codes leave merchantList and the list view as
		// they were.
		int code = ResponseParser.getCode(json);
		if (100 == code) {
			merchantList = ModelParser.parseResultList(MerchantInfoModel.class, json);
			merchantAdapter = new MerchantInfoAdapter(getPageContext(), merchantList);
			oftenUsedListView.setAdapter(merchantAdapter);
		}

	}

	/**
	 * 商家搜索
	 * 
	 * @param showDialog
	 *            是否显示加载框
	 */
	private void searchShops(boolean showDialog) {

		if (showDialog) {
			// The dialog is shown only for user-started searches; the result and error handlers
			// dismiss it under the same flag.
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.loadding);
		}

		MerchantApi.searchMerchantsByKeyword(
			  keyword,
			call -> registerSearchCall(call),
			(call, json) -> handleSearchResult(showDialog,call, json),
			(call, t)-> handleSearchError(showDialog,call, t)
		);


	}

	private void registerSearchCall(Call call) throws Exception {
		addRequestCallToMap("getReserveList", call);
	}

	private void handleSearchResult(boolean showDialog, Call call, String json) throws Exception{
		if (showDialog) {
			MessageHelper.getInstance().dismissDialog();
		}
		shopList = ModelParser.parseModelListIfCode("code",
				"result", WjhShopSearchModel.class, json,true);
		refreshListView.onRefreshComplete();
		refreshListView.setVisibility(View.VISIBLE);
		// Once a reply arrives, the results list replaces the tips layout.
		warmTipsLayout.setVisibility(View.GONE);

		// A null list marks the page failed.
		if (shopList == null) {
			changeLoadState(HHLoadState.FAILED);
		} else if (shopList.size() == 0) {
			// An empty result still counts as success; a toast reports it, and an empty adapter
			// replaces the old rows so shopList and the displayed rows stay in step.
			changeLoadState(HHLoadState.SUCCESS);
			MessageHelper.getInstance().showToast(getPageContext(), R.string.no_data);
			shopList = new ArrayList<WjhShopSearchModel>();
			refreshListView.setAdapter(new SelfHelpAdapter(getPageContext(), shopList, 3));
		} else {
			changeLoadState(HHLoadState.SUCCESS);
			shopAdapter = new SelfHelpAdapter(getPageContext(), shopList, 3);
			refreshListView.setAdapter(shopAdapter);
		}
	}

	private void handleSearchError(boolean showDialog, Call call, Throwable t) throws Exception {
		if (showDialog) {
			MessageHelper.getInstance().dismissDialog();
		}
		// Ends the pull animation on failure too, so the list does not stay in its refreshing
		// state.
		refreshListView.onRefreshComplete();
		changeLoadState(HHLoadState.FAILED);
	}

	/**
	 * No-op error handler for the often-used merchants request.
	 */
	private static void ignoreRequestError(Call call, Throwable t) throws Exception {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the loading dialog first, whether or not one was shown.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			// Message 0 repeats the search-result display steps using the current shopList.
			case 0:
				refreshListView.onRefreshComplete();
				refreshListView.setVisibility(View.VISIBLE);
				warmTipsLayout.setVisibility(View.GONE);

				if (shopList == null) {
					changeLoadState(HHLoadState.FAILED);
				} else if (shopList.size() == 0) {
					changeLoadState(HHLoadState.SUCCESS);
					MessageHelper.getInstance().showToast(getPageContext(), R.string.no_data);
					shopList = new ArrayList<WjhShopSearchModel>();
					refreshListView.setAdapter(new SelfHelpAdapter(getPageContext(), shopList, 3));
				} else {
					changeLoadState(HHLoadState.SUCCESS);
					shopAdapter = new SelfHelpAdapter(getPageContext(), shopList, 3);
					refreshListView.setAdapter(shopAdapter);
				}
				break;
			case 1:
				// For message 1, arg1 holds a result code and obj the helper text: -1 and 100001
				// mark failure, 100 shows the tips, and any other value shows the no-data state.
				switch (msg.arg1) {
					case -1:
					case 100001:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						String warmTips = String.format(getString(R.string.format_wran_tips), msg.obj);
						warmTipsText.setText(warmTips);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
			case 2:
				// Message 2 rebuilds the often-used adapter from the current merchantList.
				merchantAdapter = new MerchantInfoAdapter(getPageContext(), merchantList);
				oftenUsedListView.setAdapter(merchantAdapter);
				break;
		}
	}
}
