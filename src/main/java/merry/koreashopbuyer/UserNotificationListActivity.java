/*
 * Shows a paged list of announcements from ArticleApi, 30 per page, through BaseListActivity's
 * requestData, parseList and createAdapter hooks. Tapping an announcement opens it in
 * UsingHelpActivity by its notice URL.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.UserNotificationAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.UserNotificationListModel;

import com.zenvirix.ddm.api.ArticleApi;

import retrofit2.Call;

/**
 * description: 公告列表
 *
 */

public class UserNotificationListActivity extends BaseListActivity<UserNotificationListModel> {

    @Override
    protected void initTitle() {
        setPageTitle(R.string.notice_msg);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void requestData(int page,Consumer<Call<String>> callback) {
        String user_id = UserPrefs.getValue(getPageContext(), "user_id");
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing stored
        // id is sent as an empty string rather than null.
        if(TextUtils.isEmpty(user_id)){
            user_id = "";
        }
        ArticleApi.getNewNoticeList(user_id, page, callback);
    }

    @Override
    protected List<UserNotificationListModel> parseList(String result) {
        // Parsed the same way as the personal notice list, with code and result as the field
        // names.
        return ModelParser.parseModelListIfCode("code", "result", UserNotificationListModel.class, result, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<UserNotificationListModel> list) {
        return new UserNotificationAdapter(getPageContext(), list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // Only positions inside the data range open details. With one header and two items,
        // positions 1 and 2 map to items 0 and 1, while the header at 0 or anything past 2
        // refreshes the list instead.
        if(position >= getListView().getHeaderViewsCount() && position <= getDataList().size() - 1 + getListView().getHeaderViewsCount()){
            int dataPosition = position - (getListView().getHeaderViewsCount());

            UserNotificationListModel model = getDataList().get(dataPosition);
            //查看内容
            Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
            intent.putExtra("title", getResources().getString(R.string.notifi_detail));
            intent.putExtra("url", model.getNotice_url());
            startActivity(intent);
        }else{
            getListView().refresh();
        }
    }
}
