/*
 * Lists the user's clip folders so one can be picked as the target for collecting goods named in
 * the launching intent. A row tap reads the id, is_batch_collect, goods_thumb_img and is_exclesive
 * extras and sends a single or a batch collect request for the chosen catalog. On code 100 the
 * page returns RESULT_OK and closes. The top-bar button opens UserAddGoodsClipActivity in add mode
 * (mark 0), and a successful return reloads the list so the new folder can be picked.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.adapter.UserGoodsCollectClipAdapter;
import merry.koreashopbuyer.model.UserGoodsCollectClipListModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 用户剪贴夹列表
 * 
 */
public class UserGoodsCollectClipListActivity extends
		BaseListActivity<UserGoodsCollectClipListModel> implements
		View.OnClickListener {
	/**
	 * Replaced by each parseList call and indexed by row taps in onItemClick.
	 */
	private List<UserGoodsCollectClipListModel> collectList; // 收藏剪贴

	@Override
	protected void initTitle() {
		setPageTitle(R.string.user_goods_clip);
		TextView moreView = ((DefaultTopView) getTopManager().getTopViewManager())
				.getMoreView();
		moreView.setBackgroundResource(R.drawable.user_goods_clip_add);
		moreView.setOnClickListener(this);
	}

	@Override
	protected void requestData(int maPaPaPi, Consumer<Call<String>> method) {
		// The paging argument is not passed on; selectCatalog receives only the user id.
		String userId = UserPrefs.getValue(getPageContext(), "user_id");
		CollectApi.selectCatalog(userId, method);
	}

	@Override
	protected List<UserGoodsCollectClipListModel> parseList(String json) {
		collectList = ModelParser.parseModelListIfCode("code", "result",
				UserGoodsCollectClipListModel.class, json, true);
		return collectList;
	}

	@Override
	protected BaseAdapter createAdapter(List<UserGoodsCollectClipListModel> list) {
		return new UserGoodsCollectClipAdapter(getPageContext(), list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == RESULT_OK) {
			onRefresh();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on header rows only call onRefreshComplete and send no request.
		if (position < getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
		} else {
			// Positions include header rows: with 1 header and 3 items, position 2 maps to index
			// 1, and any position above 3 (3 + 1 - 1) is ignored.
			int clickPosi = position - getListView().getHeaderViewsCount();
			if (position > getDataList().size() + getListView().getHeaderViewsCount() - 1) {
				return;
			}
			String catalogId = collectList.get(clickPosi).getCatalog_id();
			// The id extra is sent as the goods id by both request kinds; is_batch_collect,
			// defaulting to false, chooses which request is sent.
			String collectThru = getIntent().getStringExtra("id");
			boolean isBatchCollect = getIntent().getBooleanExtra(
					"is_batch_collect", false);
			if (isBatchCollect) {
				batchCollectGoods(collectThru, catalogId);
			} else {
				collectGoods(collectThru, catalogId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent addIntent = new Intent(getPageContext(),
				UserAddGoodsClipActivity.class);
		addIntent.putExtra("mark", 0);
		startActivityForResult(addIntent, 4);
	}

	/**
	 * 收藏商品
	 * 
	 * @param goodsId
	 *            商品id
	 * @param catalogId
	 *            剪贴夹id
	 */
	private void collectGoods(final String goodsId, final String catalogId) {
		String userId = UserPrefs.getUserId(getPageContext());
		// Only the single request sends the goods_thumb_img path; both kinds read is_exclesive,
		// defaulting to false.
		String goodsImgUrl = getIntent().getStringExtra("goods_thumb_img");
		boolean isExclesive = getIntent().getBooleanExtra("is_exclesive",
				false);
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.collectting);
		CollectApi.collectGoods(userId, catalogId, goodsId, goodsImgUrl,
				isExclesive, this::onCollectStart, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult apiResult = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(),
							apiResult.message);
					// The server message is always shown; only code 100 returns RESULT_OK and
					// closes the page, and any other code leaves the list open for another pick.
					if (100 == apiResult.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, this::onCollectFailure);
	}

	private void onCollectStart(Call call) throws Exception {
		addRequestCallToMap("collect", call);
	}

	private void onCollectFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	// ===============批量收藏商品====================
	/**
	 * 批量收藏商品
	 * 
	 * @param goodsId
	 *            商品id
	 * @param catalogId
	 *            剪贴夹id
	 */
	private void batchCollectGoods(final String goodsId, final String catalogId) {
		String userId = UserPrefs.getUserId(getPageContext());
		boolean isExclesive = getIntent().getBooleanExtra("is_exclesive",
				false);
		MessageHelper.getInstance().showDialog(getPageContext(),
				R.string.collectting);
		// Same flow as collectGoods but without the thumbnail, and its call is registered under
		// batchCollect.
		CollectApi.batchCollectGoods(userId, catalogId, goodsId, isExclesive,
				this::onBatchCollectStart, (call, result) -> {
					MessageHelper.getInstance().dismissDialog();
					ApiResult apiResult = new ApiResult<>(result);
					MessageHelper.getInstance().showToast(getPageContext(),
							apiResult.message);
					if (100 == apiResult.code) {
						setResult(RESULT_OK);
						finish();
					}
				}, this::onBatchCollectFailure);
	}

	private void onBatchCollectStart(Call call) throws Exception {
		addRequestCallToMap("batchCollect", call);
	}

	private void onBatchCollectFailure(Call call, Throwable t) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Any message closes the dialog after the base class handles it; for what 1 and 5, arg1
		// carries the result code.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.collect_su);
				// For what 1, code 100 returns RESULT_OK; for what 5, codes 100 and 103 close the
				// page without setting a result, 103 showing the is_collect text.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.collect_fa);
				break;
			}
			break;
		case 5:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.collect_su);
				finish();
				break;
			case 103:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.is_collect);
				finish();
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.collect_fa);
				break;
			}
			break;
		}
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
