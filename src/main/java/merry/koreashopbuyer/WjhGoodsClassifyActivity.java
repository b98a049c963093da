/*
 * Lets the user choose a goods category in two steps and hands the final choice back to whoever
 * started this activity. The first-level classes are loaded once on page load; a null result or a
 * request error gives FAILED, an empty list NODATA, and otherwise SUCCESS with a SelfHelpAdapter.
 * Tapping a class opens MainClassSecondActivity with request code 1, passing its class id and a
 * fromPublishPurchase flag. When that activity returns RESULT_OK, its data is passed on unchanged
 * as this activity's result and this activity finishes.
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
import com.zenvirix.ddm.api.DataApi;

import java.util.List;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.MainClassListModel;

import retrofit2.Call;

/**
 * 选择商品类型
 */
public class WjhGoodsClassifyActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<MainClassListModel> classes;

    @Override
    public void onPageLoad() {
        loadClassify();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.main_goods_class);
        return false;
    }

    @Override
    public View initView() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from request code 1 is passed on; a cancelled second step
        // leaves the user on this list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The second-level activity's Intent is returned as is, so the caller receives that
            // activity's extras.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag tells the second-level activity it was opened from this chooser; request code 1
        // ties its result to onActivityResult above.
        Intent intent = new Intent(getPageContext(), MainClassSecondActivity.class);
        intent.putExtra("class_id", classes.get(position).getGoods_class_id());
        intent.putExtra("fromPublishPurchase", true);
        startActivityForResult(intent, 1);
    }

    /**
     * 获取商品分类
     */
    private void loadClassify() {
        DataApi.getGoodsClassList("0",
                call -> trackClassifyCall(call),
                (call, response) -> onClassifyLoaded(call, response),
                (call, e) -> onClassifyError(call, e));
    }

    /**
     * 记录获取商品分类的请求对象
     *
     * @param call 获取商品分类的请求对象
     */
    private void trackClassifyCall(Call call) throws Exception {
        addRequestCallToMap("getGoodsClassify", call);
    }

    /**
     * 处理获取商品分类的返回结果
     *
     * @param call 获取商品分类的请求对象
     * @param json 获取商品分类的返回结果
     */
    private void onClassifyLoaded(Call call, String json) throws Exception {
        // A null result counts as a failed load and an empty list as no data.
        classes = ModelParser.parseModelListIfCode("code", "result", MainClassListModel.class, json, true);
        if (classes == null) {
            changeLoadState(HHLoadState.FAILED);
        } else if (classes.size() == 0) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            listView.setAdapter(new SelfHelpAdapter(getPageContext(), classes, -1));
        }
    }

    /**
     * 获取商品分类失败
     *
     * @param call 获取商品分类的请求对象
     * @param e 错误信息
     */
    private void onClassifyError(Call call, Throwable e) throws Exception {
        // Any request error shows the failed state.
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // Here a code other than -1 or 100 gives NODATA, whereas the floor list in this
                // document marks the same case FAILED.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        listView.setAdapter(new SelfHelpAdapter(getPageContext(), classes, -1));
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
}
