/*
 * Shows the merchants for the building and floor ids passed in the launching intent, and returns
 * the one the user picks. The base load activity calls onPageLoad, which sends the keyword query.
 * The request call is registered with the base class under a key. The JSON reply is parsed into
 * businessList, and the load state becomes failed, empty or success, with an adapter attached only
 * for a non-empty list. Tapping a row returns that merchant's id and name as an OK result and
 * closes the page.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.MerchantApi;

import java.util.List;

import merry.koreashopbuyer.adapter.BusinessListAdapter;
import merry.koreashopbuyer.model.WjhBusinessListModel;

import retrofit2.Call;

/**
 * 商家列表
 */
public class WjhBusinessListActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private List<WjhBusinessListModel> businessList;
    private BusinessListAdapter adapter;
    /**
     * Sent as the keyword filter; it starts empty and nothing in this class changes it, so every
     * query sends an empty keyword.
     */
    private String searchKey = "";

    @Override
    public void onPageLoad() {
        loadBusinessList();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.business_list);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_size, null);
        listView = (ListView) getViewByID(view, R.id.lv_wjh_cs);
        return view;
    }

    @Override
    public void initValues() {

    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent();
        // businessList is the same list the adapter shows, and no header rows are added, so
        // position indexes the tapped merchant directly.
        intent.putExtra("merchantId", businessList.get(position).getMerchant_id());
        intent.putExtra("merchantName", businessList.get(position).getMerchant_name());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载数据
     */
    private void loadBusinessList() {
        // buildId and layerId are read from the launching intent on each load; a missing extra is
        // sent as null.
        MerchantApi.getMerchantListByKeywords(getIntent().getStringExtra("buildId"), getIntent().getStringExtra("layerId"), searchKey,
                call -> addBusinessListRequest(call),
                (call, s) -> showBusinessList(call, s),
                (call, e) -> showLoadError(call, e));
    }

    private void addBusinessListRequest(Call call) throws Exception {
        addRequestCallToMap("getBusinessList", call);
    }

    private void showBusinessList(Call call, String s) throws Exception {
        // A null result is shown as a failure and an empty list as no data; only a non-empty list
        // gets a new adapter.
        businessList = ModelParser.parseModelListIfCode("code", "result", WjhBusinessListModel.class, s, true);
        if (businessList == null) {
            changeLoadState(HHLoadState.FAILED);
        } else if (businessList.size() == 0) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            adapter = new BusinessListAdapter(getPageContext(), businessList);
            listView.setAdapter(adapter);
        }
    }

    private void showLoadError(Call call, Throwable e) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Handler path: arg1 -1 marks failure, 100 rebuilds the adapter from the current
        // businessList, and any other value shows no data.
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case -1:// 网络错误
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:// 服务器返回状态100,查询成功
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new BusinessListAdapter(getPageContext(), businessList);
                        listView.setAdapter(adapter);
                        break;
                    default:// 其他值
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
}
