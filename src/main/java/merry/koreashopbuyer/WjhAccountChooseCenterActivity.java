/*
 * Shows a paged list of accounts, 30 per page, with a search box placed above the list. The search
 * text is stored in sell_no, and each page load passes it to the account list request. Tapping an
 * item checks its sell status and either opens the account detail screen or shows a toast.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.NCAccountListAdapter;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.model.NCAccountListModel;

/**
 * 功能：账号选择中心列表
 */
public class WjhAccountChooseCenterActivity extends HHBaseListViewActivity<NCAccountListModel> {

    private TextView searchTextView;
    private EditText contentEditText;
    private View searchView;
    /**
     * Search term sent with every page request. "0" stands for no search and is put back whenever
     * the trimmed box is empty.
     */
    private String sell_no = "0";

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.nc_main_bottom_center);
    }

    @Override
    public View initView() {
        // The search view is only inflated here; initValues attaches it to the top layout.
        searchView = View.inflate(getPageContext(), R.layout.include_search, null);
        contentEditText = (EditText) ViewFinder.findView(searchView, R.id.et_search_content);
        searchTextView = (TextView) ViewFinder.findView(searchView, R.id.tv_search_sure);
        return super.initView();
    }

    @Override
    public void initValues() {
        LinearLayout ll = getBaseTopLayout();
        // A vertical top layout stacks the search box after the existing top content, with 10 dp
        // margins on every side.
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        params.setMargins(padding, padding, padding, padding);
        searchView.setLayoutParams(params);
        ll.addView(searchView);
        contentEditText.setHint(R.string.hint_account_search);
        getPageListView().setDivider(null);
        // super.initValues runs only after the search view is added.
        super.initValues();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a box holding only spaces counts as empty and sends "0".
                sell_no = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(sell_no)) {
                    sell_no = "0";
                }
                // The state is set to loading, then onRefresh reloads the list with the new term.
                changeLoadState(HHLoadState.LOADING);
                onRefresh();
            }
        });
    }

    @Override
    protected List<NCAccountListModel> getListDataInThread(int pageIndex) {
        String result = BasicDataManager.getAccountList(sell_no, pageIndex);
        return ModelParser.parseModelListIfCode("code", "result",
                NCAccountListModel.class, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NCAccountListModel> list) {
        return new NCAccountListAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header views are subtracted so the list position maps to a data index; with one header,
        // position 1 is item 0.
        NCAccountListModel model = getPageDataList().get(position - getPageListView().getHeaderViewsCount());
        // Status "0" opens the detail screen, passing the model and forwarding this screen's own
        // hx_info_model extra. Status "1" shows the reserved toast, and any other value is treated
        // as sold.
        if (model.getSell_status().equals("0")) {//可以出售
            Intent intent = new Intent(getPageContext(), NCAccountInfoActivity.class);
            intent.putExtra("model", model);
            intent.putExtra("hx_info_model", getIntent().getSerializableExtra("hx_info_model"));
            startActivity(intent);
        } else if (model.getSell_status().equals("1")) {//已被预约
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_account_reserve);
        } else {//已被销售
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hint_account_selled);
        }
    }
}
