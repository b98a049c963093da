/*
 * Loads all goods categories in one request, with no paging, and shows them in a plain list.
 * onPageLoad starts a thread that parses the response into the list field and posts the result
 * code. processHandlerMsg maps the code to a load state, and on code 100 builds the adapter from
 * that list.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.WjhMainGoodsClassifyListAdapter;
import merry.koreashopbuyer.data.BasicDataManager;
import merry.koreashopbuyer.data.JsonParse;
import merry.koreashopbuyer.model.WjhMainGoodsClassifyListModel;

/**
 * 功能：主商品分类详细
 */
public class WjhMainGoodsClassifyListActivity extends BaseLoadActivity{

    private ListView listView;
    /**
     * Written on the worker thread before the message is sent, and read in the handler only after
     * that message arrives.
     */
    private List<WjhMainGoodsClassifyListModel> list;
    private WjhMainGoodsClassifyListAdapter adapter;

    private static final int GET_ALL_CLASSIFY=0;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.msf_goods_classify);
        return false;
    }

    @Override
    public void onPageLoad() {
        getGoodsClassAllList();
    }

    @Override
    public View initView() {
        View view= View.inflate(getPageContext(), R.layout.view_common_listview,null);
        listView=(ListView) getViewByID(view,R.id.lv_common);
        return view;
    }

    @Override
    public void initValues() {
        // A divider height of 0 draws no line between rows.
        listView.setDividerHeight(0);
    }

    @Override
    public void initListeners() {

    }

    private void getGoodsClassAllList(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result =BasicDataManager.getGoodsClassAllList();
                // The list is parsed before the code is read; the code then decides whether the
                // list is shown.
                list= ModelParser.parseModelListIfCode("code","result",
                        WjhMainGoodsClassifyListModel.class,result,true);
                int code=JsonParse.getResponceCode(result);
                Message msg=getNewHandlerMessage();
                msg.what=GET_ALL_CLASSIFY;
                msg.arg1=code;
                sendHandlerMessage(msg);
            }
        }).start();
    }



    @Override
    public void processHandlerMsg(Message msg) {

        MessageHelper.getInstance().dismissDialog();
        switch (msg.what){
            case GET_ALL_CLASSIFY:
                switch (msg.arg1){
                    case -1:
                        // -1 gives FAILED, 100 gives SUCCESS, and any other code gives NODATA
                        // without using the list.
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // Each successful load builds a new adapter around the freshly parsed
                        // list.
                        adapter=new WjhMainGoodsClassifyListAdapter(getPageContext(),list);
                        listView.setAdapter(adapter);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
}
