/*
 * Lists item classes in a divided list and opens the goods list for a tapped class. It follows the
 * same BaseListActivity flow as the brand list: requestData fetches, parseList reads ClazzModel
 * items from "result", and createAdapter wraps them in SelfHelpAdapter with the value 2. Taps on
 * header rows refresh the list; taps on data rows send "id", "title" and a "mark" of 11 to
 * MainGoodsListActivity.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.ClazzModel;
import merry.koreashopbuyer.network.HttpApi;

import retrofit2.Call;

public class SelfClazzActivity extends BaseListActivity<ClazzModel> {
	@Override
	public void initValues() {
		super.initValues();
		getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
		// dip2px converts 1 dp into pixels so the divider has the same physical thickness on every
		// screen density.
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows refresh the list instead of opening a class.
		if (position < getListView().getHeaderViewsCount()) {
			getListView().refresh();
		} else {
			// Positions past the last data row are ignored; with one header and 5 items, positions
			// 1 to 5 open a class and the header count is subtracted to reach the model.
			if (position <= getDataList().size() + getListView().getHeaderViewsCount() - 1) {
				Intent intent = new Intent(getPageContext(), MainGoodsListActivity.class);
				intent.putExtra("id", getDataList().get(position - getListView().getHeaderViewsCount()).getId());
				intent.putExtra("title", getDataList().get(position - getListView().getHeaderViewsCount()).getName());

				intent.putExtra("mark",11);

				startActivity(intent);
			}
		}
	}

	@Override
	protected void initTitle() {
		setPageTitle(R.string.wholesale_build);
	}

	@Override
	protected BaseAdapter createAdapter(List<ClazzModel> dataList) {
		// The third argument, 2, is what distinguishes this use of SelfHelpAdapter from the brand
		// list (1) and the shop search (3).
		return new SelfHelpAdapter(getPageContext(), dataList,2);
	}

	@Override
	protected List<ClazzModel> parseList(String json) {
		// Reads ClazzModel items from the "result" field, checked against the "code" field.
		return ModelParser.parseModelListIfCode("code", "result", ClazzModel.class, json, true);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		HttpApi.getSelfClazzList(callback);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}
}
