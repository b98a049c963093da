/*
 * Searches merchants by keyword and lists the matches. A tap on the search button runs
 * searchShops, which checks the keyword, shows a progress dialog and calls
 * MerchantApi.searchMerchantsByKeyword. The parsed results are kept in searchResults, which both
 * the network reply and the code-100 case of processHandlerMsg bind to a new ShopSearchAdapter.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.adapter.ShopSearchAdapter;
import merry.koreashopbuyer.model.WjhShopSearchModel;

/**
 * 商家搜索
 */
public class WJHShopSearchActivity extends BaseInitActivity implements View.OnClickListener {

    private ListView resultList;
    private List<WjhShopSearchModel> searchResults;
    private ShopSearchAdapter searchAdapter;
    private EditText keywordInput;
    private TextView searchButton;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_shop_search, null);
        keywordInput =(EditText)getViewByID(view,R.id.et_search_content);
        searchButton=(TextView)getViewByID(view,R.id.tv_search_sure);
        resultList = (ListView)getViewByID(view, R.id.lv_ass);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.shop_search);
        // The hint is set in code, after the view is inflated.
        keywordInput.setHint(R.string.input_search_business);
    }

    @Override
    public void initListeners() {
        searchButton.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog closes before any case is checked, so it is dismissed for every result.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.search_success);
                        // Binds whatever searchResults holds at this point; it must already have
                        // been filled by a search.
                        searchAdapter = new ShopSearchAdapter(getPageContext(), searchResults);
                        resultList.setAdapter(searchAdapter);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.search_failed);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_sure:
                searchShops();
                break;
        }
    }

    /**
     * 搜索商家列表
     */
    private void searchShops() {
        String keyword =keywordInput.getText().toString().trim();
        // The keyword is trimmed first, so whitespace-only input shows the hint and sends no
        // request.
        if (TextUtils.isEmpty(keyword)) {
            MessageHelper.getInstance().showToast(getPageContext(),R.string.hint_input_keywords);
            return;
        }
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.searching);
        // The first callback registers the call under "searchShopList"; failures go to
        // defaultFailureCallBack.
        MerchantApi.searchMerchantsByKeyword(keyword, call -> addRequestCallToMap("searchShopList", call), (call, body) -> {
            // The results are parsed and stored before the code is checked, so searchResults is
            // replaced by every reply, even a failed one.
            searchResults = ModelParser.parseModelListIfCode("code", "result", WjhShopSearchModel.class, body, true);
            MessageHelper.getInstance().dismissDialog();
            ApiResult apiResult = new ApiResult<>(body);
            // The server's message is shown for every reply. The list is rebound only on code 100,
            // so an earlier result list stays on screen otherwise.
            MessageHelper.getInstance().showToast(getPageContext(),apiResult.message);
            if (100 == apiResult.code) {
                searchAdapter = new ShopSearchAdapter(getPageContext(), searchResults);
                resultList.setAdapter(searchAdapter);
            }
        }, (call, e) -> defaultFailureCallBack(call));
    }
}
