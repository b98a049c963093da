/*
 * Lists the stored user's agent applications for one fixed audit status, 30 per page, through the
 * base list page, which calls requestData, parseList and createAdapter. Tapping a row opens its
 * details by agent id, and coming back to this screen puts it into the loading state again.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.UserApi;

import java.util.List;

import merry.koreashopbuyer.adapter.AgentApplyAdapter;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.WjhAgentApplyModel;

import retrofit2.Call;

public class WjhAgentApplyListActivity extends BaseListActivity<WjhAgentApplyModel> {
	// 第一次加载刷新
	private boolean firstLoad = true;
	/**
	 * Sent as the audit-status filter on every request; nothing shown here changes it from "0".
	 */
	private String auditStatus = "0";

	@Override
	protected void initTitle() {
		setPageTitle(R.string.agent_apply_list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only resumes after the first one switch to loading, for example on returning from a
		// details page where the application may have been deleted or changed.
		if (!firstLoad) {
			changeLoadState(HHLoadState.LOADING);
		}
		firstLoad = false;
	}

	@Override
	protected void requestData(final int pageIndex, final Consumer<Call<String>> callback) {
		final String userId = UserPrefs.getValue(getPageContext(), "user_id");
		UserApi.getAgentApplyList(userId, auditStatus, callback);
	}

	@Override
	protected List<WjhAgentApplyModel> parseList(String result) {
		return ModelParser.parseModelListIfCode("code", "result", WjhAgentApplyModel.class, result, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhAgentApplyModel> list) {
		return new AgentApplyAdapter(getPageContext(), list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows, so real rows run from the header count to header count +
		// size - 1. With one header and 5 items, positions 1 to 5 pass and truePosition is
		// position - 1. Any other tap just ends the refresh.
		if (position < getListView().getHeaderViewsCount() || position > getDataList().size() - 1 + getListView().getHeaderViewsCount()) {
			getListView().onRefreshComplete();
			return;
		}
		int truePosition = position - getListView().getHeaderViewsCount();
		Intent intent = new Intent(getPageContext(), WjhAgentApplyDetailsActivity.class);
		intent.putExtra("agentId", getDataList().get(truePosition).getAgent_id());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
