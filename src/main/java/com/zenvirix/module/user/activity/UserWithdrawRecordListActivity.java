/*
 * A paged list of the user's withdrawal records built on BaseListActivity. The base class calls
 * requestData with a page index and a Consumer that takes the Call, parseList turns each response
 * string into WithdrawRecord items, and createAdapter wraps them in WithdrawRecordAdapter.
 */
package com.zenvirix.module.user.activity;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.RechargeApi;
import com.zenvirix.module.user.adapter.WithdrawRecordAdapter;
import com.zenvirix.module.user.withdraw.WithdrawRecord;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class UserWithdrawRecordListActivity extends BaseListActivity<WithdrawRecord> {

    @Override
    protected void initTitle() {
        setPageTitle(R.string.user_withdraw_record);
        DefaultTopView topView = (DefaultTopView) getTopManager().getTopViewManager();
    }

    @Override
    protected void requestData(int pageIndex, Consumer<Call<String>> callField) {
        // Passes the page index from the base class and getPageSize, so each request asks for up
        // to 30 records.
        RechargeApi.getTakeMoneyApplyList(UserPrefs.getUserId(getPageContext()), pageIndex, getPageSize(), callField);
    }

    @Override
    protected List<WithdrawRecord> parseList(String resultStr) {
        // Parsing is done through a WithdrawRecord built from the whole response string; its
        // parseRecords returns the list for this page.
        return new WithdrawRecord(resultStr).parseRecords();
    }

    @Override
    protected BaseAdapter createAdapter(List<WithdrawRecord> objects) {
        return new WithdrawRecordAdapter(getPageContext(), objects);
    }

    @Override
    protected int getPageSize() {
        // Sent with every page request in requestData.
        return 30;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
