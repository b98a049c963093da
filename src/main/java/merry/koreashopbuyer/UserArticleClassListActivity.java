/*
 * Lets the user drill down through article classes, level by level, and returns the chosen leaf
 * class's id and name to the caller. layer is the current depth, and the parsed list for depths 0,
 * 1 and 2 is kept in topLevel, secondLevel and thirdLevel. The adapter always shows displayed,
 * which is cleared and refilled for whichever level is current. Tapping an item with children
 * raises layer, records parentId and sets the LOADING state, after which loadClasses fetches that
 * parent's children. The back button steps down a level using the cached list, or finishes once it
 * reaches the starting depth given by "layerId".
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.ArticleApi;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.ArticleClassAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.UserArticleClassListModel;

import retrofit2.Call;

/**
 * 文章分类
 */
public class UserArticleClassListActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /* 分级 */
    private int layer = 0;
    /**
     * Cached results for each level, so going back shows them again without a new request.
     */
    private List<UserArticleClassListModel> topLevel;
    private List<UserArticleClassListModel> secondLevel;
    private List<UserArticleClassListModel> thirdLevel;
    /* 显示 */
    private List<UserArticleClassListModel> displayed;

    /* 父id */
    private String parentId = "";

    private ListView listView;
    /**
     * Created on the first successful load around displayed. Every later change refills that same
     * list and notifies the adapter.
     */
    private ArticleClassAdapter adapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.article_class);
        return false;
    }

    @Override
    public void onPageLoad() {
        loadClasses();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.view_common_listview, null);
        listView = (ListView) getViewByID(view, R.id.lv_common);
        return view;
    }

    @Override
    public void initValues() {
        // Created once here. The adapter keeps this same list instance for the rest of the page's
        // life.
        displayed = new ArrayList<>();

        HHTopViewManagerImp topManager = getTopManager().getTopViewManager();
        // The back click is routed to onClick only when the top bar is a DefaultTopView.
        if (topManager instanceof DefaultTopView) {
            ((DefaultTopView) topManager).getBackView().setOnClickListener(this);
        }
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the string "1" in is_has_child counts as having children. Any other value makes the
        // item a leaf.
        if ("1".equals(displayed.get(position).getIs_has_child())) {
            /* 有下级分类 */

            // 升级
            layer++;
            // 记录父id
            parentId = displayed.get(position).getArticle_class_id();

            // The raised layer and the new parentId are what the next loadClasses sends with the
            // request and uses to decide which slot to fill.
            changeLoadState(HHLoadState.LOADING);
        } else {
            /* 无下级分类 */
            Intent intent = new Intent();
            // A leaf tap ends the page, returning the class id and name under "article_class_id"
            // and "article_class_name".
            intent.putExtra("article_class_id", displayed.get(position).getArticle_class_id());
            intent.putExtra("article_class_name", displayed.get(position).getArticle_class_name());
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hh_tv_top_back) {
            // "layerId" (default 0) is the depth this page started from. Pressing back at that
            // depth closes the page instead of going up a level.
            if (layer == getIntent().getIntExtra("layerId", 0)) {
                finish();
                return;
            }

            // The cached list is shown without a request, so the state is set to SUCCESS directly,
            // for example after a child load that failed.
            changeLoadState(HHLoadState.SUCCESS);

            displayed.clear();
            // 降级
            layer--;
            // After the decrement, 0 restores topLevel and 1 restores secondLevel. Any other value
            // leaves displayed empty.
            switch (layer) {
                case 0:
                    displayed.addAll(topLevel);
                    break;
                case 1:
                    displayed.addAll(secondLevel);
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 加载分类
    private void loadClasses() {
        // A reply that comes after back has left its level, or after another parent was opened,
        // is dropped.
        final int requestLayer = layer;
        final String requestParentId = parentId;
        // parentId is "" at the top level and the tapped class id deeper down.
        ArticleApi.getNewArticleClassList(parentId, this::registerLoadCall, (call, response) -> {
            // Example: a request sent at layer 1 for parent "5" arrives after back has returned to
            // layer 0, so 1 != 0 and the reply is ignored.
            if (requestLayer == layer && requestParentId.equals(parentId)) {
                onLoadResponse(call, response);
            }
        }, (call, throwable) -> {
            if (requestLayer == layer && requestParentId.equals(parentId)) {
                onLoadFailure(call, throwable);
            }
        });
    }

    private void registerLoadCall(Call call) throws Exception {
        // The Call is registered in the base class map under "getAreaList".
        addRequestCallToMap("getAreaList", call);
    }

    private void onLoadResponse(Call call, String response) throws Exception {
        int code = ResponseParser.getResponseCode(response);
        if (100 == code) {
            // The parsed list is stored in the slot for the current layer, so back can restore it.
            // A layer above 2 stores nothing, and displayed keeps its old rows.
            switch (layer) {
                case 0:
                    topLevel = ModelParser.parseModelListIfCode("code", "result",
                        UserArticleClassListModel.class, response, true);
                    // 设置状态
                    changeLoadState(HHLoadState.SUCCESS);

                    displayed.clear();
                    displayed.addAll(topLevel);
                    break;
                case 1:
                    secondLevel = ModelParser.parseModelListIfCode("code", "result",
                        UserArticleClassListModel.class, response, true);
                    // 设置状态
                    changeLoadState(HHLoadState.SUCCESS);

                    displayed.clear();
                    displayed.addAll(secondLevel);
                    break;
                case 2:
                    thirdLevel = ModelParser.parseModelListIfCode("code", "result",
                        UserArticleClassListModel.class, response, true);
                    // 设置状态
                    changeLoadState(HHLoadState.SUCCESS);

                    displayed.clear();
                    displayed.addAll(thirdLevel);
                    break;
            }

            // The first success builds the adapter. The return skips notify, because setAdapter
            // already draws the list.
            if (adapter == null) {
                adapter = new ArticleClassAdapter(getPageContext(), displayed);
                listView.setAdapter(adapter);
                return;
            }

            adapter.notifyDataSetChanged();
        } else if (101 == code) {
            changeLoadState(HHLoadState.NODATA);
        } else {
            changeLoadState(HHLoadState.FAILED);
        }
    }

    private void onLoadFailure(Call call, Throwable throwable) throws Exception {
        changeLoadState(HHLoadState.FAILED);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // 加载分类
            case 0:
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        // 设置状态
                        changeLoadState(HHLoadState.SUCCESS);

                        displayed.clear();
                        switch (layer) {
                            case 0:
                                displayed.addAll(topLevel);
                                break;
                            case 1:
                                displayed.addAll(secondLevel);
                                break;
                            case 2:
                                displayed.addAll(thirdLevel);
                                break;
                        }
                        if (adapter == null) {
                            adapter = new ArticleClassAdapter(getPageContext(), displayed);
                            listView.setAdapter(adapter);
                            return;
                        }

                        adapter.notifyDataSetChanged();
                        break;

                    default:
                        // 设置状态
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

}
