/*
 * Shows a list of buildings fetched from the merchant API. onPageLoad starts the request, the call
 * is registered under a key, and the response is parsed into buildingList. That list picks the
 * load state and, when it is non-empty, backs a new adapter on the list view built in initView. A
 * request error sets the failed state. processHandlerMsg maps a message with what 0 to the same
 * three states by arg1: 100 is success, -1 is failed and anything else is no data.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.MerchantApi;

import java.util.List;

import merry.koreashopbuyer.adapter.MainBuildingListAdapter;
import merry.koreashopbuyer.model.WjhMainBuildingListModel;

import retrofit2.Call;

public class WjhMainBuildingListActivity extends BaseLoadActivity {

	/**
	 * Holds the parsed response; it is null after a parse that yields null, and both success paths
	 * hand it to a new adapter.
	 */
	private List<WjhMainBuildingListModel> buildingList;
	private ListView buildingListView;
	private MainBuildingListAdapter adapter;

	@Override
	public boolean initOnCreate() {
		// 设置标题
		setPageTitle(R.string.msf_building);
		return false;
	}

	@Override
	public void onPageLoad() {
		requestBuildingList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.view_common_listview, null);
		buildingListView = (ListView) getViewByID(view, R.id.lv_common);
		return view;
	}

	@Override
	public void initValues() {
		buildingListView.setDividerHeight(0);
	}

	@Override
	public void initListeners() {
	}

	/**
	 * 获取数据
	 */
	private void requestBuildingList() {
		MerchantApi.getDdmBuildingList(call -> {
			registerCall(call);

		}, (call, result) -> {
			handleBuildingList(call, result);

		}, (call, error) -> {
			onBuildingListError(call, error);
		});
	}

	private void registerCall(Call call) throws Exception {
		// The call is stored in the base activity's request map under the key "ddmbuildinglist".
		addRequestCallToMap("ddmbuildinglist", call);
	}

	private void handleBuildingList(Call call, String result) throws Exception {
		// The "code" and "result" fields are read; a null return becomes FAILED and an empty list
		// NODATA. Only a non-empty list builds an adapter, so in the other two cases the list view
		// keeps whatever adapter it had.
		buildingList = ModelParser.parseModelListIfCode("code", "result",
				WjhMainBuildingListModel.class, result, true);
		if (buildingList == null) {
			changeLoadState(HHLoadState.FAILED);
		} else if (buildingList.size() == 0) {
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.SUCCESS);
			adapter = new MainBuildingListAdapter(getPageContext(),
					buildingList);
			buildingListView.setAdapter(adapter);
		}
	}

	private void onBuildingListError(Call call, Throwable error)
			throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						// Uses whatever buildingList holds at this moment and builds a new adapter
						// rather than notifying an existing one.
						adapter = new MainBuildingListAdapter(getPageContext(),buildingList);
						buildingListView.setAdapter(adapter);
						break;
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					default:
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;
		}
	}

}
