/*
 * Lists a user's rebate cash records a page at a time, 30 per page, under a header that shows the
 * total rebate. Each reply is parsed into a WjhHxReturnModel that holds both the total and that
 * page's records, and the latest reply always replaces returnModel. The header is built once in
 * initValues from that model. On the first page, checkEmptyState and handler message 1000 tell a
 * failed reply (no model) apart from a reply with no records. A reply with no records gets SUCCESS
 * and an empty adapter, so the header and total stay visible instead of an empty page.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.RechargeApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.HxReturnRecordsAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhHxReturnModel;
import merry.koreashopbuyer.model.WjhHxReturnRecordsModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 返利记录页面，华信返利现金明细记录
 */
public class WjhHxReturnListActivity extends BaseListActivity<WjhHxReturnRecordsModel> {

	private WjhHxReturnModel returnModel;
	private View headerView;
	private TextView totalMoneyView;

	@Override
	protected void initTitle() {
		setPageTitle(R.string.hx_return_money);
	}

	@Override
	public void initValues() {
		super.initValues();
		// The header is added only once, and it reads the total from returnModel, so parseList
		// must have set that field before this runs.
		if (headerView == null) {
			headerView = View.inflate(getPageContext(), R.layout.wjh_head_hx_return_list, null);
			totalMoneyView = (TextView) getViewByID(headerView, R.id.tv_hhxrl_return_total_money);
			// The total is inserted into the formatted string resource.
			String totalMoney = String.format(getString(R.string.formate_return_total_money), returnModel.getTotal_inc());
			totalMoneyView.setText(totalMoney);
			getListView().addHeaderView(headerView);
		}
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> observer) {
		// The request sends the stored msg_no and user_id along with the page index.
		String userMsgNo = UserPrefs.getValue(getPageContext(), "msg_no");
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		RechargeApi.getRebateRecordList(userMsgNo, userId, pageIndex, observer);
	}

	@Override
	protected List<WjhHxReturnRecordsModel> parseList(String json) {
		// Every reply replaces returnModel, so the header and empty-state checks always use the
		// latest page.
		returnModel = ModelParser.parseModelIfCode("code", "result", WjhHxReturnModel.class, json, true);
		// Records are returned only for code 100; any other code yields null.
		if (ResponseParser.getResultCode(json) == 100) {
			return returnModel.getRecords();
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhHxReturnRecordsModel> list) {
		return new HxReturnRecordsAdapter(getPageContext(), list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void checkEmptyState() {
		super.checkEmptyState();
		// Only the first page is checked, where a missing model means failure and no records means
		// an empty list.
		if (getPageIndex() == 1) {
			if (returnModel == null) {
				changeLoadState(HHLoadState.FAILED);
			} else if (returnModel.getRecords() == null || returnModel.getRecords().size() == 0) {
				changeLoadState(HHLoadState.SUCCESS);
				// An empty adapter with SUCCESS keeps the list and its header on screen instead of
				// a no-data state.
				getListView().setAdapter(createAdapter(new ArrayList<>()));
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Handler message 1000 repeats the first-page check from checkEmptyState.
		if (msg.what == 1000) {
			if (getPageIndex() == 1) {
				if (returnModel == null) {
					changeLoadState(HHLoadState.FAILED);
				} else if (returnModel.getRecords() == null || returnModel.getRecords().size() == 0) {
					changeLoadState(HHLoadState.SUCCESS);
					getListView().setAdapter(createAdapter(new ArrayList<>()));
				}
			}
		}
	}
}
