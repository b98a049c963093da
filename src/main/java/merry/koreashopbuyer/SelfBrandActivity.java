/*
 * Shows a paged list of brands with a search bar above it and opens the goods list for a tapped
 * brand. BaseListActivity drives the loading: it calls requestData with a page index, turns each
 * reply into BrandModel items through parseList and wraps them with createAdapter. The search bar
 * is inflated in initValues and added to the base top layout. Pressing its button stores the
 * trimmed keyword, shows the loading state and calls onRefresh, so later requests carry the new
 * keyword.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.BrandModel;
import merry.koreashopbuyer.network.HttpApi;

import retrofit2.Call;

public class SelfBrandActivity extends BaseListActivity<BrandModel> implements View.OnClickListener {

	/**
	 * Starts empty, so the first load sends an empty keyword; only the search button changes it.
	 */
	private String keyword = "";
	private View searchLayout;
	private EditText searchEditText;
	private TextView searchButton;
	@Override
	protected void initTitle() {

		setPageTitle(R.string.korea_website_update);
	}
	@Override
	public void initValues() {
		super.initValues();
		getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		// dip2px converts 1 dp into pixels for the current screen density, giving a thin divider
		// on any screen.
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));
		LinearLayout topLayout = getBaseTopLayout();
		// Vertical orientation makes the search bar stack inside the top layout instead of sitting
		// beside other content.
		topLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same 10 dp value, in pixels, is used for all four margins of the search bar.
		int p = DensityUtils.dip2px(getPageContext(), 10);
		params.setMargins(p, p, p, p);
		searchLayout = View.inflate(getPageContext(), R.layout.include_search, null);
		// searchButton is assigned here and used by initListeners, so initListeners relies on this
		// method having run first.
		searchEditText = (EditText) getViewByID(searchLayout, R.id.et_search_content);
		searchButton = (TextView) getViewByID(searchLayout, R.id.tv_search_sure);
		searchLayout.setLayoutParams(params);
		topLayout.addView(searchLayout);
		searchEditText.setHint(R.string.input_brand_name);
	}
	@Override
	public void initListeners() {
		super.initListeners();
		searchButton.setOnClickListener(this);
	}
	@Override
	protected BaseAdapter createAdapter(List<BrandModel> dataList) {
		return new SelfHelpAdapter(getPageContext(), dataList,1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on a header row reloads the list instead of opening a brand.
		if (position < getListView().getHeaderViewsCount()) {
			getListView().refresh();
		} else {
			// Taps past the last data row, such as a footer, are ignored; with one header and 30
			// items, positions 1 to 30 open a brand.
			if (position <= getDataList().size() + getListView().getHeaderViewsCount() - 1) {
				Intent intent = new Intent(getPageContext(), MainGoodsListActivity.class);
				intent.putExtra("brand_id", getDataList().get(position - getListView().getHeaderViewsCount()).getBrand_id());
				intent.putExtra("title", getDataList().get(position - getListView().getHeaderViewsCount()).getName());

				// SelfClazzActivity puts 11 in this same extra and sends "id" instead of
				// "brand_id".
				intent.putExtra("mark",4);

				startActivity(intent);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_search_sure:
				// The text is trimmed, and an empty result is not blocked, so a blank box searches
				// with an empty keyword.
				keyword = searchEditText.getText().toString().trim();
				changeLoadState(HHLoadState.LOADING);
				onRefresh();
				break;
		}
	}
	@Override
	protected List<BrandModel> parseList(String json) {
		// The list is read from the "result" field, checked against the "code" field of the reply.
		return ModelParser.parseModelListIfCode("code", "result", BrandModel.class, json, true);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		// The page index and the current keyword go into the request, and the call is handed back
		// to the base class through callback.
		HttpApi.getSelfBrandList(pageIndex, keyword, callback);
	}

	@Override
	protected int getPageSize() {
		// 30 items per page, reported to the base list activity.
		return 30;
	}
}
