/*
 * Shows keyword search results as a three-column grid of goods, with paging and load state handled
 * by BaseListActivity. initTitle reads the keyword from the intent, and requestData sends it with
 * each page index to the simple search API. parseList turns each response into models.
 * createAdapter wraps them in a GridAdapter whose item clicks open the goods details screen.
 */
package merry.koreashopbuyer.activity.goods;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.adapter.goods.GoodsSearchImageAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.goods.GoodsSearchGoodsByKeywordsModel;

import retrofit2.Call;

public class GoodsSearchListActivity extends BaseListActivity<GoodsSearchGoodsByKeywordsModel> {
	/**
	 * Starts empty and is replaced in initTitle by the intent extra, which may be null.
	 */
	private String keywords = "";


	@Override
	protected void initTitle() {
		keywords = getIntent().getStringExtra("keywords");
		setPageTitle(keywords);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callBack) {
		GoodsApi.searchGoodsSimple(UserPrefs.getUserId(getPageContext()), keywords, pageIndex, callBack);
	}

	@Override
	protected List<GoodsSearchGoodsByKeywordsModel> parseList(String result) {
		return ModelParser.parseModelListIfCode("code", "result", GoodsSearchGoodsByKeywordsModel.class, result, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<GoodsSearchGoodsByKeywordsModel> list) {
		GoodsSearchImageAdapter imageAdapter = new GoodsSearchImageAdapter(this, list);

		// Three columns with a 10 dp gap. Each click looks up the goods id and dbIndex in the list
		// the adapter was built from, at the position it receives.
		return new GridAdapter(getPageContext(), imageAdapter, 3,
				DensityUtils.dip2px(getPageContext(), 10.0f),
				(parent, view, position, id) -> {
					Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
					intent.putExtra("id", list.get(position).getGoods_id());
					intent.putExtra("dbIndex", list.get(position).getDb_index());
					intent.putExtra("is_exclusive", false);
					startActivity(intent);
				});
	}

	@Override
	protected int getPageSize() {
		// Reports 30 items per page to the base class, the same full-page size the keyword list
		// screen uses.
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
