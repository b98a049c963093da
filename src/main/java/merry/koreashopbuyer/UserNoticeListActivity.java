/*
 * Lists the user's personal notices page by page, deletes a single notice from a swipe menu, and
 * clears all notices from a button placed in the top bar. Paging follows the BaseListActivity
 * hooks requestData, parseList and createAdapter, and the adapter is kept so deletions can redraw
 * it. Delete and clear each show a waiting dialog and register their call with the base class. On
 * result code 100 they edit the shared data list locally, falling back to the no-data state when
 * it empties. Tapping a notice opens UsingHelpActivity with its link.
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
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

import merry.koreashopbuyer.adapter.UserNoticeAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.UserNoticeListModel;

import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.ddm.model.ApiResult;

import retrofit2.Call;

public class UserNoticeListActivity extends BaseListActivity<UserNoticeListModel> {
    /**
     * The top bar's more view, relabelled as the clear action in initValues.
     */
    private TextView clearButton;
    /**
     * Created in createAdapter; the delete paths call notifyDataSetChanged on it.
     */
    private UserNoticeAdapter adapter;

    /**
     * These are the what codes processHandlerMsg dispatches on: 1 for a single delete and 2 for
     * clear all.
     */
    private final int deleteWhat = 1;
    private final int clearWhat = 2;
    @Override
    public void initValues() {
        super.initValues();
        // The cast to DefaultTopView is needed for getMoreView, so the top manager must supply
        // that view type.
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
        clearButton = topView.getMoreView();
        clearButton.setText(R.string.clear);
        clearButton.setTextColor(getResources().getColor(R.color.white));
        int padding = DensityUtils.dip2px(getPageContext(),10);
        // Sets 10dp of padding on every side, converted to pixels for the screen density.
        clearButton.setPadding(padding, padding, padding, padding);
        //给listview设置分割线
        getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.diver_color)));
        // Draws a 1dp divider between rows, converted to pixels.
        getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(),1));
        //设置删除菜单
        getListView().setMenuCreator(new SwipeMenuCreator() {
            @Override
            public boolean create(SwipeMenu menu,int position) {
                // Every row gets the same single delete item: 90dp wide, fixed RGB background, and
                // a white title of size 18.
                SwipeMenuItem item1 = new SwipeMenuItem(UserNoticeListActivity.this);
                item1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item1.setWidth(DensityUtils.dip2px(UserNoticeListActivity.this.getPageContext(), 90));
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
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is skipped while the list is null or empty, so no request is sent when
                // there is nothing to clear.
                if(getDataList() != null && getDataList().size() > 0){
                    clearNotices();
                }
            }
        });
        getListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position,SwipeMenu menu,int index) {
                // 删除通知信息
                deleteNotice(position);
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // Header rows trigger a refresh. With one header and two notices, positions 1 and 2 open
        // notices 0 and 1, and position 3 or beyond does nothing.
        if(position < getListView().getHeaderViewsCount()){
            //刷新页面数据
            getListView().refresh();
        }else if(position <= (getDataList().size() + getListView().getHeaderViewsCount()) - 1){
            int dataPosition = position - getListView().getHeaderViewsCount();

            UserNoticeListModel model = getDataList().get(dataPosition);
            //查看内容
            Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
            intent.putExtra("url", model.getLink_url());
            // Only notices whose type is the string 9 also carry log_id, filled from getLogo_id.
            if("9".equals(model.getType())){
                intent.putExtra("log_id", model.getLogo_id());
            }
            intent.putExtra("title", getString(R.string.user_notice_info));
            startActivity(intent);
        }
    }

    @Override
    protected void initTitle() {
        setPageTitle(R.string.per_msg);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void requestData(int page,Consumer<Call<String>> callback) {
        // Only the stored user id and the page number are sent; the base class supplies the
        // callback.
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        UserApi.getNoticeList(user_id, page, callback);
    }

    @Override
    protected List<UserNoticeListModel> parseList(String result) {
        // Parsing is delegated to ModelParser with code and result as the field names.
        return ModelParser.parseModelListIfCode("code", "result", UserNoticeListModel.class, result, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<UserNoticeListModel> list) {
        adapter = new UserNoticeAdapter(getPageContext(), list);
        return adapter;
    }

    /**
     * 删除消息
     * @param position 数据下标
     */
    private void deleteNotice(int position) {
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.hint_del_notice_wait);
        // The id sent is the system_id of the item at position, and the same position is captured
        // for removal when the response arrives.
        UserApi.deleteNotice(
                user_id, getDataList().get(position).getSystem_id(),
                 call -> onDelNoticeStart(call),
                (call,result) -> onDelNoticeResponse(position,call,result),
                (call,error) -> onDelNoticeError(call,error)
        );
    }

    private void onDelNoticeStart(Call call) throws Exception{
        // Registers the request with the base class under the key delNotice.
        addRequestCallToMap("delNotice",call);
    }

    private void onDelNoticeResponse(int position,Call call,String response) throws Exception{
        MessageHelper.getInstance().dismissDialog();
        ApiResult delNoticeObj = new ApiResult(response);
        // The dialog is closed and the server message shown for every response; the list changes
        // only on code 100.
        MessageHelper.getInstance().showToast(getPageContext(),delNoticeObj.message);
        if(100 == delNoticeObj.code){

            getDataList().remove(position);
            // When the deleted item was the last one, the page shows the no-data state instead of
            // redrawing.
            if(getDataList().size() > 0){
                adapter.notifyDataSetChanged();
            }else{
                changeLoadState(HHLoadState.NODATA);
            }
        }
    }

    private void onDelNoticeError(Call call,Throwable t) throws Exception{
        // Errors go to the base class's default failure handling along with the call.
        defaultFailureCallBack(call);
    }

    /**
     * 清空消息
     */
    private void clearNotices(){
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        MessageHelper.getInstance().showDialog(getPageContext(), R.string.clear_notice_wait);
        UserApi.clearNotice(
                user_id,
                call -> onClearNoticeStart(call),
                (call,result) -> onClearNoticeResponse(call,result),
                (call,t) -> onClearNoticeError(call,t)
        );
    }

    private void onClearNoticeStart(Call call) throws Exception{
        // Registers the request with the base class under the key clearNotice.
        addRequestCallToMap("clearNotice",call);
    }

    private void onClearNoticeResponse(Call call,String response) throws Exception{
        MessageHelper.getInstance().dismissDialog();
        ApiResult clearObj = new ApiResult(response);
        MessageHelper.getInstance().showToast(getPageContext(),clearObj.message);
        if(100 == clearObj.code){
            // Passing the list itself to removeAll empties it. The no-data state then replaces the
            // list view, so the adapter is not notified.
            getDataList().removeAll(getDataList());
            changeLoadState(HHLoadState.NODATA);
        }
    }

    private void onClearNoticeError(Call call,Throwable t) throws Exception{
        defaultFailureCallBack(call);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The dialog is closed before the base class sees the message. arg1 is the result code:
        // 100 means success, 101 failure, -1 a network error, and anything else shows a
        // contact-error toast.
        MessageHelper.getInstance().dismissDialog();
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case deleteWhat:
                // 删除消息
                switch (msg.arg1) {
                    case 100:
                        //操作成功
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_su);
                        //移除当前位置的数据
                        getDataList().remove(msg.arg2);
                        if (getDataList().size() > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            changeLoadState(HHLoadState.NODATA);
                        }
                        break;
                    case 101:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.del_fa);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_contact_error);
                        break;
                }
                break;
            case clearWhat:
                switch (msg.arg1) {
                    case 100:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.clear_notice_su);
                        // Empties the list the same way as onClearNoticeResponse, then shows the
                        // no-data state.
                        getDataList().removeAll(getDataList());
                        changeLoadState(HHLoadState.NODATA);
                        break;
                    case 101:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.clear_notice_fa);
                        break;
                    case -1:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_error);
                        break;
                    default:
                        MessageHelper.getInstance().showToast(getPageContext(), R.string.net_contact_error);
                    break;
                }
                break;
        }
    }
}
