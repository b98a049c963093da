/*
 * Pages through either the daily-new goods list or the south door refresh list, chosen by the
 * intent's type extra. initTitle reads type, which defaults to 0, and sets the matching title.
 * BaseListActivity then calls requestData for each page, parseList to turn a reply into models,
 * and createAdapter to show them, at ten items per page. requestData depends on the type that
 * initTitle stores.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.hhsoftlib.util.LogUtils;

import java.util.List;

import merry.koreashopbuyer.adapter.DailyNewListAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.WjhDailyNewListModel;

import retrofit2.Call;

/**
 * 每日上新/南大门刷新
 */
public class WjhDailyNewListActivity extends BaseListActivity<WjhDailyNewListModel> {
    private int type;

    /**
     * Row taps do nothing on this page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    @Override
    protected void initTitle() {
        // Any non-zero type, such as 1 or 2, selects the south door list.
        type = getIntent().getIntExtra("type", 0);
        setPageTitle(type == 0 ? R.string.daily_new : R.string.msf_south_big_door);
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> rc) {
        if (type == 0) {// 每日上新
            // The base class's call consumer is passed straight to the goods API.
            GoodsApi.getDateList(pageIndex, rc);
        } else {// 南大门刷新
            // For the south door list the call is handed to rc, while the success and failure
            // callbacks here only log the response body or the error message.
            HttpApi.getSouthDoorList(pageIndex,
                    new Consumer() {
                        @Override
                        public void accept(Object call) throws Exception {
                            rc.accept((Call<String>) call);
                        }
                    },
                    new BiConsumer() {
                        @Override
                        public void accept(Object call, Object result) throws Exception {
                            String response = (String) result;
                            LogUtils.log("response", "" + response);
                        }
                    },
                    new BiConsumer() {
                        @Override
                        public void accept(Object call, Object result) throws Exception {
                            Throwable error = (Throwable) result;
                            LogUtils.log("response", error.getMessage());
                        }
                    });

        }
    }

    @Override
    protected List<WjhDailyNewListModel> parseList(String jsonString) {
        return ModelParser.parseModelListIfCode("code", "result", WjhDailyNewListModel.class, jsonString, true);
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected BaseAdapter createAdapter(List<WjhDailyNewListModel> list) {
        return new DailyNewListAdapter(getPageContext(), list);
    }
}
