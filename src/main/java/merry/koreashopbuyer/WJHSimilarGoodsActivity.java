/*
 * Loads goods similar to a merchant's and shows them as a two-column grid of cards. onPageLoad
 * calls getGoodsList with the user id and the intent's "merchant_id" extra. The reply is parsed
 * into goodsList, which sets the load state and, when non-empty, wraps a MainGoodsAdapter in a
 * GridAdapter. A tap on a card opens WJHGoodsDetailsActivity for that item. processHandlerMsg
 * builds the same grid from goodsList when it receives code 100.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.MessageHelper;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.model.MainBaseDataListModel;

/**
 * 相似商品
 */
public class WJHSimilarGoodsActivity extends BaseLoadActivity {

    /**
     * goodsList is shared by both grid builders and by the click handlers, which index it by
     * position.
     */
    private ListView listView;
    private MainGoodsAdapter goodsAdapter;
    private GridAdapter gridAdapter;
    private List<MainBaseDataListModel> goodsList;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.similar_goods);
        return false;
    }

    @Override
    public void onPageLoad() {
        // 获取商品列表
        getGoodsList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.view_common_listview, null);
        listView = (ListView) getViewByID(view, R.id.lv_common);
        return view;
    }

    @Override
    public void initValues() {
        listView.setBackgroundResource(R.color.background);
        // The divider is removed so rows are separated only by the spacing GridAdapter adds.
        listView.setDivider(null);
    }

    private void getGoodsList() {
        // The user id comes from ImageLoader.getUserId, and the call is registered under
        // "getSimilarGoodsList".
        GoodsApi.getSimilarGoodsList(ImageLoader.getUserId(getPageContext()), getIntent().getStringExtra("merchant_id"), call -> addRequestCallToMap("getSimilarGoodsList", call), (call, body) -> {
            // A null parse result counts as a failure and an empty list as no data; only a
            // non-empty list builds the grid.
            goodsList = ModelParser.parseModelListIfCode("code", "result", MainBaseDataListModel.class, body, true);
            if (goodsList == null) {
                changeLoadState(HHLoadState.FAILED);
            } else if (goodsList.size() == 0) {
                changeLoadState(HHLoadState.NODATA);
            } else {
                changeLoadState(HHLoadState.SUCCESS);
                goodsAdapter = new MainGoodsAdapter(getPageContext(), goodsList);
                // GridAdapter lays goodsAdapter out in 2 columns with 10 dp spacing converted
                // to pixels. The click position indexes goodsList directly.
                gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        Intent intent = new Intent(getPageContext(),
                                WJHGoodsDetailsActivity.class);
                        // Each tap opens the detail page with the tapped item's goods id and db
                        // index, always with is_exclusive false.
                        intent.putExtra("id", goodsList.get(position).getGoodsID());
                        intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                        intent.putExtra("is_exclusive", false);
                        getPageContext().startActivity(intent);
                    }
                });
                listView.setAdapter(gridAdapter);
            }
        }, (call, t) -> changeLoadState(HHLoadState.FAILED));
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Handler path mirrors the network reply: code 100 builds the grid, -1 shows failure and
        // any other code shows no data.
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // The grid is rebuilt from the goodsList field, not from msg.obj, so
                        // goodsList must already hold the parsed items.
                        goodsAdapter = new MainGoodsAdapter(getPageContext(), goodsList);
                        gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Intent intent = new Intent(getPageContext(),
                                        WJHGoodsDetailsActivity.class);
                                // Same detail-page extras as the network path: goods id, db index
                                // and is_exclusive false.
                                intent.putExtra("id", goodsList.get(position).getGoodsID());
                                intent.putExtra("dbIndex", goodsList.get(position).getDb_index());
                                intent.putExtra("is_exclusive", false);
                                getPageContext().startActivity(intent);
                            }
                        });
                        listView.setAdapter(gridAdapter);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    @Override
    public void initListeners() {

    }
}
