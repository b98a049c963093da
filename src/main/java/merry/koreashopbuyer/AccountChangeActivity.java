/*
 * Shows a paged list of account balance changes for the logged-in user, filtered by one account
 * number. The base list page drives loading through requestData, parseList and createAdapter. A
 * "filter" button in the top bar opens a popup that changes status and reloads from the first
 * page. The filter labels come from a string array, and their positions map directly to the
 * account numbers sent to the server.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.AccountApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import merry.koreashopbuyer.adapter.AccountChangeAdapter;
import merry.koreashopbuyer.model.AcountChangeModel;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.view.ItemListPopup;

import retrofit2.Call;

/**
 * 账户资金明细（账变记录）
 * <p>
 * 右上角筛选账户：1:点数 2:预充值 3:返点 4:提成，筛选项的顺序和账户编号一致。
 */
public class AccountChangeActivity extends BaseListActivity<AcountChangeModel> implements View.OnClickListener {

    /**
     * Popup labels, filled in initValues. onClick reads this list, so initValues must run before
     * the first tap.
     */
    private List<String> filterItems;
    // 账户编号，默认点数账户
    private String status = "1";
    /**
     * Created on the first tap of the filter button and reused after that, so the item listener is
     * attached only once.
     */
    private ItemListPopup filterPopup;

    @Override
    public void initValues() {
        super.initValues();
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        TextView filterTextView = topView.getMoreView();
        filterTextView.setText(R.string.order_filter);
        int padding = DensityUtils.dip2px(getPageContext(), 5);
        // With 5dp as the unit, the text gets 10dp of horizontal padding and 5dp of vertical
        // padding.
        filterTextView.setPadding(padding * 2, padding, padding * 2, padding);
        filterTextView.setTextSize(16);
        filterTextView.setTextColor(getResources().getColor(R.color.white));
        filterTextView.setOnClickListener(this);
        // 过滤
        filterItems = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.account_change_filter)));
    }

    @Override
    protected void initTitle() {
        setPageTitle(R.string.account_change_record);
    }

    @Override
    protected void requestData(int page, Consumer<Call<String>> callback) {
        // Every page request sends the current status, so after the filter changes, a refresh
        // queries the newly chosen account.
        AccountApi.getAccountChangeRecord(UserPrefs.getValue(getPageContext(), "user_id"), page, status, callback);
    }

    @Override
    protected List<AcountChangeModel> parseList(String result) {
        // Reads the rows under the reply's "result" key, checked against its "code" field.
        return ModelParser.parseModelListIfCode("code", "result", AcountChangeModel.class, result, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<AcountChangeModel> list) {
        return new AccountChangeAdapter(getPageContext(), list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected int getPageSize() {
        // 和接口里的page_size一致
        return 30;
    }

    @Override
    public void onClick(View v) {
        if (filterPopup == null) {
            filterPopup = new ItemListPopup(getPageContext(), filterItems, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    filterPopup.dismiss();
                    // The position is 0-based and the account numbers start at 1: tapping the
                    // third label (position 2) sets status to "3".
                    status = (position + 1) + "";
                    // 刷新查询
                    changeLoadState(HHLoadState.LOADING);
                    onRefresh();
                }
            });
        }
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        // The popup is shifted right by two thirds of the screen width; on a 1080px-wide screen
        // that is 720px, so it sits under the right-hand filter button.
        filterPopup.showAsDropDown(topView.getMoreContainer(), ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3, 0);
    }
}
