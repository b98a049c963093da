/*
 * Shows a paged, pull-to-refresh list of accounts for sale, filtered by a keyword typed into a
 * search bar placed above the list. The keyboard search action and the search button both copy the
 * trimmed text into keyword, set the loading state and call onRefresh. The base list class then
 * calls requestData with that keyword and a page number, turns the reply into models with
 * parseResponse and shows them through createAdapter. Tapping a row either opens the detail screen
 * or shows a toast, depending on the row's sell status.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.fragment.SwipeListFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.zenvirix.ddm.api.UserApi2;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.activity.basic.BasicAccountCenterInfoActivity;
import merry.koreashopbuyer.adapter2.NCAccountListAdapter;
import merry.koreashopbuyer.model.NCAccountListModel;

import retrofit2.Call;

/**
 * Fragment for searching accounts
 * Opens details of available accounts
 */
public class AccountSearchFragment extends SwipeListFragment<NCAccountListModel> {

	// Search components
	private TextView searchButton;
	private EditText searchEdit;
	/**
	 * Keyword sent with every page request; "0" is used whenever the search box is empty, so the
	 * first load and any blank search send "0" rather than an empty string.
	 */
	private String keyword = "0";

	private View searchView;

	@Override
	protected void initData() {
		BaseTopView topView = (BaseTopView)getTopViewManager();
		topView.getTitleView().setText(R.string.nc_main_bottom_center);
	}

	@Override
	public View initView() {
		// The search bar is inflated here but only attached to the layout in initValues, which
		// dereferences these fields, so they must be set before initValues runs.
		searchView = View.inflate(getPageContext(), R.layout.include_search, null);
		searchEdit = (EditText) ViewFinder.findView(searchView,R.id.et_search_content);
		searchButton = (TextView) ViewFinder.findView(searchView,R.id.tv_search_sure);
		return super.initView();
	}

	@Override
	public void initValues() {
		// The search bar goes into the base class's top container with 10dp margins on every side,
		// stacked vertically above the list.
		LinearLayout topContainer = getTopContainer();
		topContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = DensityUtils.dip2px(getPageContext(), 10.0F);
		params.setMargins(margin,margin,margin,margin);
		searchView.setLayoutParams(params);
		topContainer.addView(searchView);
		searchEdit.setHint(R.string.hint_account_search);
		getListView().setDivider(null);
		super.initValues();
	}

	@Override
	public void initListeners() {
		super.initListeners();

		// Handle search action from the keyboard
		searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v,actionId,event));

		// Handle search button click
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as onSearchEditorAction: a blank or whitespace-only entry becomes
				// "0", and the list restarts through a refresh with the loading view shown.
				keyword = searchEdit.getText().toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					keyword = "0";
				}
				changeLoadState(HHLoadState.LOADING);
				onRefresh();
			}
		});
	}

	/**
	 * Returns true only for the IME search action, consuming it; any other editor action returns
	 * false and is left to the default handling.
	 */
	private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			keyword = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				keyword = "0";
			}
			changeLoadState(HHLoadState.LOADING);
			onRefresh();
			return true;
		}
		return false;
	}

	@Override
	protected void requestData(int page, io.reactivex.functions.Consumer<Call<String>> responseCallback) {
		UserApi2.getSellCenterPage(keyword, page, responseCallback);
	}

	@Override
	protected List<NCAccountListModel> parseResponse(String responseStr) {
		// The list is read from the "result" field of the response, gated on the "code" field,
		// through ModelParser.
		return ModelParser.parseModelListIfCode("code", "result", NCAccountListModel.class, responseStr, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<NCAccountListModel> list) {
		return new NCAccountListAdapter(getPageContext(),list);
	}

	/**
	 * Handle account item click
	 * - Opens details for available accounts
	 * - Shows messages for reserved/sold accounts
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Adjust position for header views
		position -= getListView().getHeaderViewsCount();
		// getDataList holds only data rows, so the header-adjusted index is used; with one header,
		// for example, a tap at list position 3 reads item 2.
		NCAccountListModel model = getDataList().get(position);
		String sellStatus = model.getSell_status();

		// Status "0" opens the detail screen with the whole model passed as the "model" extra.
		// Status "1" shows the reserved message, and any other value, such as "2", shows the sold
		// message.
		if(model.getSell_status().equals("0")){
			Intent infoIntent = new Intent(getPageContext(), BasicAccountCenterInfoActivity.class);
			infoIntent.putExtra("model",model);
			startActivity(infoIntent);
		}else if(sellStatus.equals("1")){
			MessageHelper.getInstance().showToast(getPageContext(),R.string.hint_account_reserve);
		}else{
			MessageHelper.getInstance().showToast(getPageContext(),R.string.hint_account_selled);
		}
	}

	@Override
	protected int getPageSize() {
		// Page size reported to the base list class: 30 rows per request.
		return 30;
	}
}
