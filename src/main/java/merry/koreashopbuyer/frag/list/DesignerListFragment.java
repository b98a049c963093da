/*
 * Shows a paged list of designers, 30 per page, loaded through MerchantApi, and marks each row
 * with whether the current user follows it. The relation lookup joins msg_no values with "^", and
 * replies are matched back to rows by login_name. Following runs through HChatApi.followUser and
 * sets is_follow to "1" on a 100 reply. Unlike the buyer list, a user without a msg_no gets no
 * hint, and row taps do nothing.
 */
package merry.koreashopbuyer.frag.list;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.SwipeListFragment;
import com.zenvirix.ddm.api.HChatApi;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.adapter.DesignerAdapter;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.model.WjhDesignerModel;
import merry.koreashopbuyer.model.hxconnect.HxConnectUserRelationModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * <p>
 * 美享达人列表
 */
public class DesignerListFragment extends SwipeListFragment<WjhDesignerModel> implements
		AdapterViewClickListener {

	/**
	 * Created in createAdapter and used by the relation, follow and message paths to redraw rows.
	 */
	private DesignerAdapter designerAdapter;

	@Override
	protected void initData() {
		getTopContainer().removeAllViews();
	}

	@Override
	protected void requestData(int page, Consumer<Call<String>> onSucess) {
		// An empty string is passed as the second argument for every page.
		MerchantApi.getDesignerList(page, "", onSucess);
	}

	@Override
	protected List<WjhDesignerModel> parseResponse(String response) {
		// Returns the "result" list only when "code" marks success.
		return ModelParser.parseModelListIfCode("code", "result", WjhDesignerModel.class, response, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhDesignerModel> dataList) {
		designerAdapter = new DesignerAdapter(getPageContext(), dataList, this);
		return designerAdapter;
	}

	@Override
	protected void onDataLoaded() {
		super.onDataLoaded();
		// The relation lookup is skipped when no rows were loaded.
		if (getDataList() != null && getDataList().size() != 0) {
			loadPage();
		}
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
		case R.id.tv_idl_attention_state:
			//关注
			toggleFollow(position);
			break;
		}
	}

	private void loadPage() {
		// No lookup is made unless the current user has a chat msg_no.
		String currentUserMsgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(currentUserMsgNo)) {
			String joinedIds = "";
			// Rows with an empty msg_no are skipped, so rows "a", "", "b" give "a^b".
			for (int i = 0; i < getDataList().size(); i++) {
				String msgNo = getDataList().get(i).getMsg_no();
				if (!TextUtils.isEmpty(msgNo)) {
					if (TextUtils.isEmpty(joinedIds)) {
						joinedIds = msgNo;
					} else {
						joinedIds = joinedIds + "^" + msgNo;
					}
				}
			}
			// If no row has a msg_no, no request is sent.
			if (!TextUtils.isEmpty(joinedIds)) {
				// Lookup failures go to ignoreError, so rows keep their loaded is_follow values.
				HChatApi.getUserRelationList(currentUserMsgNo, joinedIds, (callp)
								-> onRelationListError(callp), (callp, jsonp)
								-> onRelationListResponse(callp, jsonp), (callp, t)
								-> ignoreError(callp, t));
			}
		}
	}

	private void onRelationListError(Call call) throws Exception {
		addRequest("getUserRelationList", call);
	}
	private void onRelationListResponse(Call call, String json) throws Exception {
		// Relations are applied only on a 100 code.
		if (100 == ResponseParser.getResponseCode(json)) {
			List<HxConnectUserRelationModel> userRelationList = ModelParser.parseResultList(HxConnectUserRelationModel.class, json);
			// Each row is checked against each relation, matching msg_no to login_name; a row with
			// no match keeps its value.
			for (int i = 0; i < getDataList().size(); i++) {
				String msgNo = getDataList().get(i).getMsg_no();
				for (int j = 0; j < userRelationList.size(); j++) {
					if (msgNo.equals(userRelationList.get(j).getLogin_name())) {
						getDataList().get(i).setIs_follow(userRelationList.get(j).getIs_follow());
					}
				}
			}
			if (designerAdapter != null) {
				designerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 关注
	 */
	private void toggleFollow(int position) {
		String currentUserMsgNo = UserPrefs.getMsgNo(getPageContext());
		// If the current user has no msg_no, the tap silently does nothing.
		if (!TextUtils.isEmpty(currentUserMsgNo)) {
			String followUserMsgNo = getDataList().get(position).getMsg_no();
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.attentioning);
			// position is captured in the reply callback so the same row is updated.
			HChatApi.followUser(currentUserMsgNo, followUserMsgNo, (call)
					-> fetchList(call), (call, json)
					-> onFollowResponse(position, call, json), (call, t)
					-> onFollowFailure(call, t));
		}
	}

	private void fetchList(Call call) throws Exception {
		addRequest("followUser", call);
	}

	private void onFollowResponse(int position, Call call, String json) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		ApiResult apiResult = new ApiResult(json);
		MessageHelper.getInstance().showToast(getPageContext(), apiResult.message);
		if (100 == apiResult.code) {
			// On success the row is marked followed with "1"; a reply with any other code only
			// shows its message.
			getDataList().get(position).setIs_follow("1");
			designerAdapter.notifyDataSetChanged();
		}
	}

	private void onFollowFailure(Call call, Throwable t) throws Exception {
		onRequestFailed(call);
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles the message first, then any progress dialog is closed.
		super.processHandlerMsg(msg);
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
		case 0:
			if (designerAdapter != null) {
				// 刷新页面
				designerAdapter.notifyDataSetChanged();
			}
			break;
		// obj holds the text to show and arg2 holds the index of the row to mark followed.
		case 1:
			MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
			getDataList().get(msg.arg2).setIs_follow("1");
			// 刷新页面
			designerAdapter.notifyDataSetChanged();
			break;
		// An arg1 of -1 shows the generic network error; any other value shows obj as text.
		case 100:
			switch (msg.arg1) {
			case -1:
				MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			}
			break;
		// Runs the relation lookup again for the current rows.
		case 1000:
			if (getDataList() != null && getDataList().size() != 0) {
				loadPage();
			}
			break;
		}

	}

	/**
	 * Row taps are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
	}
	
	/**
	 * Failure callback for the relation lookup; it does nothing.
	 */
	private static void ignoreError(Call c, Throwable t) throws Exception {}
	@Override
	protected int getPageSize() {
		return 30;
	}

}
