/*
 * Shows one published purchase-request goods item, loaded asynchronously by the goodsId extra and
 * the stored user id. On a 100 response the page switches to success, parses goodsInfo, and
 * fillGoodsInfo renders the text, sizes, a thumbnail strip and a main image. A 101 response shows
 * the empty state; any other code, or a transport failure, shows the failed state. Depending on
 * the audit status, the page also shows the rejection reason and an edit action in the top bar,
 * which opens the publish screen for this goods id.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import merry.koreashopbuyer.util.ImageLoader;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.ShowImageAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.constant.AppConstants;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhPurchaseGoodsInfoModel;
import merry.koreashopbuyer.model.WjhShowImagePhotoListModel;
import merry.koreashopbuyer.view.HorizontalListView;

import retrofit2.Call;

public class WjhAlreadyPublishPurchaseGoodsDetailsActivity extends BaseLoadActivity implements View.OnClickListener {

	private TextView tvNotPassReason, tvGoodsName, tvGoodsPrice, tvClassifyName, tvGoodsSize, tvBuildingName, tvFloorName, tvBusinessName, tvGoodsIntroduce;
	private HorizontalListView imageListView;
	private ShowImageAdapter galleryAdapter;
	private ImageView mainImage;
	private WjhPurchaseGoodsInfoModel goodsInfo;

	@Override
	public boolean initOnCreate() {
		// The title is fixed here; everything else waits for the goods request.
		setPageTitle(R.string.details_goods);
		return false;
	}

	@Override
	public void onPageLoad() {
		requestGoodsInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_already_publish_purchase_goods_details, null);
		tvNotPassReason = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_not_pass_reason);
		tvGoodsName = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_goods_name);
		tvGoodsPrice = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_goods_price);
		tvClassifyName = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_goods_classify);
		tvGoodsSize = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_goods_size);
		tvBuildingName = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_building_name);
		tvFloorName = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_floor);
		tvBusinessName = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_business);
		tvGoodsIntroduce = (TextView) getViewByID(view, R.id.tv_wjh_ppgd_goods_introduce);
		imageListView = (HorizontalListView) getViewByID(view, R.id.hlv_wjh_ppgd_goods_image_list);
		mainImage = (ImageView) getViewByID(view, R.id.img_wjh_ppgd_goods_main_image);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}

	/**
	 * 所有控件填充数据
	 */
	private void fillGoodsInfo() {
		// 2代表审核不通过
		if ("2".equals(goodsInfo.getIs_audit())) {
			// For other statuses the reason view keeps the visibility it has in the layout.
			tvNotPassReason.setVisibility(View.VISIBLE);
			String reason = String.format(getString(R.string.format_not_pass_reason), goodsInfo.getNopass_reason());
			tvNotPassReason.setText(reason);
		}
		// 0和2时可以编辑
		if ("0".equals(goodsInfo.getIs_audit()) || "2".equals(goodsInfo.getIs_audit())) {
			// The top view is cast directly to DefaultTopView. The listener goes on the more
			// container, whose id hh_ll_top_more is the one onClick checks.
			DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
			topView.getMoreView().setText(R.string.edit);
			topView.getMoreView().setTextColor(Color.WHITE);
			topView.getMoreContainer().setOnClickListener(this);
		}
		tvGoodsName.setText(goodsInfo.getGoods_name());
		tvGoodsPrice.setText(goodsInfo.getGoods_price());
		tvClassifyName.setText(goodsInfo.getClass_name());
		tvBuildingName.setText(goodsInfo.getBuilding_name());
		tvFloorName.setText(goodsInfo.getLayer_name());
		tvBusinessName.setText(goodsInfo.getMerchant_name());
		tvGoodsIntroduce.setText(goodsInfo.getGoods_desc());
		// Size names are joined with commas and the trailing comma dropped: S and M build "S,M,"
		// and then "S,M". With no sizes the size label is left as it is.
		if (goodsInfo.getGoods_size().size() != 0) {
			String sizeStr = "";
			for (int i = 0; i < goodsInfo.getGoods_size().size(); i++) {
				sizeStr = sizeStr + goodsInfo.getGoods_size().get(i).getSize_name() + ",";
			}
			sizeStr = sizeStr.substring(0, sizeStr.length() - 1);
			tvGoodsSize.setText(sizeStr);
		}
		// 缩略图集合
		List<WjhShowImagePhotoListModel> list = new ArrayList<WjhShowImagePhotoListModel>();
		// Each gallery entry contributes its gallery id and thumbnail image to the strip, in the
		// order the server sent them.
		for (int i = 0; i < goodsInfo.getGoods_gallery().size(); i++) {
			list.add(new WjhShowImagePhotoListModel(goodsInfo.getGoods_gallery().get(i).getGallery_id(), goodsInfo.getGoods_gallery().get(i).getGoods_thumb_img()));
		}
		galleryAdapter = new ShowImageAdapter(getPageContext(), list, false);
		imageListView.setAdapter(galleryAdapter);
		// 主图
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		// The main image spans the screen width at a 3:2 ratio using integer division: a screen
		// 1080 px wide gives 1080 x 720.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth * 2 / 3);
		mainImage.setLayoutParams(params);
		ImageLoader.loadImage(R.drawable.default_upload_image_3_2, goodsInfo.getGoods_thumb_img(), mainImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			// This click is reachable only for audit status 0 or 2, because fillGoodsInfo installs
			// the listener only then.
			Intent intent = new Intent(getPageContext(), WjhPublishPurchaseGoodsActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("goodsId", goodsInfo.getGoods_id());
			startActivity(intent);
			break;
		}
	}

	/**
	 * 请求求购商品详情
	 */
	private void requestGoodsInfo() {
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		// The goods id is the extra set by the published-goods list. The call is registered under
		// "getPurchaseGoodsInfo", and the other two lambdas handle the response body and a
		// transport failure.
		GoodsApi.getPurchasingGoodsInfo(getIntent().getStringExtra("goodsId"), userId,
				call -> registerGoodsInfoCall(call),
				(call, str) -> handleGoodsInfoResponse(call, str),
				(call, t) -> handleGoodsInfoFailure(call, t));
	}
	private void registerGoodsInfoCall(Call call) throws Exception {
		addRequestCallToMap("getPurchaseGoodsInfo", call);
	}
	private void handleGoodsInfoResponse(Call call, String str) throws Exception {
		int code = ResponseParser.getResponseCode(str);
		// On success the page state switches first, then goodsInfo is parsed, which fillGoodsInfo
		// needs. Code 101 means no data, and any other code is a failure.
		if (100 == code) {
			changeLoadState(HHLoadState.SUCCESS);
			goodsInfo = ModelParser.parseModelIfCode("code", "result", WjhPurchaseGoodsInfoModel.class, str, true);
			fillGoodsInfo();
		} else if (101 == code) {
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.FAILED);
		}
	}
	private void handleGoodsInfoFailure(Call call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				fillGoodsInfo();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}

}
