/*
 * Lists the logistics methods available to the current user and returns the tapped one to the
 * caller. The list base class drives loading: requestData asks UserApi for the list, parseList
 * turns the response into models, and createAdapter binds them. The top bar's more button opens a
 * help page that explains logistics prices. A tap on a data row puts that row's shipping id, name,
 * description and both fee values into the result intent and finishes with RESULT_OK.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;

import java.util.List;

import merry.koreashopbuyer.adapter.ShopLogisticsWayListAdapter;
import merry.koreashopbuyer.model.ShopLogisticsWayListModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * Description :物流方式选择
 */
public class ShopLogisticsWayListActivity extends BaseListActivity<ShopLogisticsWayListModel> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.logistics_way);

        DefaultTopView topBar = (DefaultTopView) getTopManager().getTopViewManager();
        topBar.getMoreView().setText(R.string.gd_explain);
        topBar.getMoreView().setTextColor(Color.WHITE);
        // Opens UsingHelpActivity, passing the title and the page url as the "title" and "url"
        // extras.
        topBar.getMoreContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
                intent.putExtra("title", getString(R.string.bhd_logistics_price_explain));
                intent.putExtra("url", "https://article.shop.example/helper.html?ht=30");
                startActivity(intent);
            }
        });
    }
    
    @Override
    public void initValues() {
        super.initValues();
        getListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));
    }

	@Override
	public void initListeners() {
		super.initListeners();
		// The activity itself is passed as the click listener, so the base class supplies the
		// OnItemClickListener that onItemClick below overrides.
		getListView().setOnItemClickListener(this);
	}

	@Override
	protected void requestData(int page, Consumer<Call<String>> call) {
        // The page number is not sent, so every page request fetches the same full list.
        UserApi.getLogisticsWayList(UserPrefs.getUserId(getPageContext()), call);
	}

	@Override
	protected List<ShopLogisticsWayListModel> parseList(String result) {
		return ModelParser.parseResultList(ShopLogisticsWayListModel.class, result);
	}

	@Override
	protected BaseAdapter createAdapter(List<ShopLogisticsWayListModel> list) {
		return new ShopLogisticsWayListAdapter(getPageContext(), list);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count header rows too, so only positions inside the data range are handled.
		// With 1 header and 5 items, positions 1 to 5 are accepted, and position 3 maps to index
		// 2.
		if (position < getListView().getHeaderViewsCount() || position > getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			return;
		}
		position -= getListView().getHeaderViewsCount();
        Intent intent = new Intent();
        intent.putExtra("id", getDataList().get(position).getShipping_id());
        intent.putExtra("name", getDataList().get(position).getShipping_name());
        intent.putExtra("des", getDataList().get(position).getShipping_desc());
        intent.putExtra("rmb", getDataList().get(position).getValution_fees_rmb());
        // The caller reads the two fee values under the keys "rmb" and "hb".
        intent.putExtra("hb", getDataList().get(position).getValution_fees());
        setResult(RESULT_OK, intent);
        finish();
	}
	
	@Override
    protected int getPageSize() {
        // The base list class uses 30 as its page size.
        return 30;
    }
}
