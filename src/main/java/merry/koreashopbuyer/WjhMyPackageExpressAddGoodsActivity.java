/*
 * Adds one goods entry to an existing express package: the user picks photos, a quantity and a
 * memo, and each save sends them with the package_id extra to OrderApi.addExpressPackageGoods.
 * goodsList backs the photo grid and ends with one blank model that acts as the add-photo tile;
 * photos are inserted before it, and it is dropped once the list reaches 10. On response code 100
 * the activity sets RESULT_OK, then either adds the submitted quantity to alreadyAddNum and resets
 * the form (action 0) or finishes (action 1). The minus button never takes the quantity below 1.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.PublishGalleryAdapter;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhExpressPackageGoodsDetailsGalleryModel;

import retrofit2.Call;

/**
 * 捆包添加商品
 * 
 */
public class WjhMyPackageExpressAddGoodsActivity extends BaseSelectActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterViewClickListener {

	private TextView packageSnView;

	private TextView alreadyAddNumView;
	private HHAtMostGridView gridView;
	private PublishGalleryAdapter goodsAdapter;
	private ImageView reduceView;
	private TextView numView;
	private ImageView addView;
	private EditText memoView;
	private TextView saveAddView;
	private TextView saveReturnView;

	private List<WjhExpressPackageGoodsDetailsGalleryModel> goodsList;

	/**
	 * Count shown in the "already added" line; it starts from the goods_num extra, falls back to 0
	 * when that does not parse, and grows after each save-and-add.
	 */
	private int alreadyAddNum = 0;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mpeag_add_goods);
		// Nothing is fetched for this page, so it is put into the success state straight away.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.wjh_activity_my_package_express_add_goods, null);
		packageSnView = (TextView) getViewByID(view, R.id.tv_mpeag_sn);
		alreadyAddNumView = (TextView) getViewByID(view, R.id.tv_mpeag_already_add_num);
		gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_mpeag);
		reduceView = (ImageView) getViewByID(view, R.id.img_mpeag_reduce);
		numView = (TextView) getViewByID(view, R.id.tv_mpeag_num);
		addView = (ImageView) getViewByID(view, R.id.img_mpeag_add);
		memoView = (EditText) getViewByID(view, R.id.et_mpeag_memo);
		saveAddView = (TextView) getViewByID(view, R.id.tv_mpeag_save_add);
		saveReturnView = (TextView) getViewByID(view, R.id.tv_mpeag_save_return);
		return view;
	}

	@Override
	public void initValues() {
		String packageSn = getIntent().getStringExtra("package_sn");
		String packageSnHint = String
				.format(getString(R.string.mpeag_format_package_sn), packageSn);
		packageSnView.setText(packageSnHint);

		String alreadyAddNumStr = getIntent().getStringExtra("goods_num");
		alreadyAddNum = NumberUtils.toInt(alreadyAddNumStr, 0);
		String alreadyAddNumHint = String
				.format(getString(R.string.mpeag_format_already_add_goods_num), alreadyAddNum + "");
		alreadyAddNumView.setText(alreadyAddNumHint);
		goodsList = new ArrayList<>();
		// 判断是否需要加加号图片
		WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel();
		// The blank model with no image is the add-photo tile; onItemClick treats any item with an
		// empty image as that tile.
		goodsList.add(model);

		goodsAdapter = new PublishGalleryAdapter(getPageContext(), goodsList);
		// 设置图片大小
		int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
		int itemSize = screenWidth - DensityUtils.dip2px(getPageContext(), 35);
		// Three thumbnails per row: screen width minus 35dp of padding, divided by 3. For example,
		// 1080 px at density 3 gives (1080 - 105) / 3 = 325 px.
		goodsAdapter.setImageSize(itemSize / 3);
		gridView.setAdapter(goodsAdapter);
	}

	@Override
	public void initListeners() {
		reduceView.setOnClickListener(this);
		addView.setOnClickListener(this);
		saveAddView.setOnClickListener(this);
		saveReturnView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * Clears the form after a save-and-add: it refreshes the added count, sets the quantity back
	 * to 1, empties the memo and leaves only the blank add tile.
	 */
	private void resetForm(){
		String alreadyAddNumHint = String
				.format(getString(R.string.mpeag_format_already_add_goods_num), alreadyAddNum + "");
		alreadyAddNumView.setText(alreadyAddNumHint);
		numView.setText("1");
		memoView.setText("");
		goodsList.clear();
		WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel();
		goodsList.add(model);
		goodsAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.img_wjh_isi_del:
			goodsList.remove(position);
			// 判断是否需要加加号图片
			if (!TextUtils.isEmpty(goodsList.get(goodsList.size() - 1)
					.getPublishImage())) {
				WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel();
				goodsList.add(model);
			}
			goodsAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPhotosSelected(ArrayList<String> photos) {
		// 添加图片
		for (int i = 0; i < photos.size(); i++) {
			WjhExpressPackageGoodsDetailsGalleryModel model = new WjhExpressPackageGoodsDetailsGalleryModel(
					photos.get(i), "");
			// Each photo is inserted in front of the last item, the add tile, so the tile stays at
			// the end. Nine photos plus the tile make 10, and the tile is then removed.
			goodsList.add(goodsList.size() - 1, model);
		}
		// 判断是否需要删除列表的最后一项
		if (goodsList.size() == 10) {
			goodsList.remove(goodsList.size() - 1);
		}
		gridView.setAdapter(goodsAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 判断是不是最后一项，如果是，选择图片
		if (TextUtils.isEmpty(goodsList.get(position).getPublishImage())) {
			// Allows at most 10 minus the current size; with the tile plus 3 photos (size 4) that
			// is 6 more, so the grid tops out at 9 photos.
			startSelectPhoto(10 - goodsList.size());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_mpeag_add:
			// 加数量
			String addStr = numView.getText().toString().trim();
			// Text that does not parse counts as 1 before the increment, so it becomes 2.
			int addNum = NumberUtils.toInt(addStr, 1);
			addNum += 1;
			numView.setText(addNum + "");
			break;
		case R.id.img_mpeag_reduce:
			// 减数量
			String reduceStr = numView.getText().toString().trim();
			int reduceNum = NumberUtils.toInt(reduceStr, 1);
			// Only values above 1 are decreased, which keeps 1 as the floor.
			if (reduceNum > 1) {
				reduceNum -= 1;
				numView.setText(reduceNum + "");
			}
			break;
		case R.id.tv_mpeag_save_add:
			// 保存并添加
			submitGoods(0);
			break;
		case R.id.tv_mpeag_save_return:
			// 保存并返回
			submitGoods(1);
			break;
		}
	}

	/**
	 * 提交商品
	 * 
	 * @param action
	 *            0：添加；1：返回
	 */
	private void submitGoods(final int action) {
		final String packageID = getIntent().getStringExtra("package_id");
		final String goodsNum = numView.getText().toString().trim();
		final String memo = memoView.getText().toString().trim();

		// A size of 1 or less means only the add tile is left, so no photo has been chosen yet.
		if (goodsList.size() <= 1) {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.mpeag_please_add_goods_img);
			return;
		}
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.adding, false);

		OrderApi.addExpressPackageGoods(packageID, goodsNum, memo, goodsList, call -> {
			registerCall(call);

		}, (call, result) -> {
			// goodsNum was read before the request, so the count added on success is the quantity
			// that was sent, even if the field is edited meanwhile.
			handleAddGoodsResult(action, goodsNum, call, result);

		}, (call, error) -> {
			onAddGoodsError(call, error);
		});
	}

	private void registerCall(Call call) throws Exception {
		addRequestCallToMap("addGoodsToPackage", call);
	}

	private void handleAddGoodsResult(int action, String goodsNum, Call call,
									  String result) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult<Object> apiResult = new ApiResult<>(result);
		// The server message is toasted whatever the code; only code 100 sets RESULT_OK and then
		// branches on action.
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			// 刷新列表
			setResult(RESULT_OK);
			if (action == 0) {
				// For example, 2 already added plus a quantity of 3 shows 5 after the reset; a
				// quantity that does not parse adds 0.
				alreadyAddNum = alreadyAddNum + NumberUtils.toInt(goodsNum, 0);
				resetForm();
			} else {
				finish();
			}
		}
	}

	private void onAddGoodsError(Call call, Throwable error) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			// 添加商品成功
			MessageHelper.getInstance().showToast(getPageContext(),
					(String) msg.obj);
			// 刷新列表
			setResult(RESULT_OK);
			if (msg.arg2 == 0) {
				alreadyAddNum += msg.arg1;
				resetForm();
			} else {
				finish();
			}
			break;
		case 100:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						(String) msg.obj);
				break;
			}
			break;
		}
	}

	@Override
	public void onPageLoad() {

	}

}
