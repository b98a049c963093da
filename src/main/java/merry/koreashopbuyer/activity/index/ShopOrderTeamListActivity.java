/*
 * Shows a paged list of purchasing teams for the user to pick one. The base class drives paging by
 * calling setLoadState with the current page index, and the rows the request returns are handed
 * back through the callback. Tapping a row returns the team number under "name" and the team id
 * under "id" with RESULT_OK, then finishes, so the caller reads the result by those keys.
 */
package merry.koreashopbuyer.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.albetia.hhbaseutils.ModelParser;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.hhsoftsdkkit.base.BaseRecyclerActivity;
import com.zenvirix.hhsoftsdkkit.contract.Callback2;
import com.zenvirix.hhsoftsdkkit.contract.LoadState;
import com.zenvirix.hhsoftsdkkit.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter3.TeamSelectAdapter;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.model.index.TeamListInfo;

import retrofit2.Call;

/**
 * 选择团队列表，选中后返回团队编号和id
 *
 */
public class ShopOrderTeamListActivity extends BaseRecyclerActivity<TeamListInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleView().setText(R.string.select_buy_team);
        RecyclerViewUtils.setLinearLayoutManager(getContext(), recyclerView, 1, false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.background));
        // The list starts in the loading state and stays there until the first response changes
        // it.
        getLoadingView().setLoadState(LoadState.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 10 teams per page.
        return 10;
    }

    @Override
    protected void setLoadState(Callback2 callback) {
        // The first lambda registers the pending call with the activity under the key "team_list".
        HttpApi.getProcurementTeamList(getPageIndex(), (Call call) -> {
            this.putCall("team_list", call);
        }, (Call call, String t) -> {
            ApiResult apiResult = new ApiResult(t);
            // Code 100 parses the rows from the "result" field. Code 101 returns an empty list and
            // shows the no-data view, and any other code returns an empty list and shows the
            // failure view. A network error shows the failure view without invoking the callback.
            if (apiResult.code == 100) {
                callback.callBack(ModelParser.parseModelListIfCode("code", "result", TeamListInfo.class, t, false));
            } else if (apiResult.code == 101) {
                callback.callBack(new ArrayList<TeamListInfo>());
                getLoadingView().setLoadState(LoadState.NODATA);
            } else {
                callback.callBack(new ArrayList<TeamListInfo>());
                getLoadingView().setLoadState(LoadState.FAILED);
            }
        }, (Call call, Throwable t) -> {
            getLoadingView().setLoadState(LoadState.FAILED);
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<TeamListInfo> dataList) {
        TeamSelectAdapter adapter = new TeamSelectAdapter(dataList);
        // The cast picks the OnItemClickListener type for the lambda; the position it passes
        // indexes getDataList.
        adapter.setOnItemClickListener((OnItemClickListener) (baseAdapter, v, position) -> {
            onTeamItemClick(baseAdapter, v, position);

        });
        return adapter;
    }

    private void onTeamItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View v, int position) {
        TeamListInfo data = getDataList().get(position);
        // A null entry at the tapped position leaves the screen open with no result set.
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        // The "name" key carries the team number, not a team name.
        intent.putExtra("name", data.getTeamNo());
        intent.putExtra("id", data.getTeamId());
        setResult(RESULT_OK, intent);
        finish();
    }

}
