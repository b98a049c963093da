/*
 * Fetches the building list from MerchantApi, shows it in a ListView and returns the tapped
 * building to the caller. The list is requested when the page loads. The response handler sets the
 * load state and builds the adapter, and a tap sends the building name and id back in a RESULT_OK
 * intent, then closes the screen.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.MerchantApi;

import java.util.List;

import merry.koreashopbuyer.adapter.BuildingNameAdapter;
import merry.koreashopbuyer.model.WjhBuildingNameListModel;

import retrofit2.Call;

/**
 * 楼盘名称展示类
 */
public class WjhBuildingNameListActivity extends BaseLoadActivity implements OnItemClickListener {
    private ListView listView;

    /**
     * Filled by onBuildingNamesResponse; onItemClick indexes it with the tapped position.
     */
    private List<WjhBuildingNameListModel> buildingNames;
    private BuildingNameAdapter adapter;

    @Override
    public void onPageLoad() {
        loadBuildingNames();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.building_name_list);
        // Returns false without setting a load state; the state is set once the building list
        // reply arrives.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller reads the result extras buildName and buildId.
        intent.putExtra("buildName", buildingNames.get(position).getBuilding_name());
        intent.putExtra("buildId", buildingNames.get(position).getBuilding_id());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载楼盘信息
     */
    private void loadBuildingNames() {
        // The request is registered as getBuildingNameList; a transport failure shows the failed
        // state.
        MerchantApi.getBuildingList(call -> addBuildingNamesCall(call), (call, response) -> onBuildingNamesResponse(call, response),
                (call, throwable) -> onBuildingNamesFailure(call, throwable));
    }

    private void addBuildingNamesCall(Call call) throws Exception {
        addRequestCallToMap("getBuildingNameList", call);
    }

    private void onBuildingNamesResponse(Call call, String response) throws Exception {
        // A null result is treated as a failure and an empty list as no data; only a non-empty
        // list builds the adapter.
        buildingNames = ModelParser.parseModelListIfCode("code", "result", WjhBuildingNameListModel.class, response, true);

        if (buildingNames == null)
            changeLoadState(HHLoadState.FAILED);
        else if (buildingNames.size() == 0)
            changeLoadState(HHLoadState.NODATA);
        else {
            changeLoadState(HHLoadState.SUCCESS);
            adapter = new BuildingNameAdapter(getPageContext(), buildingNames);
            listView.setAdapter(adapter);
        }
    }

    private void onBuildingNamesFailure(Call call, Throwable t) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Only what 0 is handled: arg1 -1 means failed, 100 shows the list, and any other value
        // means no data.
        if (msg.what == 0) {
            switch (msg.arg1) {
                case -1:
                    changeLoadState(HHLoadState.FAILED);
                    break;
                case 100:
                    changeLoadState(HHLoadState.SUCCESS);
                    // Builds the adapter from buildingNames, so that list must already be filled.
                    adapter = new BuildingNameAdapter(getPageContext(), buildingNames);
                    listView.setAdapter(adapter);
                    break;
                default:
                    changeLoadState(HHLoadState.NODATA);
                    break;
            }
        }
    }
}
