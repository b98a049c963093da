/*
 * Lists the buyer-show entries for one product, 30 per page, using GoodsBuyerShowAdapter. Each
 * page request sends the "goodsId" extra from the launching Intent, and the "result" list is read
 * from each reply. Tapping an item does nothing.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.adapter.GoodsBuyerShowAdapter;
import merry.koreashopbuyer.model.WjhGoodsBuyerShowModel;

import retrofit2.Call;

/**
 * 查看买家秀
 */
public class WjhLookGoodsBuyerShowActivity extends BaseListActivity<WjhGoodsBuyerShowModel> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.buyer_show);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> observer) {
		// Read from the launching Intent on every page request; it is null if the extra was not
		// supplied.
		String goodsId = getIntent().getStringExtra("goodsId");
		GoodsApi.getBuyerShowList(pageIndex, goodsId, observer);
	}

	@Override
	protected List<WjhGoodsBuyerShowModel> parseList(String json) {
		// Reads the "result" array as WjhGoodsBuyerShowModel items, using the "code" field for
		// ModelParser's code check.
		return ModelParser.parseModelListIfCode("code", "result", WjhGoodsBuyerShowModel.class, json, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhGoodsBuyerShowModel> list) {
		return new GoodsBuyerShowAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
