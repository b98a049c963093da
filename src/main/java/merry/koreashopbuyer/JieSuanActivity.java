/*
 * Shows the user's balance records as a paged list, 30 rows per page, filtered by a type picked
 * from a popup in the top bar. Each page is fetched with the user id, page index and filter, and
 * parseList turns the response into rows. On a successful response it also posts the balance
 * summary as a handler message. processHandlerMsg puts that text in a header that is added above
 * the list the first time. Choosing a filter sets the list back to loading and refreshes it.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.AccountApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.SettlementListAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.JieSuaModel;
import merry.koreashopbuyer.model.JieSuanListModel;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.ItemListPopup;

import retrofit2.Call;

/**
 * 结算
 */
public class JieSuanActivity extends BaseListActivity<JieSuanListModel> implements View.OnClickListener {

	private final int initialIndex = 0;
	private List<String> filterItems;
	/**
	 * Index of the chosen filter item as a string; "0" selects the first entry of the jiesuan
	 * array.
	 */
	private String filterType = "0";
	private ItemListPopup filterPopup;
	// 余额简介
	private TextView introduceView;
	/**
	 * Ensures the summary header is inflated and added to the top layout only once, however many
	 * pages load.
	 */
	private boolean introduceAdded = false;

	@Override
	public void initValues() {
		super.initValues();
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		TextView filterTextView = topView.getMoreView();
		filterTextView.setText(R.string.order_filter);
		int padding = DensityUtils.dip2px(getPageContext(), 5);
		// With a 5dp unit, the label gets 10dp of padding left and right and 5dp top and bottom.
		filterTextView.setPadding(padding * 2, padding, padding * 2, padding);
		filterTextView.setTextSize(16);
		filterTextView.setTextColor(getResources().getColor(R.color.white));
		filterTextView.setOnClickListener(this);
		// 过滤
		String[] settlementFilterItems = getResources().getStringArray(R.array.jiesuan);
		filterItems = new ArrayList<>();
		// Items keep their array order, so a popup position maps straight to the same filter
		// index.
		for (int i = 0; i < settlementFilterItems.length; i++) {
			filterItems.add(i, settlementFilterItems[i]);
		}
	}

	@Override
	protected void initTitle() {
		setPageTitle(R.string.settlement);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		if (msg.what == 0) {
			if (!introduceAdded) {
				View introduceLayout = View.inflate(getPageContext(), R.layout.item_jiesuan_introduce, null);
				introduceView = (TextView) ViewFinder.findView(introduceLayout, R.id.tv_jiesuan_introduce);
				// The top layout is switched to vertical so the header stacks below what is
				// already there.
				getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
				getBaseTopLayout().addView(introduceLayout);
				introduceAdded = true;
			}
			introduceView.setText(msg.obj + "");
		}
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> consumer) {
		AccountApi.getUserBalance(UserPrefs.getValue(getPageContext(), "user_id"), pageIndex, filterType, consumer);
	}

	@Override
	protected List<JieSuanListModel> parseList(String result) {
		JieSuaModel jiesuanModel = ModelParser.parseModelIfCode("code", "result", JieSuaModel.class, result, true);
		int code = ResponseParser.getResponseCode(result);
		// Code -1 returns null, while any code other than 100 returns an empty list, so the two
		// cases reach the base class as different values.
		switch (code) {
		case -1:
			return null;
		case 100:
			// 如果成功，显示简介
			Message msg = getNewHandlerMessage();
			msg.what = 0;
			msg.obj = jiesuanModel.getBalance_str();
			sendHandlerMessage(msg);

			return jiesuanModel.getBalancelist();
		default:
			return  new ArrayList<>();
		}

	}

	@Override
	protected BaseAdapter createAdapter(List<JieSuanListModel> list) {
		return new SettlementListAdapter(getPageContext(), list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onClick(View v) {
		// The popup is built on the first tap and reused on later ones.
		if (filterPopup == null) {
			filterPopup = new ItemListPopup(getPageContext(), filterItems, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					filterPopup.dismiss();
					// The position becomes the filter value used by the next requestData call.
					filterType = position + "";
					// 刷新查询
					changeLoadState(HHLoadState.LOADING);
					onRefresh();
				}
			});
		}
		DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
		// The popup hangs below the top-bar container, shifted right by two thirds of the screen
		// width, for example 720px on a 1080px-wide screen.
		filterPopup.showAsDropDown(topView.getMoreContainer(), ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3, 0);
	}
}
