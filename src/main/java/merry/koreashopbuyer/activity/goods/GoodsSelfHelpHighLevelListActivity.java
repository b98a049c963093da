/*
 * Shows a paged two-column grid of goods fetched from GoodsApi, with pull-to-refresh, loading of
 * the next page at the end of the list, and a top-bar edit mode for choosing goods and batch
 * deleting them. onResume calls onRefresh, which resets pageIndex to 1 and calls loadGoods.
 * onGoodsLoaded then rebuilds the adapters over a new goodsList on page 1 and appends to it on
 * later pages. The string editMode ("0" normal, "1" selecting) and each item's is_choose flag are
 * shared by the top-bar buttons, the item click handler and the delete callbacks. The add button
 * checks location permission, then location, login and user group, and only then opens photo
 * selection; the chosen photos go to the color-setting screen with request code 123.
 */
package merry.koreashopbuyer.activity.goods;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.adapter.GridAdapter;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseSelectActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView.OnRefreshListener;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.GoodsApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import merry.koreashopbuyer.LoginActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.adapter.MainGoodsAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.imp.OnOptionDialogClickListener;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.LocationUtils;
import merry.koreashopbuyer.util.NumberUtils;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 自助高级商品列表
 */
public class GoodsSelfHelpHighLevelListActivity extends BaseSelectActivity implements OnClickListener, OnScrollListener, OnRefreshListener, AdapterViewClickListener {
    private static final String TAG = "GoodsSelfHelpHighLevelListActivity";
    /**
     * Both fine and coarse location are checked before locating, and they are checked again in
     * permissionsGranted before locating resumes.
     */
    public static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private HHRefreshListView listView;
    private View footerView;
    private MainGoodsAdapter goodsAdapter;
    private GridAdapter gridAdapter;
    private List<MainBaseDataListModel> goodsList;
    /**
     * Holds the most recently parsed page; onGoodsLoaded sets it, and both onGoodsLoaded and
     * processHandlerMsg case 0 read it to decide the load state.
     */
    private List<MainBaseDataListModel> loadedGoods;
    private TextView deleteButton;
    private TextView cancelButton;
    /**
     * One-based page number: onRefresh resets it to 1, onScrollStateChanged increments it, and
     * onGoodsLoadFailed decrements it when a later page fails.
     */
    private int pageIndex = 1;
    /**
     * Size of the last page received; only when it equals pageSize can another page be requested
     * or the footer be added, so a short page ends paging.
     */
    private int lastPageSize = 0;
    /**
     * End of the visible range in content rows, set by onScroll and compared with the grid's row
     * count in onScrollStateChanged.
     */
    private int lastVisibleItem = 0;
    private int pageSize = 10;
    /**
     * "0" means normal mode, where item taps open details; "1" means selection mode, where the
     * collect icons toggle is_choose.
     */
    private String editMode = "0";

    /**
     * Builds the delete and cancel text buttons in code and inserts them into the top bar's more
     * container at indexes 1 and 2; cancel starts hidden because it only shows during selection
     * mode.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.self_help_high_level);
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        TextView add = topView.getMoreView();
        add.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_top_add, 0, 0, 0);
        add.setOnClickListener(this);

        deleteButton = new TextView(getPageContext());
        deleteButton.setText(R.string.shf_del);
        deleteButton.setTextSize(14);
        deleteButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        int padding = DensityUtils.dip2px(getPageContext(), 10);
        // Delete gets 20dp left padding (twice the 10dp unit) and cancel gets 10dp; the same 10dp
        // is used for the top and bottom of both.
        deleteButton.setPadding(padding * 2, padding, 0, padding);
        topView.getMoreContainer().addView(deleteButton, 1);

        cancelButton = new TextView(getPageContext());
        cancelButton.setText(R.string.shf_cancel);
        cancelButton.setTextSize(14);
        cancelButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        cancelButton.setPadding(padding, padding, 0, padding);
        cancelButton.setVisibility(View.GONE);
        topView.getMoreContainer().addView(cancelButton, 2);

        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no goods loaded, taps do nothing, so selection mode can't be entered on an
                // empty list.
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }
                if ("1".equals(editMode)) {
                    // Chosen goods are joined into two parallel comma-separated strings in list
                    // order; e.g. chosen items with IDs 5 and 9 and db indexes 1 and 2 give ids
                    // "5,9" and dbIndexes "1,2".
                    String ids = "";
                    String dbIndexes = "";
                    for (int i = 0; i < goodsList.size(); i++) {
                        if ("1".equals(goodsList.get(i).getIs_choose())) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = goodsList.get(i).getGoodsID();
                                dbIndexes = goodsList.get(i).getDb_index();
                            } else {
                                ids = ids + "," + goodsList.get(i).getGoodsID();
                                dbIndexes = dbIndexes + "," + goodsList.get(i).getDb_index();
                            }
                        }
                    }
                    // If nothing is chosen, the screen stays in selection mode and shows a toast
                    // instead of sending a request.
                    if (TextUtils.isEmpty(ids)) {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.shf_choose_del_goods);
                    } else {
                        // editMode goes back to "0" before the request, so onDeleteSuccess hands
                        // the normal mode to the adapter when it refreshes.
                        editMode = "0";
                        deleteGoods(ids, dbIndexes);
                    }
                } else {
                    // First tap: enters selection mode, relabels delete as finish and reveals
                    // cancel; the next tap deletes.
                    editMode = "1";
                    deleteButton.setText(R.string.shf_finish);
                    cancelButton.setVisibility(View.VISIBLE);
                    goodsAdapter.setCollectState(editMode);
                    // Both adapters are notified because the grid adapter wraps goodsAdapter and
                    // lays out its items.
                    goodsAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }
                // Clears every choice so that entering selection mode again starts with nothing
                // chosen.
                for (int i = 0; i < goodsList.size(); i++) {
                    if ("1".equals(goodsList.get(i).getIs_choose())) {
                        goodsList.get(i).setIs_choose("0");
                    }
                }
                editMode = "0";
                deleteButton.setText(R.string.shf_del);
                cancelButton.setVisibility(View.GONE);
                goodsAdapter.setCollectState(editMode);
                goodsAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
            }
        });
        return false;
    }

    @Override
    public void onPageLoad() {
        // 获取商品数据
        loadGoods();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = getViewByID(view, R.id.lv_goods_list);
        footerView = View.inflate(getPageContext(), R.layout.hh_include_footer, null);
        return view;
    }

    @Override
    public void initValues() {
        listView.setBackgroundResource(R.color.background);
        listView.setDivider(null);
    }

    @Override
    public void initListeners() {
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
    }

    /**
     * Each time the activity becomes visible, edit mode is reset and page one is reloaded; the
     * buttons are null-checked because they are only created in initOnCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        editMode = "0";
        if (deleteButton != null && cancelButton != null) {
            deleteButton.setText(R.string.shf_del);
            cancelButton.setVisibility(View.GONE);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadGoods();
    }

    /**
     * Rows are the goods count halved and rounded up, since the grid has two columns: 10 goods
     * give 5 rows, 9 give 5. The next page loads only when the last page was full, the visible
     * range reaches the last row and scrolling has stopped.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int size;
        if (goodsAdapter.getCount() % 2 == 0) {
            size = goodsAdapter.getCount() / 2;
        } else {
            size = goodsAdapter.getCount() / 2 + 1;
        }
        if (lastPageSize == pageSize && lastVisibleItem == size && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // 加载下一页
            pageIndex++;
            loadGoods();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Header and footer views are subtracted so the value counts content rows only; e.g. first
        // 3, 5 visible, one header and one footer gives 6.
        lastVisibleItem = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
    }

    /**
     * Tapping a goods item's collect image toggles its is_choose flag and swaps the icon directly
     * on the view, without notifying the adapter; position indexes goodsList.
     */
    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {
            case R.id.img_iml_collect:
                if (goodsList == null || goodsList.size() == 0) {
                    return;
                }
                if ("1".equals(goodsList.get(position).getIs_choose())) {
                    ((ImageView) view).setImageResource(R.drawable.mgl_choose_no);
                    goodsList.get(position).setIs_choose("0");
                } else {
                    ((ImageView) view).setImageResource(R.drawable.mgl_choose_yes);
                    goodsList.get(position).setIs_choose("1");
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 123 matches the request code used in onPhotosSelected; only a successful return
            // changes the load state, and onResume also reloads page one after the return.
            if (requestCode == 123) {
                // 返回成功后重新加载数据
                changeLoadState(HHLoadState.LOADING);
            }
        }
    }

    @Override
    protected void onPhotosSelected(ArrayList<String> result) {
        // 选择图片后进入颜色设置页
        Intent intent = new Intent(getPageContext(), GoodsSelfHelpHighLevelSettingColorActivity.class);
        // The selected image paths are passed under "choose_img_list" for the color-setting screen
        // to read.
        intent.putExtra("choose_img_list", result);
        startActivityForResult(intent, 123);
    }

    @Override
    public void onClick(View v) {
        // 添加按钮
        if (v.getId() == R.id.hh_tv_top_more) {
            // 需要定位权限
            if (!checkPermission(locationPermissions)) {
                requestPermission(getString(R.string.permission_location_tip), locationPermissions);
                return;
            }
            startLocating();
        }
    }

    private void startLocating() {
        // The waiting dialog can't be cancelled by the user; handleLocation dismisses it as its
        // first step, whether or not a location arrived.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.waiting, false);
        LocationUtils.getInstance().requestLocation(location -> handleLocation(location));
    }

    private void handleLocation(Location location) {
        MessageHelper.getInstance().dismissDialog();
        Log.i(TAG, "doAdd==" + location);
        if (location != null) {
            // Latitude and longitude are stored as strings in preferences before the login check,
            // so they are saved even if the user is then sent to log in.
            UserPrefs.putValue(getPageContext(), "lat", location.getLatitude() + "");
            UserPrefs.putValue(getPageContext(), "lng", location.getLongitude() + "");
            String user_id = UserPrefs.getUserIdOrZero(getPageContext());
            // User id "-1" shows a login dialog, "0" opens LoginActivity, and any other value goes
            // on to the group check.
            if ("-1".equals(user_id)) {
                DialogUtils.showLoginDialog(getPageContext());
            } else if ("0".equals(user_id)) {
                startActivity(new Intent(GoodsSelfHelpHighLevelListActivity.this, LoginActivity.class));
            } else {
                // A missing or non-numeric group id parses to 0, so it falls below 4 and shows the
                // level toast instead of opening photo selection, which allows up to 9 photos.
                int gid = NumberUtils.parseIntOrDefault(UserPrefs.getValue(getPageContext(), "user_group_id"), 0);
                if (gid < 4) {
                    // 等级太低不允许发布
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.level_too_low);
                } else {
                    startSelectPhoto(9);
                }
            }
        } else {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.location_permission_open);
        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        if (checkPermission(locationPermissions)) {
            startLocating();
        }

    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissionList) {
        super.permissionsDenied(deniedPermissionList);
        // On denial an option dialog explains why location is needed; its first button only
        // dismisses the dialog, the second does nothing, and locating is not started.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.permission_apply_location_tip), new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();

            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
            }
        }, false);
    }

    /**
     * 获取商品列表
     */
    private void loadGoods() {
        // Requests the page given by pageIndex with pageSize items for the stored user id. The
        // call is registered under "getGoodsList" through addRequestCallToMap, and results go to
        // onGoodsLoaded or onGoodsLoadFailed.
        GoodsApi.getCommonGoodsList("6", "0", UserPrefs.getValue(getPageContext(), "user_id"), pageIndex, pageSize, call -> registerGoodsCall(call), (call, response) -> onGoodsLoaded(call, response), (call, e) -> onGoodsLoadFailed(call, e));
    }

    private void registerGoodsCall(Call call) throws Exception {
        addRequestCallToMap("getGoodsList", call);
    }

    /**
     * A null parse result is handled like a network error: a FAILED state on page 1 and a toast on
     * later pages. An empty list with code 100001 fails on any page; any other empty list means no
     * data on page 1 and no more data after it.
     */
    private void onGoodsLoaded(Call call, String response) throws Exception {
        loadedGoods = ModelParser.parseModelListIfCode("code", "result", MainBaseDataListModel.class, response, true);
        int code = ResponseParser.parseResultCode(response);
        lastPageSize = loadedGoods == null ? 0 : loadedGoods.size();
        if (listView != null) {
            listView.onRefreshComplete();
            // A page shorter than pageSize removes the footer; e.g. page 1 returns 10 (footer
            // added), then page 2 returns 4, so the footer goes and lastPageSize 4 stops further
            // paging.
            if (lastPageSize < pageSize && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }
        if (loadedGoods == null) {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        } else if (loadedGoods.size() == 0) {
            if (100001 == code) {
                changeLoadState(HHLoadState.FAILED);
            } else {
                if (pageIndex == 1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.no_more_data);
                }
            }
        } else {
            if (pageIndex == 1) {
                changeLoadState(HHLoadState.SUCCESS);
                // Page 1 replaces the list with a new object and rebuilds both adapters over it,
                // so a refresh discards earlier pages instead of appending to them.
                goodsList = new ArrayList<>();
                goodsList.addAll(loadedGoods);
                goodsAdapter = new MainGoodsAdapter(getPageContext(), goodsList, GoodsSelfHelpHighLevelListActivity.this);
                if (lastPageSize == pageSize && listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                // Two columns with 10dp spacing; item taps open details only in normal mode,
                // passing the goods ID, db index and is_exclusive false, with pos indexing
                // goodsList.
                gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), (parent, view, pos, id) -> {
                    if ("0".equals(editMode)) {
                        Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                        intent.putExtra("id", goodsList.get(pos).getGoodsID());
                        intent.putExtra("dbIndex", goodsList.get(pos).getDb_index());
                        intent.putExtra("is_exclusive", false);
                        getPageContext().startActivity(intent);
                    }
                });
                listView.setAdapter(gridAdapter);
            } else {
                // Later pages append to the existing list, and only the grid adapter is notified
                // to redraw.
                goodsList.addAll(loadedGoods);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onGoodsLoadFailed(Call call, Throwable e) throws Exception {
        if (1 == pageIndex) {
            changeLoadState(HHLoadState.FAILED);
        } else {
            // The failed page is requested again on the next scroll.
            pageIndex--;
            // A cancelled call shows no toast; only other failures on later pages report a network
            // error.
            if (call != null && !call.isCanceled()) {
                MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            }
        }
    }

    /**
     * 批量删除商品
     *
     * @param ids 删除的商品ID，多个使用逗号分割
     * @param id  对应的db_index，多个使用逗号分割
     */
    private void deleteGoods(final String ids, final String id) {
        // The deleting dialog can't be dismissed by the user; each outcome callback dismisses it
        // first, and the call is registered under "batchDel".
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.deling, false);
        GoodsApi.batchDeleteGoodsInfo(ids, id, call -> registerDelCall(call), (call, response) -> onDeleteSuccess(call, response), (call, e) -> onDeleteFailure(call, e));
    }

    private void registerDelCall(Call call) throws Exception {
        addRequestCallToMap("batchDel", call);
    }

    private void onDeleteSuccess(Call call, String response) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult model = new ApiResult(response);
        // The server message is shown whatever the result code; items are only removed when the
        // code is 100.
        MessageHelper.getInstance().showToast(getPageContext(), model.message);
        if (100 == model.code) {
            // 删除成功
            deleteButton.setText(R.string.shf_del);
            cancelButton.setVisibility(View.GONE);
            // Chosen items are removed in place through the iterator, which avoids a
            // ConcurrentModificationException from removing during a for-each loop.
            Iterator<MainBaseDataListModel> iterator = goodsList.iterator();
            while (iterator.hasNext()) {
                MainBaseDataListModel model0 = iterator.next();
                if ("1".equals(model0.getIs_choose())) {
                    iterator.remove();
                }
            }
            goodsAdapter.setCollectState(editMode);
            goodsAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
            // Deleting every remaining item switches the page to the no-data state.
            if (goodsList.size() == 0) {
                changeLoadState(HHLoadState.NODATA);
            }
        }
    }

    private void onDeleteFailure(Call call, Throwable e) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        if (call != null && !call.isCanceled()) {
            MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                // 获取商品列表
                if (listView != null) {
                    listView.onRefreshComplete();
                    if (lastPageSize < pageSize && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
                if (loadedGoods == null) {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                } else if (loadedGoods.size() == 0) {
                    // Here the result code is read from msg.arg1 rather than parsed from a
                    // response, and 100001 again forces the FAILED state even on later pages.
                    if (100001 == msg.arg1) {
                        changeLoadState(HHLoadState.FAILED);
                    } else {
                        if (pageIndex == 1) {
                            changeLoadState(HHLoadState.NODATA);
                        } else {
                            MessageHelper.getInstance().showToast(getPageContext(), R.string.no_more_data);
                        }
                    }
                } else {
                    if (pageIndex == 1) {
                        changeLoadState(HHLoadState.SUCCESS);
                        goodsList = new ArrayList<>();
                        goodsList.addAll(loadedGoods);
                        goodsAdapter = new MainGoodsAdapter(getPageContext(), goodsList, GoodsSelfHelpHighLevelListActivity.this);
                        if (lastPageSize == pageSize && listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);
                        }
                        gridAdapter = new GridAdapter(getPageContext(), goodsAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), (parent, view, pos, id) -> {
                            if ("0".equals(editMode)) {
                                Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
                                intent.putExtra("id", goodsList.get(pos).getGoodsID());
                                intent.putExtra("dbIndex", goodsList.get(pos).getDb_index());
                                intent.putExtra("is_exclusive", false);
                                getPageContext().startActivity(intent);
                            }
                        });
                        listView.setAdapter(gridAdapter);
                    } else {
                        goodsList.addAll(loadedGoods);
                        gridAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 1:
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                deleteButton.setText(R.string.shf_del);
                cancelButton.setVisibility(View.GONE);
                // Same in-place removal as onDeleteSuccess, but without a code check; the toast
                // text comes from msg.obj.
                Iterator<MainBaseDataListModel> iterator = goodsList.iterator();
                while (iterator.hasNext()) {
                    MainBaseDataListModel model = iterator.next();
                    if ("1".equals(model.getIs_choose())) {
                        iterator.remove();
                    }
                }
                goodsAdapter.setCollectState(editMode);
                goodsAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                if (goodsList.size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 100:
                // 加载失败
                if (msg.arg1 != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
