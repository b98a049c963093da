/*
 * Shows one package's goods as a paged list, with a header holding the package number,
 * description, receiver and address. Each page is fetched by package id in requestData and parsed
 * in parseList, and the package-level model from page 1 is kept in packageDetails. The header, the
 * add screen and the refresh after a deletion all read packageDetails. When the intent's is_edit
 * flag is set, the top "more" button opens the add-goods screen and a long press offers deletion.
 * Both the add screen (request 1) and the goods details screen (request 2) trigger a full refresh
 * when they return RESULT_OK.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.MyPackageExpressDetailsAdapter;
import merry.koreashopbuyer.model.WjhMyPackageExpressDetailsGoodsListModel;
import merry.koreashopbuyer.model.WjhMyPackageExpressDetailsModel;
import merry.koreashopbuyer.util.DialogUtils;

import retrofit2.Call;

public class WjhMyPackageExpressDetailsActivity extends BaseListActivity<WjhMyPackageExpressDetailsGoodsListModel>
		implements View.OnClickListener,AdapterView.OnItemLongClickListener{

	private TextView packageSnView,packageInfoView,receiveView,addressView;
	private MyPackageExpressDetailsAdapter adapter;
	/**
	 * Assigned only in parseList when the page index is 1, and read by the header, by onClick and
	 * by processHandlerMsg.
	 */
	private WjhMyPackageExpressDetailsModel packageDetails;
	@Override
	protected void initTitle() {
				String packageSn = getIntent().getStringExtra("package_sn");
				setPageTitle(packageSn);
	}

	@Override
	public void initValues() {
		super.initValues();
	    // Without is_edit the top button keeps its default look and gets no click listener, so
	    // adding goods is unreachable.
	    boolean isEdit = getIntent().getBooleanExtra("is_edit", false);
	    if (isEdit) {
	    	DefaultTopView defaultTopView = (DefaultTopView) getTopManager().getTopViewManager();
	    	defaultTopView.getMoreView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_top_add, 0, 0, 0);
	    	defaultTopView.getMoreContainer().setOnClickListener(this);
	    }
		View headView = View.inflate(getPageContext(), R.layout.wjh_activity_my_package_express_details_head, null);
		packageSnView = (TextView) getViewByID(headView, R.id.tv_mpedh_package_sn);
		packageInfoView = (TextView) getViewByID(headView, R.id.tv_mpedh_package_info);
		receiveView = (TextView) getViewByID(headView, R.id.tv_mpedh_receive);
		addressView = (TextView) getViewByID(headView, R.id.tv_mpedh_address);
		// The header becomes list row 0, which is why the click handlers below subtract
		// getHeaderViewsCount from positions.
		getListView().addHeaderView(headView);
		
		String packageSn1 = String.format(getString(R.string.mped_format_sn), getIntent().getStringExtra("package_sn"));
		packageSnView.setText(packageSn1);
		
		// packageDetails is only set by parseList on page 1, so these header lines need that parse
		// to have run first.
		packageInfoView.setText(packageDetails.getPackage_desc());
		
		String receive = String.format(getString(R.string.mped_format_receive), packageDetails.getPackage_consignee(),packageDetails.getMobile_tel());
		receiveView.setText(receive);
		
		String address = String.format(getString(R.string.mped_format_address), packageDetails.getPackage_address());
		addressView.setText(address);
		
	}

	@Override
	public void initListeners() {
		super.initListeners();
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		// The package id comes from the launching intent and is sent with every page index, so
		// each page belongs to the same package.
		String package_id = getIntent().getStringExtra("package_id");
		OrderApi.getExpressPackageDetail(package_id, pageIndex, callback);
	}

	@Override
	protected List<WjhMyPackageExpressDetailsGoodsListModel> parseList(String result) {
		WjhMyPackageExpressDetailsModel model = ModelParser.parseModelIfCode("code", "result",
										WjhMyPackageExpressDetailsModel.class, result, true);
		// A null model, from a failed parse or a code other than the one parseModelIfCode expects,
		// yields null and adds no rows.
		if (null != model) {
			// 包裹信息只在第一页时保存
			if(getPageIndex() == 1){
			packageDetails = model;
			}
			
			// 没有物品信息
			if (null == model.getPackage_goodslist()
					|| model.getPackage_goodslist().size() == 0) {
				// An empty or missing goods list is replaced by one blank model, so the adapter
				// gets a one-row list instead of an empty one.
				ArrayList<WjhMyPackageExpressDetailsGoodsListModel> noDataList = new ArrayList<WjhMyPackageExpressDetailsGoodsListModel>();
				noDataList.add(new WjhMyPackageExpressDetailsGoodsListModel());
				return noDataList;
			}else{
				return model.getPackage_goodslist();
			}
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhMyPackageExpressDetailsGoodsListModel> list) {
		adapter = new MyPackageExpressDetailsAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the add-goods screen and request 2 is the goods details screen; either one
		// reporting RESULT_OK reloads from the first page.
		if (resultCode == RESULT_OK) {
    		switch (requestCode) {
			case 1:
			case 2:
					onRefresh();
				break;
			}
    	}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// 点击包裹详情列表中的物品
		if (position >= getListView().getHeaderViewsCount() && position <= getDataList().size()-1+getListView().getHeaderViewsCount()) {
			position = position-getListView().getHeaderViewsCount();
			
			Intent intent = new Intent(getPageContext(), WjhMyPackageExpressGoodsDetailsActivity.class);
			intent.putExtra("package_goods_id", getDataList().get(position).getPackage_goods_id());
			// The edit permission is passed on, so the details screen offers editing only when
			// this screen allows it.
			intent.putExtra("is_edit", getIntent().getBooleanExtra("is_edit", false));
			startActivityForResult(intent, 2);
			
		}else{
			// Clicks outside the data rows, such as on the header, only end any pull-to-refresh in
			// progress.
			getListView().onRefreshComplete();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		if (position >= getListView().getHeaderViewsCount() && position <= getDataList().size()-1+getListView().getHeaderViewsCount()) {
			//没有编辑权力
			boolean isEdit = getIntent().getBooleanExtra("is_edit", false);
			if (!isEdit) {
				
				// Returning true consumes the long press, so a user without edit rights gets no
				// dialog and no click afterwards.
				return true;
			}
			// The index is captured once here, so the confirm callback deletes the row that was
			// pressed even after the dialog delay.
			final int goodsIndex = position-getListView().getHeaderViewsCount();
			
			DialogUtils.showDialog(getPageContext(), getString(R.string.mped_sure_delete), new HHDialogListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					deleteGoods(goodsIndex);
				}
			}, new HHDialogListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
			
		}else{
			getListView().onRefreshComplete();
		}
		// Always consumed, so a long press never also fires onItemClick.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			Intent addIntent = new Intent(getPageContext(), WjhMyPackageExpressAddGoodsActivity.class);
			// Reads packageDetails, which exists only after page 1 has been parsed. The current
			// goods total goes to the add screen with the package id and number.
			addIntent.putExtra("package_id", packageDetails.getPackage_id());
			addIntent.putExtra("package_sn", getIntent().getStringExtra("package_sn"));
			addIntent.putExtra("goods_num", packageDetails.getGoods_totalnum());
			startActivityForResult(addIntent, 1);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 删除包裹里的物品
	 */
	private void deleteGoods(final int goodsIndex){
		
		// goodsIndex indexes getDataList directly, with the header offset already removed by the
		// caller.
		String packageGoodsID = getDataList().get(goodsIndex).getPackage_goods_id();
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling);
		// The call is registered under a fixed key through addRequestCallToMap. The reply arrives
		// in the second lambda and a transport failure in the third.
		OrderApi.deleteExpressPackageGoods(packageGoodsID
				//发送请求 之后 添加到请求列表
				, call -> addRequestCallToMap("delExpressPackageGoods", call)
				//处理返回数据
				, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult apiResult = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
					// Only code 100 removes the row locally, so the list is not reloaded from the
					// server. Other codes only show the server message.
					if (100 == apiResult.code) {
						getDataList().remove(goodsIndex);
						adapter.notifyDataSetChanged();
					}
				}
				//请求失败
				, (call, t) -> defaultFailureCallBack(call));
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		MessageHelper.getInstance().dismissDialog();
		
		switch (msg.what) {
		case 0: // 删除物品
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			// The row index here is read from msg.arg2, unlike the direct path in deleteGoods.
			getDataList().remove(msg.arg2);
			adapter.notifyDataSetChanged();
			break;
		// Code 1000 refreshes only the description, and only on page 1, because that is the only
		// page where packageDetails is replaced.
		case 1000:
			// 获取列表成功
			if (getPageIndex() == 1) {
				if (null != packageDetails) {
					packageInfoView.setText(packageDetails.getPackage_desc());
				}
			}
			break;
		case 100:
			// 失败
			if (msg.arg1 == -1) {
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else//失败后的错误码返回
				
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int getPageSize(){
		// Pages are requested in fixed sizes of 30 items.
		return 30;
	}
}
