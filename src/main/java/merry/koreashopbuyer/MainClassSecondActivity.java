/*
 * Shows a two-level walk through goods classes. The first load fills the list with the classes
 * under the class_id extra, and each row click loads that row's children and moves on to the next
 * step. The fields loading, topLevel and className carry the click's context into the asynchronous
 * response. That response then returns a result, opens the self-help page, opens the goods list,
 * or opens MainClassThirdActivity with the children. The fromPublishPurchase and is_self extras
 * choose the path, and results from the pages it starts are passed back so the chain closes
 * together.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.zenvirix.ddm.api.DataApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.MainClassListModel;

/**
 * 类功能说明： 展示分类的页面
 */
public class MainClassSecondActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * 加载的分类集合
     */
    private List<MainClassListModel> loadedClasses;
    /**
     * 大分类集合.
     */
    private List<MainClassListModel> secondClasses;
    private final int pageIndex = 0;
    /**
     * Set by a row click so that the next loadClasses call shows a progress dialog; the first page
     * load leaves it false and shows none.
     */
    private boolean loading = false;

    /**
     * True only until the first row click. While true, a response fills this list; after that, a
     * response is treated as the children of the clicked row.
     */
    private boolean topLevel = true;
    /**
     * 自助发布参数
     */
    private Map<String, String> params;

    /**
     * Read from the is_self extra. When true, the map extra must have been passed, because the
     * self-help branches write into params.
     */
    private boolean isSelf = false;

    /**
     * Name of the last clicked row, read by the response handler, since the callbacks capture only
     * the class ID.
     */
    private String className = "";


    @Override
    public void onPageLoad() {
        setPageTitle(R.string.main_goods_class);
        // topLevel is still true here, so this response fills the list instead of navigating.
        loadClasses(getIntent().getStringExtra("class_id"));
    }

    @Override
    public boolean initOnCreate() {
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(this, R.layout.activity_main_class_list, null);
        listView = (ListView) ViewFinder.findView(view, R.id.lv_main_class);
        return view;
    }

    @Override
    public void initValues() {
        // Unchecked cast of the map extra; getSerializableExtra gives null when the extra is
        // absent.
        params = (Map<String, String>) getIntent().getSerializableExtra("map");
        isSelf = getIntent().getBooleanExtra("is_self", false);
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Requests the children of classID and routes on the result: a null parse means failure, an
     * empty list means classID is a leaf, and a non-empty list means another level. For example,
     * clicking a childless row with is_self true fills params with third_class_id 0, an empty
     * third_class_name and mark 2, then opens SelfHelpUpActivity.
     */
    private void loadClasses(final String classID) {
        // Consumes the flag so that only a request started by a click shows the dialog.
        if (loading) {
            loading = false;
            MessageHelper.getInstance().showDialog(this, R.string.loadding);
        }
        // The first lambda registers the call under getClassList, the second handles the response
        // body and the third a request error.
        DataApi.getGoodsClassList(classID, (call) ->
                        addRequestCallToMap("getClassList", call),
                (call, data) -> {
                    // Dismissed on every outcome, even when no dialog was shown.
                    MessageHelper.getInstance().dismissDialog();
                    loadedClasses = ModelParser.parseModelListIfCode("code", "result", MainClassListModel.class, data, true);
                    // A null list is the failure case, kept apart from a valid empty list.
                    if (loadedClasses == null) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        if (loadedClasses.size() == 0) {
                            // An empty first level means there is nothing to browse.
                            if (topLevel) {
                                changeLoadState(HHLoadState.NODATA);
                            } else {
                                Intent intent = new Intent();
                                // In purchase-publishing mode the leaf class becomes this page's
                                // result and the page closes.
                                if(getIntent().getBooleanExtra("fromPublishPurchase",false)){
                                    intent.putExtra("id",classID);
                                    intent.putExtra("name",className);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }else {
                                    if (isSelf) {
                                        // No third level exists, so the third class is sent as
                                        // empty with ID 0 and mark 2. Request code 3 lets
                                        // onActivityResult close this page when the self-help page
                                        // succeeds.
                                        params.put("third_class_name", "");
                                        params.put("third_class_id", "0");
                                        params.put("second_class_id", classID);
                                        params.put("second_class_name", className);
                                        params.put("mark", "2");
                                        intent.putExtra("map", (Serializable) params);
                                        intent.setClass(getPageContext(), SelfHelpUpActivity.class);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        intent.setClass(getPageContext(), MainGoodsListActivity.class);
                                        intent.putExtra("id", classID);
                                        intent.putExtra("mark", 0);
                                        startActivity(intent);
                                    }
                                }

                            }
                        } else {
                            // The first level is copied into secondClasses, which onItemClick
                            // indexes by row position.
                            if (topLevel) {
                                secondClasses = new ArrayList<>();
                                secondClasses.addAll(loadedClasses);
                                changeLoadState(HHLoadState.SUCCESS);
                                listView.setAdapter(new SelfHelpAdapter(this, secondClasses, -1));
                            } else {
                                // The children go into their own list so secondClasses keeps
                                // matching the rows the adapter still shows.
                                List<MainClassListModel> childClasses = new ArrayList<>(loadedClasses);
                                Intent intent = new Intent(getPageContext(), MainClassThirdActivity.class);
                                intent.putExtra("list", (Serializable) childClasses);
                                // Request code 0 makes onActivityResult forward the id and name
                                // chosen on the third page as this page's result.
                                if(getIntent().getBooleanExtra("fromPublishPurchase",false)){
                                    intent.putExtra("fromPublishPurchase",true);
                                    startActivityForResult(intent,0);
                                }else {
                                    // Records the clicked class as the second class with mark 3;
                                    // the third page then adds the third class to the same map.
                                    if (isSelf) {
                                        params.put("second_class_id", classID);
                                        params.put("second_class_name", className);
                                        params.put("mark", "3");
                                        intent.putExtra("map", (Serializable) params);
                                        intent.putExtra("is_self", true);
                                        startActivityForResult(intent, 3);
                                    } else {
                                        startActivity(intent);
                                    }
                                }

                            }
                        }
                    }
                },
                (call, error) -> {
                    MessageHelper.getInstance().dismissDialog();
                    changeLoadState(HHLoadState.FAILED);
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both flags must be set before loadClasses, so that it shows the dialog and its response
        // takes the child path.
        loading = true;
        topLevel = false;
        // secondClasses still holds the rows the adapter shows, so position maps to the clicked
        // class.
        className = secondClasses.get(position).getGoods_class_name();
        loadClasses(secondClasses.get(position).getGoods_class_id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, leaving this page open for another choice.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                // Request 0 comes from the third-level page in purchase-publishing mode; its id
                // and name are passed on unchanged.
                case 0:
                    setResult(RESULT_OK,data);
                    finish();
                    break;
                // Request 3 comes from the self-help chain; success closes this page too, without
                // data.
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;

                    default:
                        break;
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                if (loadedClasses == null) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    if (loadedClasses.size() == 0) {
                        if (topLevel) {
                            changeLoadState(HHLoadState.NODATA);
                        } else {
                            Intent intent = new Intent();
                            if(getIntent().getBooleanExtra("fromPublishPurchase",false)){
                                // The string concatenation turns msg.obj into text; a null obj
                                // becomes the text null.
                                intent.putExtra("id",""+msg.obj);
                                intent.putExtra("name",className);
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                if (isSelf) {
                                    params.put("third_class_name", "");
                                    params.put("third_class_id", "0");
                                    params.put("second_class_id", ("" + msg.obj));
                                    params.put("second_class_name", className);
                                    params.put("mark", "2");
                                    intent.putExtra("map", (Serializable) params);
                                    intent.setClass(getPageContext(), SelfHelpUpActivity.class);
                                    startActivityForResult(intent, 3);
                                } else {
                                    intent.setClass(getPageContext(), MainGoodsListActivity.class);
                                    intent.putExtra("id", (String) msg.obj);
                                    intent.putExtra("mark", 0);
                                    startActivity(intent);
                                }
                            }

                        }
                    } else {
                        if (topLevel) {
                            secondClasses = new ArrayList<>();
                            secondClasses.addAll(loadedClasses);
                            changeLoadState(HHLoadState.SUCCESS);
                            listView.setAdapter(new SelfHelpAdapter(this, secondClasses, -1));
                        } else {
                            secondClasses = new ArrayList<>();
                            secondClasses.addAll(loadedClasses);
                            Intent intent = new Intent(getPageContext(), MainClassThirdActivity.class);
                            intent.putExtra("list", (Serializable) secondClasses);
                            if(getIntent().getBooleanExtra("fromPublishPurchase",false)){
                                intent.putExtra("fromPublishPurchase",true);
                                startActivityForResult(intent, 0);
                            }else {
                                if (isSelf) {
                                    params.put("second_class_id", ("" + msg.obj));
                                    params.put("second_class_name", className);
                                    params.put("mark", "3");
                                    intent.putExtra("map", (Serializable) params);
                                    intent.putExtra("is_self", true);
                                    startActivityForResult(intent, 3);
                                } else {
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
