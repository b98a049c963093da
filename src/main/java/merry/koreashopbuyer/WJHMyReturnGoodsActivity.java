package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.OrderApi;

import java.util.List;

import merry.koreashopbuyer.adapter.ReturnGoodsAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WJHMyReturnGoodsModel;

import retrofit2.Call;

/**
 * Paged list of the current user's return requests. The base list page drives paging through
 * requestData and parseList.
 */
public class WJHMyReturnGoodsActivity extends BaseListActivity<WJHMyReturnGoodsModel>{

    @Override
    protected void initTitle() {
        setPageTitle(R.string.my_return);
    }

    @Override
    protected void requestData(int currentPage, Consumer<Call<String>> requestCallBack) {
        // Sends the page number the base class asks for with the stored user id, and passes the
        // base page's Consumer to the API unchanged.
        OrderApi.getUserReturnGoods(currentPage,UserPrefs.getUserId(getPageContext()),requestCallBack);
    }

    @Override
    protected List<WJHMyReturnGoodsModel> parseList(String json) {
        // parseResultList turns the reply JSON into WJHMyReturnGoodsModel items, which the base
        // page hands to createAdapter.
        return ModelParser.parseResultList(WJHMyReturnGoodsModel.class, json);
    }

    @Override
    protected BaseAdapter createAdapter(List<WJHMyReturnGoodsModel> list) {
        return new ReturnGoodsAdapter(getPageContext(),list);
    }


    /**
     * Tapping an item does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

    }

    @Override
    protected int getPageSize() {
        // Tells the base list page to expect 30 items per page.
        return 30;
    }
}
