/*
 * Shows a paged list of accounts with a search bar above it. The trimmed search text becomes
 * sell_no, which goes to BasicDataManager.getAccountList along with each page index. Each result
 * string is parsed into NCAccountListModel items, 30 per page, and shown through
 * NCAccountListAdapter. Tapping a row opens NCAccountInfoActivity only for status "0". Other
 * statuses show a toast instead.
 */
package merry.koreashopbuyer.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.frag.HHBaseListViewFragement;
import com.albetia.hhbaseutils.widget.BaseTopView;
import com.albetia.hhbaseutils.model.HHLoadState;

import java.util.List;

import merry.koreashopbuyer.NCAccountInfoActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.NCAccountListAdapter;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.model.NCAccountListModel;

/**
 * 账户列表页
 * 
 *
 */
public class NCAccountListFragment extends HHBaseListViewFragement<NCAccountListModel> {
	private final String tag = NCAccountListFragment.class.getSimpleName();

	private EditText contentEditText;

	private TextView searchTextView;

	private View searchView;

	/**
	 * Filter sent with every page request. "0" is the value used when the search box is empty.
	 */
	private String sell_no = "0";

	@Override
	protected void loadActivityInfo() {
		BaseTopView topManager = (BaseTopView) getTopViewManager();
		topManager.getTitleView().setText(R.string.nc_main_bottom_center);
	}

	@Override
	public View initView() {
		// Inflated before super.initView so the field is set when initValues adds it to the top
		// container.
		searchView = View.inflate(getPageContext(), R.layout.include_search, null);
		contentEditText = (EditText) ViewFinder.findView(searchView, R.id.et_search_content);
		searchTextView = (TextView) ViewFinder.findView(searchView, R.id.tv_search_sure);
		return super.initView();
	}

	@Override
	public void initValues() {
		LinearLayout topLayout = getTopContainer();
		topLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int dip2px = DensityUtils.dip2px(getPageContext(), 10);
		params.setMargins(dip2px, dip2px, dip2px, dip2px);
		searchView.setLayoutParams(params);
		topLayout.addView(searchView);
		contentEditText.setHint(R.string.hint_account_search);
		getPageListView().setDivider(null);
		super.initValues();
	}

	@Override
	public void initListeners() {
		super.initListeners();
		searchTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input, for example "  ", trims to an empty string and
				// falls back to "0".
				sell_no = contentEditText.getText().toString().trim();
				if (TextUtils.isEmpty(sell_no)) {
					sell_no = "0";
				}
				changeLoadState(HHLoadState.LOADING);
				// Reloads the list so later page requests use the new sell_no.
				onRefresh();
			}
		});
	}

	@Override
	protected List<NCAccountListModel> getListDataInThread(int pageIndex) {
		String result = BasicDataManager.getAccountList(sell_no, pageIndex);
		// Parses the list stored under "result" in the response, keyed on its "code" field.
		return ModelParser.parseModelListIfCode("code", "result", NCAccountListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<NCAccountListModel> list) {
		return new NCAccountListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so the header count is subtracted. With one header,
		// position 1 maps to data index 0.
		NCAccountListModel model = getPageDataList().get(position - getPageListView().getHeaderViewsCount());
		// getSell_status is compared by equals, so a null status would throw here. "1" shows the
		// reserved toast, and any other value shows the sold toast.
		if (model.getSell_status().equals("0")) {
			Intent intent = new Intent(getPageContext(), NCAccountInfoActivity.class);
			// The whole model goes in as the "model" extra for NCAccountInfoActivity to read.
			intent.putExtra("model", model);
			startActivity(intent);
		} else if (model.getSell_status().equals("1")) {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_account_reserve);
		} else {
			MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_account_selled);
		}
	}

}
