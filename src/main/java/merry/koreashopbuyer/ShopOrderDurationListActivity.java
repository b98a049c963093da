/*
 * Lists the order time-limit options for the current user and returns the chosen one to the
 * caller. The list base class loads the options through requestData, parses them with parseList
 * and shows them through createAdapter. A tap on a data row returns that option's memo id and text
 * as "id" and "orderDuration" with RESULT_OK.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.UserApi;

import java.util.List;

import merry.koreashopbuyer.adapter.ShopOrderDurationListAdapter;
import merry.koreashopbuyer.model.ShopOrderDurationListModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * Description :订单时限选择
 */
public class ShopOrderDurationListActivity extends BaseListActivity<ShopOrderDurationListModel> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.order_duration);
	}

    @Override
    public void initValues() {
        super.initValues();
        // Draws 1dp dividers in the divider colour between rows.
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
        getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Header rows shift list positions. With 2 headers and 4 items, positions 2 to 5 are
        // handled and position 4 becomes index 2; taps outside that range do nothing.
        if (position >= getListView().getHeaderViewsCount() && position <= getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
        	position -= getListView().getHeaderViewsCount();
            Intent intent = new Intent();
            intent.putExtra("id", getDataList().get(position).getTotal_order_goods_memo_id());
            intent.putExtra("orderDuration", getDataList().get(position).getTotal_order_goods_memo());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

	@Override
	protected void requestData(int page, Consumer<Call<String>> call) {
        // The page argument is not used, so the same list is requested for every page.
        UserApi.getOrderDurationList(UserPrefs.getUserId(getPageContext()), call);
	}

	@Override
	protected List<ShopOrderDurationListModel> parseList(String result) {
		// The models are read from the response's "result" field, and "code" is passed as the
		// field the parser checks.
		return ModelParser.parseModelListIfCode("code", "result", ShopOrderDurationListModel.class, result, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<ShopOrderDurationListModel> list) {
		return new ShopOrderDurationListAdapter(getPageContext(), list);
	}

	@Override
    protected int getPageSize() {
        return 30;
    }
}
