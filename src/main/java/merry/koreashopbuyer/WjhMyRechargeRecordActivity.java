/*
 * Shows the current user's recharge records as a paged list, with a count header added above the
 * list. Each page is requested with the user id stored in UserPrefs. Each parsed page replaces
 * recordModel, and the header reads its recharge count from that model. Rows are rendered by
 * RechargeRecordAdapter, and tapping a row does nothing.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.RechargeApi;

import java.util.List;

import merry.koreashopbuyer.adapter.RechargeRecordAdapter;
import merry.koreashopbuyer.model.RechargeRecordModel;
import merry.koreashopbuyer.model.WjhMyRechargeRecordModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class WjhMyRechargeRecordActivity extends BaseListActivity<RechargeRecordModel> {

	/**
	 * Replaced on every parsed page, so it holds the most recent response, or null after a failed
	 * parse.
	 */
	private WjhMyRechargeRecordModel recordModel;
	
	@Override
	protected void initTitle() {
		setPageTitle(R.string.my_recharge);
	}

	@Override
	public void initValues() {
		super.initValues();
		View headerView = View.inflate(getPageContext(), R.layout.header_wjh_my_recharge_record, null);
		// The header goes into the base top layout rather than the list, so it stays fixed while
		// the list scrolls.
		LinearLayout topLayout = getBaseTopLayout();
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.addView(headerView);
		
		TextView countView = (TextView) getViewByID(headerView, R.id.tv_wjh_hmrr_count);
		String rechargeAndNeed = String.format(getString(R.string.format_recharge_count_and_need), 
				recordModel.getRecharge_count(),recordModel.getGroupup_count());
		// recordModel must already hold a parsed page when this runs, since the count is read from
		// it here.
		countView.setText(String.format(getString(R.string.format_recharge_count_and_need1), 
				recordModel.getRecharge_count()));
	}
	
	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		String userID = UserPrefs.getValue(getPageContext(), "user_id");
		// Reads the stored user id on each request, so every page uses the id stored at that
		// moment.
		RechargeApi.getRechargeOrderList(userID,pageIndex, callback);
	}

	@Override
	protected List<RechargeRecordModel> parseList(String result) {
		recordModel = ModelParser.parseModelIfCode("code", "result", 
											WjhMyRechargeRecordModel.class, result,true);
		if (null != recordModel) {
			// A null model returns null, and a parsed model returns its recharge list unchanged.
			return recordModel.getRechargelist();
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter(List<RechargeRecordModel> list) {
		return new RechargeRecordAdapter(getPageContext(), list);
	}
	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
