/*
 * Shows a list to pick from and returns the choice to the caller through setResult. The "type"
 * extra picks where the list comes from: one of several API requests, or a list passed in
 * directly. In single-choice mode, a tap writes the item's id and name into a
 * CommonChooseLevelModel at its current level. It then either returns that model or opens another
 * instance of this activity for the next level, passing that screen's result back up. In
 * multi-choice mode, taps toggle items in chosenList, and the confirm button joins their ids and
 * names into the result. Each load callback either stores chooseList and calls showList, or
 * switches the page to the failed state.
 */
package merry.koreashopbuyer;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.SystemUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.DataApi;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.api.ShopCartApi;
import com.zenvirix.ddm.api.PackageApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.CommonChooseAdapter;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.CommonChooseImp;
import merry.koreashopbuyer.model.CommonChooseLevelModel;
import merry.koreashopbuyer.model.ShopCarColorModel;
import merry.koreashopbuyer.model.ShopCarContentModel;
import merry.koreashopbuyer.model.ShopCarPartModel;
import merry.koreashopbuyer.model.basic.BasicClassifyModel;
import merry.koreashopbuyer.model.basic.BasicSelfBrandModel;
import merry.koreashopbuyer.model.goods.GoodsSelfHelpHighLevelGoodsSizeModel;
import merry.koreashopbuyer.model.order.OrderSizeModel;
import merry.koreashopbuyer.model.order.OrderUserNoPostPackageModel;

import retrofit2.Call;

/**
 * 通用的要选择的listview的界面
 */
public class CommonChooseListActivity extends BaseLoadActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 返回 */
	private TextView backView;
	/** 标题 */
	private TextView titleView;
	/** 搜索标签 */
	private LinearLayout searchLayout;
	/** 搜索框 */
	private EditText searchEdit;
	/** 确定按钮 */
	private TextView sureView;
	/** 列表 */
	private ListView listView;
	/** 适配器 */
	private CommonChooseAdapter adapter;
	/** 是否是多选 */
	private boolean isDoubleChoose;
	/** 多选时选择的数据 */
	private List<CommonChooseImp> chosenList = new ArrayList<>();
	/** 当前列表加载的数据 */
	private List<? extends CommonChooseImp> chooseList;
	/** 是否带搜索 */
	private boolean isHaveSearch;
	/** 类型 */
	private int type;
	/** 多级model 应该有第一二三级id */
	private CommonChooseLevelModel levelModel;

	@Override
	public boolean initOnCreate() {
		// These two extras decide the header: search mode hides the title, and only multi-choice
		// shows the confirm button.
		isDoubleChoose = getIntent().getBooleanExtra("is_double_choose", false);
		isHaveSearch = getIntent().getBooleanExtra("is_have_search", false);
		// 初始化头部标签
		getBaseTopLayout().removeAllViews();
		// The base top layout is cleared and replaced with the search header, 48 dp high,
		// converted to pixels for the current screen density.
		View topView = View
				.inflate(getPageContext(), R.layout.include_top_search, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(getPageContext(), 48));
		getBaseTopLayout().addView(topView, params);
		backView = (TextView) getViewByID(topView, R.id.tv_its_back);
		titleView = (TextView) getViewByID(topView, R.id.tv_its_title);
		searchLayout = (LinearLayout) getViewByID(topView, R.id.ll_its_search);
		searchEdit = (EditText) getViewByID(topView, R.id.et_its_search);
		sureView = (TextView) getViewByID(topView, R.id.tv_its_sure);
		if (isHaveSearch) {
			searchLayout.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.GONE);
		} else {
			searchLayout.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(getIntent().getStringExtra("title"));
		}
		if (isDoubleChoose) {// 多选
			sureView.setVisibility(View.VISIBLE);
		} else {// 单选
			// INVISIBLE, not GONE, so the button still takes up its space in the header in
			// single-choice mode.
			sureView.setVisibility(View.INVISIBLE);
		}
		// 事件监听
		backView.setOnClickListener(this);

		// type chooses the data source in loadChooseList. levelModel is read for its pid by types
		// 5, 2 and 1, and for its level by every single-choice tap, so those callers must pass a
		// "model" extra.
		type = getIntent().getIntExtra("type", 0);
		levelModel = (CommonChooseLevelModel) getIntent().getSerializableExtra(
				"model");
		return false;
	}

	@Override
	public void onPageLoad() {
		// The first load uses an empty search string; only types 3, 2 and 1 pass the search text
		// on to their request.
		loadChooseList("");
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.include_common_listview, null);
		listView = (ListView) getViewByID(view, R.id.lv_icl);
		return view;
	}

	@Override
	public void initValues() {
		// 搜索功能
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter starts a search, so one press sends one request, not
				// two. Returning false leaves the key for the EditText to handle as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					String search = searchEdit.getText().toString().trim();
					// 隐藏软件盘
					InputMethodManager imm = (InputMethodManager) getPageContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null && imm.isActive())
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					loadChooseList(search);
				}
				return false;
			}
		});
		sureView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * 获取请求数据，同一用接口，根据type请求不同的数据
	 */
	private void loadChooseList(String searchStr) {
		// A type with no matching case, including the default 0, requests nothing and leaves the
		// page in its current load state.
		switch (type) {
		// 用户未发货的包裹
		case 9:
			String uId = UserPrefs.getUserId(getPageContext());
			// Type 9 also needs a "package_id" extra, and uses the user id from stored
			// preferences.
			String pacId=getIntent().getStringExtra("package_id");
			PackageApi.getUnshippedPackageList(uId,pacId,this::trackOrderUserRequest,this::onOrderUserLoaded,this::onOrderUserFailed);
			break;
			
		case 8:
			// 从上一个页面直接传递过来
			chooseList = (List<? extends CommonChooseImp>) getIntent()
					.getSerializableExtra("list");
			showList();
			break;
		case 7:// 商品规格
			DataApi.getGoodsSizeList(this::trackGoodsSizeRequest,this::onGoodsSizeLoaded,this::onGoodsSizeFailed);
			break;
		case 6:// 订单规格
			OrderApi.getShopCartSizeOnlySizeList(this::trackOrderSizeRequest,this::onOrderSizeLoaded,this::onOrderSizeFailed);
			break;
		case 5:// 分类
			DataApi.getGoodsClassList(levelModel.getPid(),this::trackClassifyRequest,this::onClassifyLoaded,this::onClassifyFailed);

			break;
		case 4:// 自助品牌
			DataApi.getSelfBrandList(this::trackSelfBrandRequest,this::onSelfBrandLoaded,this::onSelfBrandFailed);
			break;
		case 3:// 包裹内容
			ShopCartApi.getShopCartCommonAllList(searchStr,this::trackContentRequest,this::onContentLoaded,this::onContentFailed);
			break;
		case 2:// 获取部位
			OrderApi.getShopCartSizeAllList(levelModel.getPid(), searchStr,this::trackPartRequest,this::onPartLoaded,this::onPartFailed);
			break;
		case 1:// 获取颜色
			OrderApi.getShopCartColorAllList(levelModel.getPid(), searchStr,this::trackColorRequest,this::onColorLoaded,this::onColorFailed);
			break;
		}
	}

	/**
	 * Every track method below stores its call under the same key, "getChooseList", whichever type
	 * made the request.
	 */
	private void trackOrderUserRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onOrderUserLoaded(Call<String> call,String json) throws Exception {
		// The type 9 response is turned into items by the model's own obtainList; showList then
		// picks the FAILED, NODATA or SUCCESS state.
		OrderUserNoPostPackageModel model = new OrderUserNoPostPackageModel(json);
		chooseList = model.obtainList();
		showList();
	}

	private void onOrderUserFailed(Call<String> call, Throwable t) throws Exception {
		// Each failure handler only switches to the failed state; chooseList keeps whatever it
		// held before.
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackGoodsSizeRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onGoodsSizeLoaded(Call<String> call, String json) throws Exception {
		GoodsSelfHelpHighLevelGoodsSizeModel model = new GoodsSelfHelpHighLevelGoodsSizeModel(json);
		chooseList = model.obtainList();
		showList();
	}

	private void onGoodsSizeFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackOrderSizeRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onOrderSizeLoaded(Call<String> call, String json) throws Exception {
		// Types 6, 5 and 4 parse with parseResultList. Types 3, 2 and 1 use parseModelListIfCode,
		// reading the "code" and "result" fields.
		chooseList = ModelParser.parseResultList(OrderSizeModel.class, json);
		showList();
		
	}

	private void onOrderSizeFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackClassifyRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onClassifyLoaded(Call<String> call, String json) throws Exception {
		chooseList = ModelParser.parseResultList(BasicClassifyModel.class, json);
		showList();
		
	}

	private void onClassifyFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackSelfBrandRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onSelfBrandLoaded(Call<String> call, String json) throws Exception {
		chooseList = ModelParser.parseResultList(BasicSelfBrandModel.class,
				json);
		showList();
		
	}

	private void onSelfBrandFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackContentRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onContentLoaded(Call<String> call, String json) throws Exception {
		chooseList = ModelParser.parseModelListIfCode("code", "result",
				ShopCarContentModel.class, json, true);
		// 显示数据
		showList();
		
	}

	private void onContentFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackColorRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onColorLoaded(Call<String> call, String json) throws Exception {
		chooseList = ModelParser.parseModelListIfCode("code", "result",
				ShopCarColorModel.class, json, true);
		// 显示数据
		showList();
		
	}

	private void onColorFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	private void trackPartRequest(Call<String> call) throws Exception {
		addRequestCallToMap("getChooseList", call);
		
	}

	private void onPartLoaded(Call<String> call, String json) throws Exception {
		chooseList = ModelParser.parseModelListIfCode("code", "result",
				ShopCarPartModel.class, json, true);
		// 显示数据
		showList();
		
	}

	private void onPartFailed(Call<String> call, Throwable t) throws Exception {
		changeLoadState(HHLoadState.FAILED);
		
	}

	/**
	 * 展示列表数据
	 */
	private void showList() {
		// 多选时，把已经选择过的数据在本次列表中标记为已选
		if (chosenList.size() != 0 && chooseList != null
				&& chooseList.size() != 0) {
			// This nested scan marks each item in the new list whose id matches an earlier pick,
			// so picks survive a new search. For example, with chosenList ids {3} and a new list
			// {1, 3, 5}, only item 3 gets "1". Items not picked keep the flag the parser gave
			// them.
			for (int i = 0; i < chosenList.size(); i++) {
				for (int j = 0; j < chooseList.size(); j++) {
					if (chosenList.get(i).getChooseId()
							.equals(chooseList.get(j).getChooseId())) {
						chooseList.get(j).setIsChoosed("1");
					}
				}
			}
		}
		// A null list (parse failure) shows FAILED, an empty one shows NODATA, and only a
		// non-empty list gets a new adapter. Any earlier adapter is replaced.
		if (chooseList == null) {
			changeLoadState(HHLoadState.FAILED);
		} else if (chooseList.size() == 0) {
			changeLoadState(HHLoadState.NODATA);
		} else {
			changeLoadState(HHLoadState.SUCCESS);
			adapter = new CommonChooseAdapter(getPageContext(), chooseList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 当点击确认了选择了以后操作
	 */
	private void confirmChoice() {
		// With nothing picked, a caller-supplied "sure_hint" is shown in preference to the default
		// message.
		if (chosenList.size() == 0) {
			String string = getIntent().getStringExtra("sure_hint");
			if (!TextUtils.isEmpty(string)) {
				MessageHelper.getInstance().showToast(getPageContext(), string);
			} else {
				MessageHelper.getInstance().showToast(getPageContext(),
						R.string.ccl_not_choose_hint);
			}
		} else {
			StringBuilder idBuilder = new StringBuilder();
			StringBuilder nameBuilder = new StringBuilder();
			CommonChooseImp imp;
			for (int i = 0; i < chosenList.size(); i++) {
				imp = chosenList.get(i);
				// The first pick is written without a comma and every later one with a leading
				// comma. For example, picks with ids 4 and 9 and names A and B give id "4,9" and
				// name "A,B".
				if (TextUtils.isEmpty(idBuilder)) {
					idBuilder.append(imp.getChooseId());
					nameBuilder.append(imp.getChooseName());
				} else {
					idBuilder.append(",").append(imp.getChooseId());
					nameBuilder.append(",").append(imp.getChooseName());
				}
			}
			Intent intent = new Intent();
			intent.putExtra("name", nameBuilder.toString());
			intent.putExtra("id", idBuilder.toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the next-level screen opened in onItemClick. Its OK result is passed
		// straight up, so the first caller gets the final model. A cancelled child leaves this
		// screen open.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes chooseList directly, because the adapter was built from the same list.
		CommonChooseImp dataModel = chooseList.get(position);
		if (isDoubleChoose) {
			// The item's "1"/"0" flag and chosenList are kept in step. Removal matches by id, not
			// by object, because after a new search the entry in chosenList is an object from an
			// earlier list.
			if ("1".equals(dataModel.getIsChoosed())) {// 已选中的，取消选中
				dataModel.setIsChoosed("0");
				// 从已选列表中移除
				int index = -1;
				for (int i = 0; i < chosenList.size(); i++) {
					if (dataModel.getChooseId().equals(
							chosenList.get(i).getChooseId())) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					chosenList.remove(index);
				}
			} else {
				dataModel.setIsChoosed("1");
				chosenList.add(chooseList.get(position));
			}
			// The adapter redraws the changed flag; chooseList itself is not reloaded.
			adapter.notifyDataSetChanged();
		} else {
			// Levels 0, 1 and 2 fill the first, second and third id/name pair; any other level
			// fills none.
			String id1 = dataModel.getChooseId();
			String name1 = dataModel.getChooseName();
			switch (levelModel.getLevel()) {
			case 0:
				levelModel.setFirst_level_id(id1);
				levelModel.setFirst_level_name(name1);
				// A brand item picked at the first level also copies its hchat code into the
				// model.
				if (dataModel instanceof BasicSelfBrandModel) {
					levelModel
							.setHchat_code(((BasicSelfBrandModel) dataModel)
									.getHchat_code());
				}
				break;
			case 1:
				levelModel.setSecond_level_id(id1);
				levelModel.setSecond_level_name(name1);
				break;
			case 2:
				levelModel.setThird_level_id(id1);
				levelModel.setThird_level_name(name1);
				break;
			}
			// Level 2 always returns. Below level 2, a child count above zero opens the next
			// level; a count that cannot be parsed counts as 0. For example, a tap at level 0 on
			// an item with child count "3" opens level 1 with pid set to that item's id. A count
			// of "0" returns the model as it is.
			if (levelModel.getLevel() == 2) {
				Intent intent = new Intent();
				intent.putExtra("model", levelModel);
				setResult(RESULT_OK, intent);
				finish();
			} else if (NumberUtils.parseInt(dataModel.getChildCount(), 0) > 0) {
				// 如果还下级，那就取下一级
				CommonChooseLevelModel m = new CommonChooseLevelModel();
				// The new model gets level + 1 and the tapped id as pid, which types 5, 2 and 1
				// send when they request children. All three id/name pairs are copied, so the
				// deeper screen returns the full path.
				m.setLevel(levelModel.getLevel() + 1);
				m.setPid(dataModel.getChooseId());
				m.setFirst_level_id(levelModel.getFirst_level_id());
				m.setFirst_level_name(levelModel.getFirst_level_name());
				m.setSecond_level_id(levelModel.getSecond_level_id());
				m.setSecond_level_name(levelModel.getSecond_level_name());
				m.setThird_level_id(levelModel.getThird_level_id());
				m.setThird_level_name(levelModel.getThird_level_name());
				Intent intent = new Intent(getPageContext(),
						CommonChooseListActivity.class);
				// Only title, type, choice mode and the new model are forwarded; the next screen
				// gets no search or "sure_hint" extra.
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("type", type);
				intent.putExtra("is_double_choose", isDoubleChoose);
				intent.putExtra("model", m);
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.putExtra("model", levelModel);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_its_back:// 返回
			// 隐藏软件盘
			SystemUtils.hideKeyboard(getPageContext(), v);
			finish();
			break;
		case R.id.tv_its_sure:// 确定
			confirmChoice();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// For what 0, arg1 -1 shows failure, 100 shows the current chooseList in a new adapter,
		// and any other code shows the no-data state.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:// 返回数据
			switch (msg.arg1) {
			case -1:// 请求失败
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:// 请求成功
				changeLoadState(HHLoadState.SUCCESS);
				adapter = new CommonChooseAdapter(getPageContext(), chooseList);
				listView.setAdapter(adapter);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		}
	}
}
