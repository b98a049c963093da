/*
 * Shows the first-level goods classes for the class id given in the intent, loaded through DataApi
 * when the page loads. A tap opens MainClassSecondActivity for the chosen class. In self mode the
 * tap also forwards the extras map with the chosen class name and waits for a result with request
 * code 3. A RESULT_OK from that screen closes this one with RESULT_OK too, so the result passes
 * back along the chain.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.DataApi;
import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.MainClassListModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 商品分类一级分类列表页
 * 
 */
public class MainClassFirstActivity extends BaseLoadActivity implements OnItemClickListener {
    /**
     * Map read from the "map" extra and used only in self mode. There it gains first_class_name
     * and is forwarded, so a self-mode caller must supply it.
     */
    private Map<String, String> extras;
    private boolean isSelf=false;

    private ListView classListView;

    /**
     * Stays null until the list loads. onItemClick indexes it by the tapped row, which matches the
     * adapter built from the same list.
     */
    private List<MainClassListModel> classModels;

    @Override
    public View initView() {
        View view = View.inflate(this, R.layout.activity_main_class_list, null);
        classListView = (ListView) ViewFinder.findView(view, R.id.lv_main_class);
        return view;
    }

    @Override
    public void initValues() {
        extras = (Map<String, String>) getIntent().getSerializableExtra("map");
        isSelf = getIntent().getBooleanExtra("is_self", false);
    }

    @Override
    public void initListeners() {
        classListView.setOnItemClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the self-mode launch. Passing RESULT_OK back and finishing unwinds
        // this screen along with the second-level one.
        if (requestCode==3&&resultCode==RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPageLoad() {
        setPageTitle(R.string.main_goods_class);
        loadClassList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MainClassFirstActivity.this, MainClassSecondActivity.class);
        if (isSelf) {
            // The name is overwritten on each tap, so the map always carries the class picked
            // last.
            extras.put("first_class_name", classModels.get(position).getGoods_class_name());
            intent.putExtra("map", (Serializable) extras);
            intent.putExtra("is_self", true);
            intent.putExtra("class_id", classModels.get(position).getGoods_class_id());
            startActivityForResult(intent, 3);
        }else {
            intent.putExtra("class_id", classModels.get(position).getGoods_class_id());
            startActivity(intent);
        }
    }

    // 获取一级列表
    private void loadClassList() {
        MainClassFirstActivity activity = this;
        DataApi.getGoodsClassList(getIntent().getStringExtra("class_id"), call -> activity.registerClassListCall(call), (call, result) -> activity.onClassListResult(call, result), (call, throwable) -> activity.onClassListFailure(call, throwable));
    }

    private void registerClassListCall(Call call) throws Exception{
        addRequestCallToMap("getClassList", call);
    }

    private void onClassListResult(Call call, String result) throws Exception{
        // A null list is treated as a failed load, an empty list shows the no-data state, and
        // anything else fills the list view.
        List<MainClassListModel> list = ModelParser.parseModelListIfCode("code", "result", MainClassListModel.class, result, true);
        classModels = list;
        if (list == null) {
            changeLoadState(HHLoadState.FAILED);
        } else if (list.size() == 0) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.SUCCESS);
            classListView.setAdapter(new SelfHelpAdapter(this, classModels, -1));
        }
    }

    private void onClassListFailure(Call call, Throwable t) throws Exception{
        changeLoadState(HHLoadState.FAILED);
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // Case 0 repeats the same three-way state choice as onClassListResult, using the stored
        // classModels.
        switch (msg.what) {
            case 0:
                if (classModels == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else if (classModels.size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.SUCCESS);
                    classListView.setAdapter(new SelfHelpAdapter(this, classModels, -1));
                }
        }
    }

    @Override
    public boolean initOnCreate() {
        return false;
    }
}
