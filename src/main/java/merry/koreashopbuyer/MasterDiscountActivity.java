/*
 * Supplies the hooks a BaseListActivity uses to show the user's master discount records. The page
 * size is 30. Each request sends the user id and page index, and the response body is parsed into
 * models for DiscountAdapter.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.DiscountAdapter;
import merry.koreashopbuyer.model.MasterDiscountModel;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 类功能说明： 师傅优惠相关界面
 */
public class MasterDiscountActivity extends BaseListActivity<MasterDiscountModel> {

	@Override
	public void initValues() {
		super.initValues();
		getListView().setBackgroundColor(getResources().getColor(R.color.background));
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected BaseAdapter createAdapter(List<MasterDiscountModel> list) {
		return new DiscountAdapter(getPageContext(), list);
	}

	@Override
	protected List<MasterDiscountModel> parseList(String data) {
		return ModelParser.parseModelListIfCode("code", "result", MasterDiscountModel.class, data, true);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		HttpApi.getMasterDiscountList(UserPrefs.getValue(getPageContext(), "user_id"), pageIndex, callback);
	}

	@Override
	protected void initTitle() {
		setPageTitle(R.string.profit_information);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
