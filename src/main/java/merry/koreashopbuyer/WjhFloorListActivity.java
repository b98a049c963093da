/*
 * Loads the floor list once when the page loads, shows it in a list, and returns the tapped floor
 * to the caller. The reply is parsed into the floors field, and the page state becomes FAILED for
 * a null list or a request error, NODATA for an empty list, and SUCCESS otherwise, with a new
 * FloorListAdapter built over the list. A tap returns "layerName" and "layerId" with RESULT_OK and
 * finishes the activity. processHandlerMsg is a second path that sets the state from a code in
 * arg1 and builds the adapter from the same field.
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

import merry.koreashopbuyer.adapter.FloorListAdapter;
import merry.koreashopbuyer.model.WjhFloorListModel;

import retrofit2.Call;

/**
 * 楼层列表
 */
public class WjhFloorListActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private FloorListAdapter adapter;
    private List<WjhFloorListModel> floors;

    @Override
    public void onPageLoad() {
        // Called by BaseLoadActivity to start loading; the result arrives asynchronously in
        // onFloorListLoaded or onFloorListError.
        loadFloors();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.layer_list);
        return false;
    }

    @Override
    public View initView() {
        // Reuses the size-picker layout and its list view for this list.
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_choose_size, null);
        listView = (ListView) getViewByID(view, R.id.lv_wjh_cs);
        return view;
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initValues() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // Code 100 builds the adapter from the current floors field, so that field must
                // already hold the list; -1 and every other code mark the page failed.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        adapter = new FloorListAdapter(getPageContext(), floors);
                        listView.setAdapter(adapter);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // No header view is added to this list, so the clicked position indexes floors directly.
        intent.putExtra("layerName", floors.get(position).getLayer_name());
        intent.putExtra("layerId", floors.get(position).getLayer_id());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取楼层列表
     */
    private void loadFloors() {
        MerchantApi.getLayerList(
                call -> trackFloorCall(call),
                (call, response) -> onFloorListLoaded(call, response),
                (call, e) -> onFloorListError(call, e));
    }

    /**
     * 记录获取楼层列表的请求对象
     *
     * @param call 获取楼层列表的请求对象
     */
    private void trackFloorCall(Call call) throws Exception {
        // Registered with the base class under the key "getFloorList".
        addRequestCallToMap("getFloorList", call);
    }

    /**
     * 处理获取楼层列表的返回结果
     *
     * @param call 获取楼层列表的请求对象
     * @param map 获取楼层列表的返回结果
     */
    private void onFloorListLoaded(Call call, String map) throws Exception {
        // A null result is treated as a failed load, and an empty list as no data.
        floors = ModelParser.parseModelListIfCode("code", "result", WjhFloorListModel.class, map, true);
        if (floors == null) {
            changeLoadState(HHLoadState.FAILED);
        } else if (floors.size() == 0) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            adapter = new FloorListAdapter(getPageContext(), floors);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 获取楼层列表失败
     *
     * @param call 获取楼层的请求对象
     * @param e 错误信息
     */
    private void onFloorListError(Call call, Throwable e) throws Exception {
        // Any request error shows the failed state.
        changeLoadState(HHLoadState.FAILED);
    }
}
