/*
 * Searches merchants by the keyword in the text field and shows the matches in a pull-to-refresh
 * list. A search starts on create unless the "is_choose" extra is true, from the confirm button
 * with a loading dialog, or from pull-to-refresh without one. Each response replaces `list` and
 * installs a new adapter built on it. Tapping a row either returns that merchant's name and id to
 * the caller in choose mode, or opens the goods list for that merchant. processHandlerMsg applies
 * the same list-to-state handling to whatever `list` currently holds.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.ViewFinder;
import com.zenvirix.ddm.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.WjhShopSearchModel;

import retrofit2.Call;

/**
 * 商家搜索列表
 *
 */
public class WjhSearchShopActivity extends BaseLoadActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
	private TextView tv_search_sure;
	private EditText et_keywords;
	/**
	 * Holds the rows the adapter shows; it stays null until a response is parsed, and item clicks
	 * index into it, so it must always be the same list the current adapter was built on.
	 */
	private List<WjhShopSearchModel> list;
	private HHRefreshListView lv_reserve_list;
	private SelfHelpAdapter adapter;


	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_user_reserve_list, null);
		et_keywords = (EditText) ViewFinder.findView(view, R.id.et_search_content);
		tv_search_sure = (TextView) ViewFinder.findView(view, R.id.tv_search_sure);
		lv_reserve_list = (HHRefreshListView) ViewFinder.findView(view, R.id.lv_reserve_list);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		lv_reserve_list.setOnRefreshListener(this);
		tv_search_sure.setOnClickListener(this);
		lv_reserve_list.setOnItemClickListener(this);
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.shop_search);
		// The page is marked loaded at once, so the search form shows without waiting for a
		// request.
		changeLoadState(HHLoadState.SUCCESS);
		String keyword = getIntent().getStringExtra("keyWords");
		if (TextUtils.isEmpty(keyword)) {
			et_keywords.setHint(R.string.hint_input_keywords_search_shop);
		} else {
			et_keywords.setText(keyword);
		}
		// In choose mode nothing loads until the user searches; otherwise the passed keyword, or
		// the empty field, is searched immediately with the dialog.
		if (!getIntent().getBooleanExtra("is_choose",false)) {
			getShopListByKeyWords(true);
		}
		return true;
	}

	@Override
	public void onRefresh() {
		getShopListByKeyWords(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Turns the list position into a row index by subtracting the headers; with one header,
		// position 1 maps to row 0. A position before the headers or past the last row is ignored
		// apart from closing the refresh header.
		int index = position - lv_reserve_list.getHeaderViewsCount();
		if (position < lv_reserve_list.getHeaderViewsCount() || position > list.size() - 1 + lv_reserve_list.getHeaderViewsCount()) {
			lv_reserve_list.onRefreshComplete();
			return;
		}
		// Choose mode hands the merchant name and id back through setResult and closes the page
		// instead of navigating.
		if (getIntent().getBooleanExtra("is_choose", false)) {
			Intent intent = new Intent();
			intent.putExtra("name", list.get(index).getMerchant_name());
			intent.putExtra("merchant_id", list.get(index).getMerchant_id());
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent(getPageContext(), MainGoodsListActivity.class);
			intent.putExtra("title", list.get(index).getMerchant_name());
			intent.putExtra("mark", 7);
			intent.putExtra("merchant_id", list.get(index).getMerchant_id());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_sure:
			getShopListByKeyWords(true);
			break;
		}
	}

	/**
	 * @param isShow
	 *            是否需要弹出loadingDialog
	 */
	private void getShopListByKeyWords(final boolean isShow) {
		// The keyword is trimmed, and an empty keyword is still sent.
		String keyWord = et_keywords.getText().toString().trim();
		if (isShow) {
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.loadding);
		}
		MerchantApi.searchMerchantsByKeyword(keyWord, call -> {
			// The first callback registers the call with the base activity under this method's
			// name.
			addRequestCallToMap("getShopListByKeyWords", call);
		}, (call, resultStr) -> {
			if (isShow) {
				MessageHelper.getInstance().dismissDialog();
			}
			// A null parse result is treated as a failed load; an empty one counts as success with
			// a no-data toast.
			list = ModelParser.parseModelListIfCode("code", "result",
					WjhShopSearchModel.class, resultStr, true);
			lv_reserve_list.onRefreshComplete();
			if (list == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (list.size() == 0) {
				changeLoadState(HHLoadState.SUCCESS);
				MessageHelper.getInstance().showToast(getPageContext(), R.string.no_data);
				// The empty result is swapped for a fresh list and given its own adapter, so the
				// old rows disappear and `list` stays non-null for item clicks.
				list = new ArrayList<>();
				lv_reserve_list.setAdapter(new SelfHelpAdapter(getPageContext(), list, 3));
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new SelfHelpAdapter(getPageContext(), list, 3);
				lv_reserve_list.setAdapter(adapter);
			}
		}, (call,t)->{
			// On a network failure the dialog and the refresh header are closed and the load state
			// changes.
			if (isShow) {
				MessageHelper.getInstance().dismissDialog();
			}
			lv_reserve_list.onRefreshComplete();
			changeLoadState(HHLoadState.FAILED);
		});
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// For any message the dialog and refresh header are closed; only message 0 updates the
		// page state.
		MessageHelper.getInstance().dismissDialog();
		lv_reserve_list.onRefreshComplete();
		switch (msg.what) {
		case 0:
			if (list == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (list.size() == 0) {
				changeLoadState(HHLoadState.SUCCESS);
				MessageHelper.getInstance().showToast(getPageContext(), R.string.no_data);
				list = new ArrayList<>();
				lv_reserve_list.setAdapter(new SelfHelpAdapter(getPageContext(), list, 3));
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new SelfHelpAdapter(getPageContext(), list, 3);
				lv_reserve_list.setAdapter(adapter);
			}
			break;
		}
	}

	@Override
	public void onPageLoad() {

	}
}
