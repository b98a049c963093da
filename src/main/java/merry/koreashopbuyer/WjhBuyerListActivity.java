/*
 * Pages through the buyer list and lets the current user follow a buyer over the chat service.
 * BaseListActivity drives the paging: it asks requestData for each page index, turns replies into
 * models through parseList, builds the adapter with createAdapter and then calls onListLoaded.
 * After each load the follow state of every listed buyer is fetched in one batched request and
 * copied into the list models. Tapping a row's follow control sends a follow request and marks
 * that row as followed on a success code. Request calls are registered with the base class under
 * string keys.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.BuyerApi;
import com.zenvirix.ddm.api.HChatApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.adapter.BuyerAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhBuyerModel;
import merry.koreashopbuyer.model.hxconnect.HxConnectUserRelationModel;

import retrofit2.Call;

/**
 * 招商员列表
 */
public class WjhBuyerListActivity extends BaseListActivity<WjhBuyerModel> implements AdapterViewClickListener {
    /**
     * Kept so follow updates can call notifyDataSetChanged; it is null until createAdapter runs.
     */
    private BuyerAdapter buyerAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Data rows occupy positions from the header count up to header count plus size minus one.
        // For example, with one header and 30 items, positions 1 to 30 return here, so only header
        // or footer taps reach the footer handler.
        if (position >= getListView().getHeaderViewsCount() && position <= getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
            return;
        }
        getListView().handleFooterClick();
    }

    @Override
    protected void initTitle() {
        setPageTitle(R.string.msf_join_buyer);
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> rc) {
        BuyerApi.getBuyerList(pageIndex, "", rc);
    }

    @Override
    protected List<WjhBuyerModel> parseList(String jsonString) {
        return ModelParser.parseModelListIfCode("code", "result", WjhBuyerModel.class, jsonString, true);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter createAdapter(List<WjhBuyerModel> list) {
        buyerAdapter = new BuyerAdapter(getPageContext(), list);
        return buyerAdapter;
    }

    @Override
    protected void onListLoaded() {
        super.onListLoaded();
        // Skipped for a null or empty list, since there would be no ids to query.
        if (getDataList() != null && getDataList().size() != 0) {
            queryFollowStatus();
        }
    }

    @Override
    public void adapterViewClick(int position, View view) {
        switch (view.getId()) {// 根据对应控件的id做出相应的处理
            // Follow controls report through AdapterViewClickListener with the row position; taps
            // on any other view id are ignored.
            case R.id.tv_idl_attention_state:// 关注
                followBuyer(position);
                break;
            default:
                break;
        }
    }

    /**
     * 查询是否已经关注
     */
    private void queryFollowStatus() {
        // With no stored msg_no nothing is sent, and rows keep their current follow state.
        String msgNo = UserPrefs.getMsgNo(getPageContext());
        if (!TextUtils.isEmpty(msgNo)) {
            // 请求多个时，在第一个msg_no之后依次追加“^msg_no”
            String frinedsID = "";
            // Builds a caret-separated id list and skips rows with empty ids; for example, ids
            // "x1", "" and "x2" give "x1^x2".
            for (int i = 0; i < getDataList().size(); i++) {
                String id = getDataList().get(i).getMsg_no();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (TextUtils.isEmpty(frinedsID)) {
                    frinedsID += id;
                } else {
                    frinedsID += "^" + id;
                }
            }
            // If every row lacks an id the string stays empty and no request is made.
            if (TextUtils.isEmpty(frinedsID)) {
                return;
            }
            HChatApi.getUserRelationList(msgNo, frinedsID, call -> addRelationRequest(call),
                    (call, s) -> applyFollowStatus(call, s),
                    (call, e) -> ignoreFollowError(call, e));
        }
    }

    private void addRelationRequest(Call call) throws Exception {
        addRequestCallToMap("getUserRelationList", call);
    }

    private void applyFollowStatus(Call call, String s) throws Exception {
        // Only code 100 replies update rows; any other code leaves the follow states as they were.
        if (100 == ResponseParser.getResponseCode(s)) {
            List<HxConnectUserRelationModel> list = ModelParser.parseResultList(HxConnectUserRelationModel.class, s);
            for (int i = 0; i < getDataList().size(); i++) {
                String msgNo = getDataList().get(i).getMsg_no();
                // Each row is compared with every relation by login name, so a later relation with
                // the same name overwrites an earlier one.
                for (int j = 0; j < list.size(); j++) {
                    if (msgNo.equals(list.get(j).getLogin_name())) {
                        getDataList().get(i).setIs_follow(list.get(j).getIs_follow());
                    }
                }
            }
            // Guards against a reply handled while no adapter has been created.
            if (buyerAdapter != null) {
                buyerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed status query is silent; rows keep whatever follow state they already had.
     */
    private static void ignoreFollowError(Call call, Throwable e) throws Exception {
        // 什么都不用写
    }

    /**
     * 关注
     */
    private void followBuyer(final int position) {
        // With no stored msg_no the tap does nothing and no dialog appears.
        String msgNo = UserPrefs.getMsgNo(getPageContext());
        if (!TextUtils.isEmpty(msgNo)) {
            // The position is captured in the success lambda so that the reply updates the row
            // that was tapped.
            String frinedsID = getDataList().get(position).getMsg_no();
            // 显示正在关注框
            MessageHelper.getInstance().showDialog(getPageContext(), R.string.attentioning);
            HChatApi.followUser(msgNo, frinedsID, call -> addFollowRequest(call),
                    (call, s) -> applyFollowResult(position, call, s),
                    (call, e) -> onFollowError(call, e));
        }
    }

    private void addFollowRequest(Call call) throws Exception {
        addRequestCallToMap("followUser", call);
    }

    /**
     * Dismisses the following dialog and shows the server message whatever the code; only code 100
     * sets is_follow to "1" on the row and refreshes the list.
     */
    private void applyFollowResult(int position, Call call, String s) throws Exception {
        MessageHelper.getInstance().dismissDialog();
        ApiResult result = new ApiResult(s);
        MessageHelper.getInstance().showToast(getPageContext(), result.message);
        if (100 == result.code) {
            getDataList().get(position).setIs_follow("1");
            buyerAdapter.notifyDataSetChanged();
        }
    }

    private void onFollowError(Call call, Throwable e) throws Exception {
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles the message first; the dialog is then dismissed for every message
        // type.
        super.processHandlerMsg(msg);
        MessageHelper.getInstance().dismissDialog();
        switch (msg.what) {
            case 0:
                if (buyerAdapter != null) {
                    buyerAdapter.notifyDataSetChanged();
                }
                break;
            // arg2 carries the row position and obj carries the toast text.
            case 1:// 关注成功
                MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                getDataList().get(msg.arg2).setIs_follow("1");
                buyerAdapter.notifyDataSetChanged();
                break;
            // arg1 -1 shows the network error string; any other value shows the text in obj.
            case 100:
                switch (msg.arg1) {
                    case -1:// 网络错误
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            // Re-runs the batched follow-state query against the current list.
            case 1000:// 获取关注状态
                if (getDataList() != null && getDataList().size() != 0) {
                    queryFollowStatus();
                }
                break;
        }
    }
}
