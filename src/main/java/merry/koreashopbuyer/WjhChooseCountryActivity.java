/*
 * Loads a region list from the user API and returns the country the user picks. onPageLoad
 * requests regions with the argument "0" and registers the call under a key. The reply is parsed
 * into countryList, and the load state becomes failed, empty or success, with an adapter attached
 * only for a non-empty list. A row tap sends that region's name and id back as countryName and
 * countryId with RESULT_OK and finishes the page.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.UserApi;

import java.util.List;

import merry.koreashopbuyer.adapter.WJHRegionListAdapter;
import merry.koreashopbuyer.model.WJHRegionModel;

import retrofit2.Call;

/**
 * 选择国家
 */
public class WjhChooseCountryActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private WJHRegionListAdapter adapter;
    private List<WJHRegionModel> countryList;

    @Override
    public void onPageLoad() {
        loadCountries();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.wjh_choose_country);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_third_address, null);
        listView = (ListView) ViewFinder.findView(view, R.id.lv_cta);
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
        // The adapter wraps this same countryList and no header rows are added, so position
        // indexes the tapped region directly.
        Intent intent = new Intent();
        intent.putExtra("countryName", countryList.get(position).getRegionName());
        intent.putExtra("countryId", countryList.get(position).getRegionID());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadCountries() {
        UserApi.getRegionList("0", call -> addCountryRequest(call),
                (call, s) -> showCountries(call, s),
                (call, e) -> showCountryError(call, e));
    }

    private void addCountryRequest(Call call) throws Exception {
        // The call is stored with the base activity under the "getAddress" key.
        addRequestCallToMap("getAddress", call);
    }

    private void showCountries(Call call, String s) throws Exception {
        // Null is treated as a failure and an empty list as no data; the adapter is built only for
        // a non-empty list.
        countryList = ModelParser.parseModelListIfCode("code", "result", WJHRegionModel.class, s, true);
        if (countryList == null) {
            changeLoadState(HHLoadState.FAILED);
        } else if (countryList.size() == 0) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            adapter = new WJHRegionListAdapter(getPageContext(), countryList);
            listView.setAdapter(adapter);
        }
    }

    private void showCountryError(Call call, Throwable e) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Mirrors showCountries for handler messages: 100 rebuilds the adapter from the current
        // countryList, -1 marks failure, and any other code shows no data.
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case -1:// 网络错误
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:// 服务器返回状态100,查询成功
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new WJHRegionListAdapter(getPageContext(), countryList);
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
