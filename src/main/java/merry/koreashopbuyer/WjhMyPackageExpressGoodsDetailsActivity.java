/*
 * Shows one goods entry of a package and, when is_edit allows it, edits it in place. loadDetails
 * fetches the entry into goodsDetails, and initValues fills the read-only views and a photo grid
 * from it. The top button toggles the `editing` flag. The first press swaps in the edit layout and
 * appends a blank "add" tile to galleryList, and the second press submits. Photos removed while
 * editing have their ids collected in deletedIds, which submitEdit sends together with the count,
 * the memo and the remaining gallery list. On success the screen returns RESULT_OK so the caller
 * can reload.
 */
package merry.koreashopbuyer;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.PublishGalleryAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhExpressPackageGoodsDetailsGalleryModel;
import merry.koreashopbuyer.model.WjhMyPackageExpressGoodsDetailsModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.NumberUtils;

import retrofit2.Call;

public class WjhMyPackageExpressGoodsDetailsActivity extends BaseSelectActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterViewClickListener{

	private HHAtMostGridView gridView;
	private LinearLayout showLayout;
	private TextView goodsNumView, stateView, memoView, numView;
	private LinearLayout editLayout;
	private ImageView reduceButton, addButton;
	private EditText memoEdit;
	/**
	 * Holds the same list as goodsDetails.getGoodsgallery(); the adapter, the tile logic and
	 * submitEdit all change or read it in place.
	 */
	private List<WjhExpressPackageGoodsDetailsGalleryModel> galleryList;
	private PublishGalleryAdapter adapter;
	private WjhMyPackageExpressGoodsDetailsModel goodsDetails;
	/**
	 * Set to true by the first top-button press and never reset; it switches item clicks between
	 * gallery viewing and photo picking.
	 */
	private boolean editing = false;
	private TextView editButton;
	/**
	 * Comma-separated ids of server photos removed in edit mode, e.g. "12" and then "12,15". It
	 * starts empty so the first id is stored without a leading comma.
	 */
	private String deletedIds = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mpegd_package_goods_details);
		// Returning false leaves the content to the load-state flow, which calls onPageLoad, then
		// loadDetails, then changeLoadState.
		return false;
	}

	@Override
	public void onPageLoad() {
		loadDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.wjh_activity_my_package_express_goods_details, null);
		gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_mpegd);

		showLayout = (LinearLayout) getViewByID(view, R.id.ll_mpegd_show);
		goodsNumView = (TextView) getViewByID(view,
				R.id.tv_mpegd_show_goods_num);
		stateView = (TextView) getViewByID(view, R.id.tv_mpegd_show_state);
		memoView = (TextView) getViewByID(view, R.id.tv_mpegd_memo);

		editLayout = (LinearLayout) getViewByID(view, R.id.ll_mpegd_edit);
		reduceButton = (ImageView) getViewByID(view, R.id.img_mpegd_reduce);
		numView = (TextView) getViewByID(view, R.id.tv_mpegd_num);
		addButton = (ImageView) getViewByID(view, R.id.img_mpegd_add);
		memoEdit = (EditText) getViewByID(view, R.id.et_mpegd_memo);
		return view;
	}

	@Override
	public void initValues() {
		// Without is_edit no listener is set on the top button, so editButton stays null and edit
		// mode can't be entered.
		boolean isEdit = getIntent().getBooleanExtra("is_edit", false);
	    if (isEdit) {

	    	DefaultTopView defaultTopView = (DefaultTopView) getTopManager().getTopViewManager();
	    	editButton = defaultTopView.getMoreView();
	    	editButton.setText(R.string.edit);
	    	editButton.setTextColor(Color.WHITE);
	    	defaultTopView.getMoreContainer().setOnClickListener(this);
	    }

		showLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
		// goodsDetails is set only in the code-100 branch of loadDetails, so this assumes the
		// SUCCESS state was reached.
		galleryList = goodsDetails.getGoodsgallery();
		adapter = new PublishGalleryAdapter(getPageContext(), galleryList);
		// Three columns share the screen width minus 35dp. For example, a 1080px screen at density
		// 3 gives 1080 minus 105, which is 975, so each image is 325px.
		int width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 35);
		adapter.setImageSize(width / 3);
		adapter.setShowDelete(false);
		gridView.setAdapter(adapter);

		String goodsNum = String.format(getString(R.string.mpegd_format_goods_num),
				goodsDetails.getGoods_num());
		goodsNumView.setText(goodsNum);
		stateView.setText(goodsDetails.getPackage_status_name());
		String memo = String.format(getString(R.string.mpegd_format_memo),
				goodsDetails.getGoods_memo());
		memoView.setText(memo);
	}

	@Override
	public void initListeners() {
		reduceButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	private void showEditMode() {
		showLayout.setVisibility(View.GONE);
		editLayout.setVisibility(View.VISIBLE);
		// The add tile is appended only when fewer than 9 entries exist, so a full grid of 9
		// photos shows no tile.
		if (galleryList.size() < 9) {
			galleryList.add(new WjhExpressPackageGoodsDetailsGalleryModel());
		}
		adapter.setShowDelete(true);
		adapter.notifyDataSetChanged();
		// The stepper starts from the stored count and the memo box from the stored memo, so an
		// unchanged submit resends the same values.
		numView.setText(goodsDetails.getGoods_num());
		memoEdit.setText(goodsDetails.getGoods_memo());
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> paths) {
		for (int i = 0; i < paths.size(); i++) {

			WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel(
					paths.get(i), "");
			// Each picked path is inserted just before the last entry, which keeps the blank add
			// tile at the end.
			galleryList.add(galleryList.size() - 1, model);

		}
		// A size of 10 means 9 photos plus the tile, so the tile is dropped to cap the grid at 9
		// photos.
		if (galleryList.size() == 10) {
			galleryList.remove(galleryList.size() - 1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editing) {
			// An entry with no publish image is the add tile. The picker limit is 10 minus the
			// list size; for example, 5 photos plus the tile give 6 entries, which allows 4 more,
			// up to 9.
			if (TextUtils.isEmpty(galleryList.get(position).getPublishImage())) {
				startSelectPhoto(10 - galleryList.size());
			} else {
				List<WjhExpressPackageGoodsDetailsGalleryModel> publishGalleryList = new ArrayList<WjhExpressPackageGoodsDetailsGalleryModel>();
				// Entries without a big image, such as the add tile, are left out before the list
				// goes to the gallery viewer.
				for (int i = 0; i < galleryList.size(); i++) {
					// 过滤掉上传图片的那一个
					if (!TextUtils.isEmpty(galleryList.get(i)
							.getGoods_big_img())) {
						publishGalleryList.add(galleryList.get(i));
					}
				}
				ImageLoader.showGallery(getPageContext(), publishGalleryList, position);
			}

		} else {
			ImageLoader.showGallery(getPageContext(), galleryList, position);
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		if (view.getId() == R.id.img_wjh_isi_del) {
			String galleryId = galleryList.get(position).getGallery_id();
			// Only entries that carry a gallery id are recorded; entries without one are just
			// removed from the list.
			if (!TextUtils.isEmpty(galleryId)) {
				if (TextUtils.isEmpty(deletedIds)) {
					deletedIds = galleryId;
				} else {
					deletedIds = deletedIds + "," + galleryId;
				}
			}
			galleryList.remove(position);
			// Restore the add tile if it was dropped when the grid was full.
			if (galleryList.isEmpty() || !TextUtils.isEmpty(galleryList.get(galleryList.size() - 1).getPublishImage())) {
				galleryList.add(new WjhExpressPackageGoodsDetailsGalleryModel());
			}
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onClick(View v) {
		int num;
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			if (editing) {// 完成
				submitEdit();
			} else {// 编辑
				editing = true;
				// Once editing starts, the same top button turns into the finish button, and its
				// next press runs submitEdit.
				editButton.setText(R.string.mpegd_finish);
				showEditMode();
			}
			break;
		case R.id.img_mpegd_add:
			// Unparseable text counts as 1, so the add button then shows 2.
			num = NumberUtils.parseInt(numView.getText().toString().trim(), 1);
			numView.setText((num + 1) + "");
			break;
		case R.id.img_mpegd_reduce:
			num = NumberUtils.parseInt(numView.getText().toString().trim(), 1);
			// The reduce button stops at 1; a count of 1 stays 1.
			if (num > 1) {
				numView.setText((num - 1) + "");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求包裹物品详情
	 */
	private void loadDetails() {
		String packageGoodsID = getIntent().getStringExtra("package_goods_id");

		OrderApi.getExpressPackageGoodsDetail(packageGoodsID
				, call -> addRequestCallToMap("getExpressPackageGoodsDetails", call)
				, (call, result) -> {
					int code = ResponseParser.parseCode(result);
					// Code 100 parses the body and shows the content, code 101 means no data, and
					// any other code, like a network failure, shows the failed state.
					if (100 == code) {
						goodsDetails = ModelParser.parseModelIfCode("code", "result",
								WjhMyPackageExpressGoodsDetailsModel.class, result, true);
						changeLoadState(HHLoadState.SUCCESS);
					} else if (101 == code) {
						changeLoadState(HHLoadState.NODATA);
					} else
						changeLoadState(HHLoadState.FAILED);
				}
				, (call, t) -> changeLoadState(HHLoadState.FAILED));
	}

	/**
	 * 提交修改
	 */
	private void submitEdit() {
		String goodsNum = numView.getText().toString().trim();
		String memo = memoEdit.getText().toString().trim();
		String packageGoodsID = getIntent().getStringExtra("package_goods_id");
		MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
		// galleryList is sent as it stands, add tile included when present, together with the ids
		// collected in deletedIds.
		OrderApi.editExpressPackageGoods(packageGoodsID, deletedIds, goodsNum, memo, galleryList
				, call -> addRequestCallToMap("editExpressPackageGoods", call)
				, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult apiResult = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
					// On code 100 the screen returns RESULT_OK and closes, which triggers the
					// refresh for request 2 in the package details list. On any other code it
					// stays open with the message shown.
					if (100 == apiResult.code) {
						setResult(RESULT_OK);
						finish();
					}
				}
				, (call, t) -> defaultFailureCallBack(call)
		);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Any loading dialog is dismissed first for every message type, including the ones the
		// switch ignores.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0: // 请求物品数据
			switch (msg.arg1) {
			case -1:
				// 网络加载失败
				changeLoadState(HHLoadState.FAILED);
				break;

			case 100:
				changeLoadState(HHLoadState.SUCCESS);
			break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;

		case 1:
			MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			setResult(RESULT_OK);
			finish();
			break;
		case 100:
			// 失败
			if (msg.arg1 == -1) {// 网络错误
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			} else//失败后的错误码返回
				MessageHelper.getInstance().showToast(getPageContext(), (String)msg.obj);
			break;
		default:
			break;
		}
	}
}
