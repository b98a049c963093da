/*
 * Shows a paged list of the current user's purchasing-fee save records. requestData fetches one
 * page of 30 using the stored user id plus the state and timeType filters. parseList parses the
 * whole response into model and hands its record list to the base list, and createAdapter binds
 * that list. The first time the list turns out empty, checkEmptyState or handler message 1000
 * marks loading as successful and installs an empty adapter. The isFirst flag makes sure only one
 * of them does this.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.PurchaseSaveRecordAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhPurchaseSaveModel;
import merry.koreashopbuyer.model.WjhPurchaseSaveRecordListModel;

import retrofit2.Call;

public class WjhPurchaseSaveActivity extends BaseListActivity<WjhPurchaseSaveRecordListModel> {

	private WjhPurchaseSaveModel model;
	/**
	 * Sent as request filters on every page; nothing here changes them, so both stay empty
	 * strings.
	 */
	private String state = "";
	private String timeType = "";
	/**
	 * Starts true and turns false after the empty-list handling runs once, so later empty pages do
	 * not replace the adapter again.
	 */
	private boolean isFirst = true;

	@Override
	protected void initTitle() {
		setPageTitle(R.string.purchase_fee_save_record);
	}



	@Override
	public void initValues() {
		super.initValues();
		// The header is added only if parseList has already stored a model with a non-empty count
		// message; while model is still null, no header appears.
		if (model != null && !TextUtils.isEmpty(model.getCount_msg())) {
			View v = View.inflate(getPageContext(),R.layout.header_wjh_purchase_save_record , null);
			LinearLayout topLayout = getBaseTopLayout();
			topLayout.setOrientation(LinearLayout.VERTICAL);
			topLayout.addView(v);
			TextView textView1;
			textView1 = (TextView) getViewByID(v,R.id.tv_wjh_hpsr);
			textView1.setText(model.getCount_msg());

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void requestData(int page,Consumer<Call<String>> callBack) {
		// The user id is read from preferences on every call, so each page request uses the
		// currently stored user.
		UserApi.getPurchasingFeesSaveRecord(UserPrefs.getValue(getPageContext(), "user_id"),page, state, timeType,  callBack);
	}

	@Override
	protected List<WjhPurchaseSaveRecordListModel> parseList(String result) {
		// model is overwritten by every parsed page, so it always holds the latest response.
		model = ModelParser.parseModelIfCode("code","result", WjhPurchaseSaveModel.class,result,true);
		if (model != null &&model.getRecordlist() != null) {
			return model.getRecordlist();
		}else{
			// An empty list, rather than null, is returned both when parsing fails and when the
			// response has no record list.
			return  new ArrayList<>();
		}

	}

	@Override
	protected BaseAdapter createAdapter(List<WjhPurchaseSaveRecordListModel> list) {
		return new PurchaseSaveRecordAdapter(getPageContext(), list);
	}

	@Override
	protected void checkEmptyState() {
		super.checkEmptyState();
		// Runs after the base empty-state check. It only acts on the first empty result, forcing a
		// SUCCESS load state and attaching a fresh empty adapter.
		if(isFirst) {
			if (getDataList() == null || getDataList().size() == 0) {
				isFirst=false;

				changeLoadState(HHLoadState.SUCCESS);
				PurchaseSaveRecordAdapter adapter = new PurchaseSaveRecordAdapter(getPageContext(), new ArrayList<WjhPurchaseSaveRecordListModel>());
				getListView().setAdapter(adapter);
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		switch (msg.what) {
		// Message 1000 repeats the empty-list handling from checkEmptyState, guarded by the same
		// isFirst flag so only one of them acts.
		case 1000:
			if(isFirst) {
				if (getDataList() == null || getDataList().size() == 0) {
					isFirst = false;
					changeLoadState(HHLoadState.SUCCESS);
					PurchaseSaveRecordAdapter adapter = new PurchaseSaveRecordAdapter(getPageContext(), new ArrayList<WjhPurchaseSaveRecordListModel>());
					getListView().setAdapter(adapter);
				}
			}
			break;

		}
	}


	@Override
	protected int getPageSize() {
		// Each call to requestData asks for pages of 30 records.
		return 30;
	}
}
