/*
 * Shows the collected goods of the user whose id is stored in UserPrefs as a paged list, with a
 * swipe-out delete button on each row. BaseListActivity drives paging through requestData,
 * parseList and createAdapter, and the adapter created here is kept so removals can redraw it.
 * Tapping a row opens WJHGoodsDetailsActivity for that item. Deleting asks for confirmation, sends
 * the removal request and, on result code 100, drops the row from the shared data list, switching
 * to the no-data state once the list is empty.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

import merry.koreashopbuyer.adapter.UserGoodsCollectAdapter;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.UserGoodsCollectModel;

import com.zenvirix.ddm.api.CollectApi;
import com.zenvirix.ddm.model.ApiResult;

import retrofit2.Call;

/**
 * 描述：商品收藏列表
 */
public class UserGoodsCollectListActivity extends BaseListActivity<UserGoodsCollectModel> {

    /**
     * Set in createAdapter and reused by the delete handlers to redraw after a row is removed.
     */
    private UserGoodsCollectAdapter adapter;

    @Override
    protected void initTitle() {
        setPageTitle(R.string.goods_collect);
    }

    @Override
    public void initValues() {
        super.initValues();
        // The creator returns true for every position and adds the same single delete item: 90dp
        // wide, with a fixed RGB background.
        getListView().setMenuCreator(new SwipeMenuCreator() {
            @Override
            public boolean create(SwipeMenu menu,int position) {
                SwipeMenuItem item1 = new SwipeMenuItem(getPageContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item1.setWidth(DensityUtils.dip2px(getPageContext(), 90));
                item1.setTitle(R.string.del);
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
                return true;
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        getListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position,SwipeMenu menu,int index) {
                // Only the confirm button starts the delete. Both buttons dismiss the dialog, and
                // the menu position is passed to deleteCollect unchanged.
                DialogUtils.showConfirmDialog(getPageContext(),getString(R.string.common_sure_delete_hint),(dialog,view) -> {
                    dialog.dismiss();
                    deleteCollect(position);
                },(dialog,view) -> dialog.dismiss(), true);

                return false;
            }
        });
    }

    @Override
    protected void requestData(int page,Consumer<Call<String>> callback) {
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        // catalog_id comes from the launching Intent, so the list is limited to the catalog the
        // caller passed in.
        String catalog_id = getIntent().getStringExtra("catalog_id");
        CollectApi.getCollectGoodsList(user_id, catalog_id, page, callback);
    }

    @Override
    protected List<UserGoodsCollectModel> parseList(String result) {
        return ModelParser.parseResultList(UserGoodsCollectModel.class,result);
    }

    @Override
    protected BaseAdapter createAdapter(List<UserGoodsCollectModel> list) {
        adapter = new UserGoodsCollectAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // Positions count header views first. With one header and three items, position 0
        // refreshes, positions 1 to 3 map to items 0 to 2, and position 4 or higher is ignored by
        // the bounds check below.
        if(position < getListView().getHeaderViewsCount()){
            getListView().refresh();
        }else{
            if(position > getDataList().size() + getListView().getHeaderViewsCount() - 1){
                return;
            }
            Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
            // Both extras read the same item, found by subtracting the header count.
            intent.putExtra("id", getDataList().get(position - getListView().getHeaderViewsCount()).getGoods_id());
            intent.putExtra("dbIndex", getDataList().get(position - getListView().getHeaderViewsCount()).getDb_index());
            intent.putExtra("is_exclusive", false);
            startActivity(intent);
        }
    }

    /**
     * 取消收藏
     * @param position 数组下标
     */
    private void deleteCollect(int position) {
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        // position indexes getDataList() directly, and the response lambda captures the same value
        // for the later removal.
        String goods_id = getDataList().get(position).getGoods_id();
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.discollecting);
        CollectApi.deleteCollectGoods(
                user_id, goods_id,
                call -> onDisCollectStart(call),
                (call,result) -> onDisCollectResponse(position,call,result),
                (call,error) -> onDisCollectError(call,error)
        );
    }

    private void onDisCollectStart(Call call) throws Exception {
        // Registers the request with the base class under the key disCollectGoods.
        addRequestCallToMap("disCollectGoods",call);
    }

    private void onDisCollectResponse(int position,Call call,String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult disCollectObj = new ApiResult(response);
        // The dialog is closed and the server message is toasted for every response; only code 100
        // changes the list.
        MessageHelper.getInstance().showToast(getPageContext(),disCollectObj.message);
        if(100 == disCollectObj.code){
            getDataList().remove(position);
            // Removing the last item shows the no-data state instead of redrawing an empty
            // adapter.
            if(getDataList().size() > 0){
                adapter.notifyDataSetChanged();
            }else{
                changeLoadState(HHLoadState.NODATA);
            }
        }
    }

    private void onDisCollectError(Call call,Throwable t) throws Exception{
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is dismissed before the base class sees the message. For what 0, arg1 is the
        // result code and arg2 is the data index: 100 removes that row as above, -1 shows a
        // network error, and any other code shows a failure toast.
        MessageHelper.getInstance().dismissDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 0://取消收藏
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.discollect_success);
                        getDataList().remove(msg.arg2);
                        if (getDataList().size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            changeLoadState(HHLoadState.NODATA);
                        }
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.discollect_failed);
                        break;
                }
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // Thirty items are requested per page.
        return 30;
    }
}
