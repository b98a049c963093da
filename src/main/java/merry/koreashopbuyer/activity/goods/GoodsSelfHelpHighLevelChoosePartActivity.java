/*
 * Lists goods parts fetched with OrderApi.getShopCartSizeAllList and returns the tapped part's
 * name to the caller as "goods_part_name" with RESULT_OK. onPageLoad starts the request. The
 * success callback parses ShopCarPartModel items into partList and fills the list, while an empty
 * or failed result switches the page to NODATA or FAILED. onActivityResult also handles request
 * code 0, returning the size name given under "name" together with the current goodsPartName.
 */
package merry.koreashopbuyer.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.OrderApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.CommonChooseAdapter;
import merry.koreashopbuyer.imp.CommonChooseImp;
import merry.koreashopbuyer.model.ShopCarPartModel;

import retrofit2.Call;

/**
 * 视造非品牌商家发布商品商品部位
 * 
 */
public class GoodsSelfHelpHighLevelChoosePartActivity extends BaseLoadActivity implements
		AdapterView.OnItemClickListener {

	private ListView partListView;
	/**
	 * Filled by onPartsSuccess; onItemClick indexes it by position, which matches the rows because
	 * the adapter is built from this same list.
	 */
	private List<? extends CommonChooseImp> partList;
	private CommonChooseAdapter partAdapter;
	private String goodsPartName;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.scd_part);
		return false;
	}
	
	@Override
	public void onPageLoad() {
		loadParts("");
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.include_common_listview, null);
		partListView = getViewByID(view, R.id.lv_icl);
		return view;
	}

	@Override
	public void initListeners() {
		partListView.setOnItemClickListener(this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			// Other request codes or a missing intent leave the page open without setting a
			// result.
			if (requestCode == 0 && null != data) {
				Intent intent = new Intent();
				intent.putExtra("goods_size_name", data.getStringExtra("name"));
				intent.putExtra("goods_part_name", goodsPartName);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The name is stored in the field as well as returned, so onActivityResult can send it
		// with a size.
		goodsPartName = partList.get(position).getChooseName();
		
		Intent intent = new Intent();
		intent.putExtra("goods_part_name", goodsPartName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void loadParts(String userId) {
		OrderApi.getShopCartSizeAllList("0", "",
				(call) -> onPartsCallCreated(call)
				, (call, s) -> onPartsSuccess(call, s),
				(call, throwable) -> onPartsFailed(call, throwable));
		
	}
	private void onPartsCallCreated(Call call) throws Exception {
		// Registers the call with the base activity under the key "getChooseList".
		addRequestCallToMap("getChooseList",call);
	}
	
	private void onPartsSuccess(Call call, String s) throws Exception {
		partList = ModelParser.parseResultList(ShopCarPartModel.class, s);
		// A null list and an empty list both show NODATA, and no adapter is created in either
		// case.
		if (null == partList || partList.size() <= 0) {
			changeLoadState(HHLoadState.NODATA);
			return ;
		}
		changeLoadState(HHLoadState.SUCCESS);
		partAdapter = new CommonChooseAdapter(getPageContext(), partList);
		partListView.setAdapter(partAdapter);
	}

	private void onPartsFailed(Call call, Throwable throwable) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		//获取部位信息
		case 0:
			// arg1 -1 shows FAILED, 100 shows partList through a new adapter, and any other value
			// shows NODATA.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				partAdapter = new CommonChooseAdapter(getPageContext(), partList);
				partListView.setAdapter(partAdapter);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initValues() {
		
	}
}
