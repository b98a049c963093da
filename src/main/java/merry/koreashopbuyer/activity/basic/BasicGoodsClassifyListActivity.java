/*
 * Fetches the goods classification list through DataApi, parses the returned JSON into
 * BasicGoodsClassifyListModel and shows the items in a divider-less ListView via
 * GoodsClassifyAdapter. The response code picks the load state shown by the base class.
 * processHandlerMsg applies the same mapping to handler messages, reading the code from arg1 and
 * the items from the shared classifyList field.
 */
package merry.koreashopbuyer.activity.basic;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.DataApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter2.GoodsClassifyAdapter;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListModel;

import retrofit2.Call;

/**
 * 商品分类页面
 */
public class BasicGoodsClassifyListActivity extends BaseLoadActivity {

	private ListView listView;
	private List<BasicGoodsClassifyListModel> classifyList;
	private GoodsClassifyAdapter adapter;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.msf_goods_classify);
		return false;
	}

	@Override
	public void onPageLoad() {
		loadClassifyList();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.view_common_listview, null);
		listView = (ListView) getViewByID(view, R.id.lv_common);
		return view;
	}

	@Override
	public void initValues() {
		listView.setDividerHeight(0);

	}

	@Override
	public void initListeners() {
	}

	private void loadClassifyList() {
		// The three method references receive the call when it starts, the JSON body on success
		// and the error on failure.
		DataApi.getGoodsClassAllList("1", this::onCallStarted, this::onClassifyLoaded, this::onClassifyFailed);
	}

	private void onCallStarted(Call call) throws Exception {
		addRequestCallToMap("getGoodsClassAllList", call);
	}

	private void onClassifyLoaded(Call call, String json) throws Exception {
		BasicGoodsClassifyListModel model = new BasicGoodsClassifyListModel(json);
		// classifyList is replaced before the code is checked, even for failure codes, and
		// processHandlerMsg later reads this same field.
		classifyList = model.obtainList();
		// Example: code 100 fills the list, -1 or 100001 shows FAILED, and any other value, such
		// as 0, shows NODATA.
		if (100 == model.getCode()) {
			changeLoadState(HHLoadState.SUCCESS);
			adapter = new GoodsClassifyAdapter(getPageContext(), classifyList);
			listView.setAdapter(adapter);
		} else if (-1 == model.getCode() || 100001 == model.getCode()) {
			changeLoadState(HHLoadState.FAILED);
		} else {
			changeLoadState(HHLoadState.NODATA);
		}
	}

	private void onClassifyFailed(Call call, Throwable error) throws Exception {
		// Every transport error maps to FAILED, canceled calls included.
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		if (msg.what == 0) {
			int code = msg.arg1;
			switch (code) {
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new GoodsClassifyAdapter(getPageContext(), classifyList);
				listView.setAdapter(adapter);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
		}
	}
}
