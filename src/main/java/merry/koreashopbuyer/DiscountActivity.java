/*
 * Lists the current user's student discounts in pages of 30, with paging driven by the base list
 * activity. For each page it calls requestData with a page index, parses the response through
 * parseList, and wraps the results in DiscountAdapter2. Tapping a row does nothing.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.DiscountAdapter2;
import merry.koreashopbuyer.model.DiscountModel;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class DiscountActivity extends BaseListActivity<DiscountModel> {

	@Override
	public void initValues() {
		super.initValues();
		getListView().setBackgroundColor(getResources().getColor(R.color.background));
	}

	@Override
	protected void initTitle() {
		setPageTitle(R.string.student_discount);
	}

	@Override
	protected List<DiscountModel> parseList(String json) {
		return ModelParser.parseModelListIfCode("code", "result", DiscountModel.class, json, true);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> onRequestListener) {
		// The user id comes from stored preferences under "user_id", and pageIndex is passed
		// through unchanged.
		HttpApi.getStudentDiscountList(UserPrefs.getValue(getPageContext(), "user_id"), pageIndex, onRequestListener);
	}

	@Override
	protected BaseAdapter createAdapter(List<DiscountModel> list) {
		return new DiscountAdapter2(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}
