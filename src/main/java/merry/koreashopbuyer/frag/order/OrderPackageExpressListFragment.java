/*
 * Shows a paged, pull-to-refresh list of the user's express packages filtered by a status code,
 * and lets the user open a package, submit or cancel its packing, or view its shipment tracking.
 * The base list fragment asks requestData for each page, turns replies into models with
 * parseResponse and binds rows through the adapter from createAdapter. The fragment registers
 * itself on that adapter, so button taps inside rows come back to adapterViewClick. Status changes
 * go through changePackageState, which patches matching rows in the shared data list and redraws
 * through adapter3 instead of reloading. setFilterStatus, or an OK result with request code 0,
 * triggers a full refresh.
 */
package merry.koreashopbuyer.frag.order;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.fragment.SwipeListFragment;
import com.zenvirix.ddm.api.OrderApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.WjhMyPackageExpressDetailsActivity;
import merry.koreashopbuyer.adapter4.OrderPackageExpressAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.order.OrderPackageExpressListModel;
import merry.koreashopbuyer.util.ImageLoader;

import retrofit2.Call;

/**
 * 打包快递列表
 */
public class OrderPackageExpressListFragment extends SwipeListFragment<OrderPackageExpressListModel> implements AdapterViewClickListener {
    /**
     * Status sent with every list request. It starts at "0" and changes only through
     * setFilterStatus.
     */
    private String filterStatus = "0";
    /**
     * Kept so status updates can call notifyDataSetChanged. It is replaced each time createAdapter
     * runs and is null until the first adapter is built.
     */
    private OrderPackageExpressAdapter adapter3;

    @Override
    protected void initData() {
        // Empties the top container so no extra views sit above the list on this page.
        getTopContainer().removeAllViews();
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> listener) {
        // Each page is fetched for the current user id and the current filterStatus. The listener
        // passed in by the caller is handed on to the request.
        OrderApi.getExpressPackageList(ImageLoader.getUserId(getPageContext()), filterStatus, pageIndex, listener);
    }

    @Override
    protected List<OrderPackageExpressListModel> parseResponse(String responseObj) {
        // Builds package models from the response's "result" field, with the "code" field as the
        // parser's check.
        return ModelParser.parseModelListIfCode("code", "result", OrderPackageExpressListModel.class, responseObj, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<OrderPackageExpressListModel> list) {
        // A new adapter replaces adapter3 each time. The fragment registers as its click listener
        // so row buttons reach adapterViewClick.
        adapter3 = new OrderPackageExpressAdapter(getPageContext(), list);
        //设置监听
        adapter3.setListener(this);
        return adapter3;
    }

    public static int loadPage() {
        return 0;
    }

    @Override
    protected int getPageSize() {
        // Asks for 30 rows per page request.
        return 30;
    }

    /**
     * 更新显示数據內容
     *
     * @param statue 根据传入的状态来进行
     */
    public void setFilterStatus(String statue) {
        // Refreshes only on a real change, so setting the same status twice makes no extra
        // request. statue must not be null, or equals throws a NullPointerException.
        if (!statue.equals(filterStatus)) {
            filterStatus = statue;
            onRefresh();
        }
    }

    /**
     * 启动页面时用的请求码，onActivityResult收到它时刷新列表
     */
    public static int getRequestCode() {
        // Must stay equal to the literal checked in onActivityResult, or returning results will no
        // longer refresh the list.
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful result with request code 0 reloads the
        // list. Canceled results leave it as it is.
        if (-1 == resultCode) {
            if (requestCode == 0) {
                //修改状态
                onRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps on header rows or past the last data row only end the refresh indicator and return.
        // For example, with 1 header and 3 items, the accepted positions are 1 to 3 and map to
        // indexes 0 to 2.
        if (position < getListView().getHeaderViewsCount()
                || position > getDataList().size() - 1
                + getListView().getHeaderViewsCount()) {
            getListView().onRefreshComplete();
            return;
        }
        //真实的位置
        int realPosition = position - getListView().getHeaderViewsCount();
        //打包快递详情
        Intent intent = new Intent(getContext(),
                WjhMyPackageExpressDetailsActivity.class);
        //打包id
        intent.putExtra("package_id",
                getDataList().get(realPosition).getPackage_id());
        //打包单号
        intent.putExtra("package_sn",
                getDataList().get(realPosition).getPackage_name());
        //更改状态标志
        if ("1".equals(getDataList().get(realPosition).getPackage_status())) {
            //可编辑
            intent.putExtra("is_edit", true);
        } else {
            //不可编辑
            intent.putExtra("is_edit", false);
        }
        // The package id, the package number and an is_edit flag go to the details screen as
        // extras. is_edit is true only when the package status is "1".
        getContext().startActivity(intent);
    }

    /**
     * @param position 当前点击进行的postion
     * @param view     当前实现的view
     */
    @Override
    public void adapterViewClick(int position, View view) {
        // Both action buttons share one handler and are told apart by their displayed text, so the
        // label strings decide the action. Submit sends state "1", cancel sends "2", and the
        // logistics label opens tracking. Here position is used directly as an index into the data
        // list.
        switch (view.getId()) {
            case R.id.tv_oipel_do_first:
            case R.id.tv_oipel_do_second:
                // The text is trimmed before comparing, so spaces around the label do not stop a
                // match.
                String msg = ((TextView) view).getText().toString().trim();
                if (getString(R.string.mpelf_submit_package).equals(msg)) {
                    //提交打包
                    changePackageState(position, "1");
                } else if (getString(R.string.mpelf_cancel_submit).equals(msg)) {
                    //取消打包
                    changePackageState(position, "2");
                } else if (getString(R.string.mplf_look_wu_liu).equals(msg)) {
                    //查看物流
                    if (TextUtils.isEmpty(getDataList().get(position).getWaybill_no())) {
                        //未发货
                        MessageHelper.getInstance().showToast(getContext(), R.string.not_send_package);
                    } else {
                        // When a waybill number exists, tracking opens in a web page screen whose
                        // url ends with that number and whose title is the logistics details
                        // string.
                        Intent intent = new Intent(getContext(), UsingHelpActivity.class);
                        intent.putExtra("title", getContext().getString(R.string.wuliu_details));
                        intent.putExtra("url", "https://logistics.example/logisbill/" + getDataList().get(position).getWaybill_no());
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 改变打包状态
     *
     * @param listPosition 当前显示的位置
     * @param state        当前的状态
     */
    private void changePackageState(final int listPosition, String state) {
        // The id is read before the request, so the reply updates rows by matching id rather than
        // by the tapped position.
        String packageId = getDataList().get(listPosition).getPackage_id();
        // The response callback dismisses this dialog. The failure path hands the call to
        // onRequestFailed.
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.editing);
        // The first callback registers the call with addRequest under the tag
        // "editExpressPackageState". After that, either the response lambda or the failure lambda
        // runs.
        OrderApi.editExpressPackageState(packageId, state,
                call -> addRequest("editExpressPackageState", call),
                (call, responseObj) -> {
                    MessageHelper.getInstance().dismissDialog();
                    // The server message is shown as a toast whatever the code, but only code 100
                    // applies a new status.
                    ApiResult result = new ApiResult(responseObj);
                    MessageHelper.getInstance().showToast(getPageContext(), result.message);
                    if (100 == result.code) {
                        // The new status and its display name come from the reply's result, not
                        // from the state that was sent. They are copied onto every row with the
                        // same package id.
                        String packageState = ResponseParser.getStringField(result.result, "package_status");
                        String stateName = ResponseParser.getStringField(result.result, "package_status_name");
                        for (OrderPackageExpressListModel item : getDataList()) {
                            if (TextUtils.equals(packageId, item.getPackage_id())) {
                                item.setPackage_status(packageState);
                                item.setPackage_status_name(stateName);
                            }
                        }
                        // One redraw after the loop covers all updated rows.
                        adapter3.notifyDataSetChanged();
                    }
                },
                (call, throwable) -> {
                    onRequestFailed(call);
                });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message dismisses the progress dialog after the base class has handled it.
        super.processHandlerMsg(msg);
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            // Message 0 carries a Bundle in obj with hint, package_status and package_status_name,
            // plus the row index in arg2. That row is updated in place.
            case 0:
                //修改状态成功
                Bundle data = (Bundle) msg.obj;
                String hint = data.getString("hint");
                String packageState = data.getString("package_status");
                String stateName = data.getString("package_status_name");
                MessageHelper.getInstance().showToast(getPageContext(), hint);
                getDataList().get(msg.arg2).setPackage_status(packageState);
                getDataList().get(msg.arg2).setPackage_status_name(stateName);
                adapter3.notifyDataSetChanged();
                break;
            // For message 100, an arg1 of -1 shows the generic network error string. Any other
            // arg1 shows obj as the message text.
            case 100:
                //请求失败
                int code = msg.arg1;
                if (code != -1) {
                    MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }
}
