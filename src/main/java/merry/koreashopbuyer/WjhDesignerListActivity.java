/*
 * Shows a paged list of designers, 30 per page, and after each page loads asks the chat service
 * how the current user follows each listed designer, copying that state into the row models and
 * refreshing the list. Loading a page posts handler message 1000, whose handler case builds one
 * "^"-joined request of every row's msg number. Tapping a row's follow-state view sends a follow
 * request for that row and marks it followed when the reply code is 100. The adapter is kept in a
 * field so these asynchronous callbacks can refresh it, and each request is registered with the
 * base class under its own name.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.HChatApi;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;

import java.util.List;

import merry.koreashopbuyer.adapter.DesignerAdapter;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.imp.AdapterViewClickListener;
import merry.koreashopbuyer.model.WjhDesignerModel;
import merry.koreashopbuyer.model.hxconnect.HxConnectUserRelationModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 设计师列表
 */
public class WjhDesignerListActivity extends BaseListActivity<WjhDesignerModel> implements AdapterViewClickListener {

	private DesignerAdapter adapter;

	@Override
	protected void initTitle() {
		setPageTitle(R.string.msf_designer);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> observer) {
		MerchantApi.getDesignerList(pageIndex, "", observer);
	}

	@Override
	protected List<WjhDesignerModel> parseList(String json) {
		// Reads the "result" array from the reply as WjhDesignerModel items, using the "code"
		// field for ModelParser's code check.
		return ModelParser.parseModelListIfCode("code", "result", WjhDesignerModel.class, json, true);
	}

	@Override
	protected BaseAdapter createAdapter(List<WjhDesignerModel> list) {
		// Kept in a field because the relation and follow callbacks later call
		// notifyDataSetChanged on this same adapter.
		adapter = new DesignerAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected void onListLoaded() {
		super.onListLoaded();
		// Each loaded page asks for the follow states through the handler's case 1000.
		sendHandlerMessage(1000);
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 rows.
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Only the follow-state view acts on a click; clicks on any other view in the row are
		// ignored.
		switch (view.getId()) {
			case R.id.tv_idl_attention_state:
				followDesigner(position);
				break;
		}
	}

	/**
	 * 查询设计师的关注状态
	 */
	private void requestUserRelations() {
		// Without the current user's msg number no lookup is sent, and rows keep whatever follow
		// state they were parsed with.
		String userMsgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(userMsgNo)) {
			String friendMsgNoStr = "";
			// Rows with an empty msg number are skipped, so no doubled separator appears; for rows
			// "a", "", "b" the result is "a^b".
			for (int i = 0; i < getDataList().size(); i++) {
				String msgNo = getDataList().get(i).getMsg_no();
				if (!TextUtils.isEmpty(msgNo)) {
					if (TextUtils.isEmpty(friendMsgNoStr)) {
						friendMsgNoStr = msgNo;
					} else {
						friendMsgNoStr += ("^" + msgNo);
					}
				}
			}
			// If no row had a msg number, no request is made.
			if (!TextUtils.isEmpty(friendMsgNoStr)) {
				HChatApi.getUserRelationList(userMsgNo, friendMsgNoStr,
						call -> trackRelationCall(call),
						(call, response) -> applyFollowStatus(call, response),
						(call, e) -> onRelationError(call, e));
			}
		}
	}

	/**
	 * 记录查询关系的请求对象
	 *
	 * @param call 查询关系的请求对象
	 */
	private void trackRelationCall(Call call) throws Exception {
		addRequestCallToMap("getUserRelationList", call);
	}

	/**
	 * 处理查询关系的返回结果
	 *
	 * @param call 查询关系的请求对象
	 * @param response 查询关系的返回结果
	 */
	private void applyFollowStatus(Call call, String response) throws Exception {
		// Only a result code of 100 updates rows; any other code leaves every row unchanged.
		if (ResponseParser.getResultCode(response) == 100) {
			List<HxConnectUserRelationModel> list = ModelParser.parseResultList(HxConnectUserRelationModel.class, response);
			// Every row is compared with every returned relation by msg number against login_name;
			// if several relations match one row, the last one's is_follow wins.
			for (int j = 0; j < getDataList().size(); j++) {
				String msgNo = getDataList().get(j).getMsg_no();
				for (int k = 0; k < list.size(); k++) {
					if (msgNo.equals(list.get(k).getLogin_name())) {
						getDataList().get(j).setIs_follow(list.get(k).getIs_follow());
					}
				}
			}
			// The adapter may not exist yet, so the refresh is skipped in that case.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 查询关系失败时不做处理
	 *
	 * @param call 查询关系的请求对象
	 * @param e 错误信息
	 */
	private static void onRelationError(Call call, Throwable e) throws Exception {
	}

	/**
	 * 关注设计师
	 *
	 * @param position 设计师位置
	 */
	private void followDesigner(int position) {
		// Without a msg number for the current user nothing happens, and no dialog is shown.
		String userMsgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(userMsgNo)) {
			String followMsgNo = getDataList().get(position).getMsg_no();
			// Opened here and closed in onFollowSuccess, or by processHandlerMsg when any handler
			// message arrives.
			MessageHelper.getInstance().showDialog(getPageContext(), R.string.attentioning);
			HChatApi.followUser(userMsgNo, followMsgNo,
					call -> trackFollowCall(call),
					(call, response) -> onFollowSuccess(position, call, response),
					(call, e) -> onFollowError(call, e));
		}
	}

	/**
	 * 记录关注请求对象
	 *
	 * @param call 关注请求对象
	 */
	private void trackFollowCall(Call call) throws Exception {
		addRequestCallToMap("followUser", call);
	}

	/**
	 * 处理关注返回结果
	 *
	 * @param position 关注的位置
	 * @param call 关注的请求对象
	 * @param response 关注的返回结果
	 */
	private void onFollowSuccess(int position, Call call, String response) throws Exception {
		MessageHelper.getInstance().dismissDialog();
		// The server's message is shown as a toast whatever the code, so failures are reported
		// through the same path.
		ApiResult result = new ApiResult(response);
		MessageHelper.getInstance().showToast(getPageContext(), result.message);
		if (100 == result.code) {
			// The row is marked followed locally with "1" rather than by fetching the relation
			// again.
			getDataList().get(position).setIs_follow("1");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关注请求失败
	 *
	 * @param call 关注的请求对象
	 * @param e 错误信息
	 */
	private void onFollowError(Call call, Throwable e) throws Exception {
		defaultFailureCallBack(call);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every handler message closes the progress dialog first, including message 1000.
		MessageHelper.getInstance().dismissDialog();
		switch (msg.what) {
			case 0:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			// For this case, obj holds the toast text and arg2 holds the list position of the row
			// to mark followed.
			case 1:
				MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				// 关注更新
				getDataList().get(msg.arg2).setIs_follow("1");
				adapter.notifyDataSetChanged();
				break;
			case 100:
				// An arg1 of -1 means the network call failed, so a generic network-error toast
				// replaces the server message.
				if (msg.arg1 != -1) {
					MessageHelper.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					MessageHelper.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case 1000:
				// Relations are only requested when the list has rows.
				if (getDataList() != null && getDataList().size() != 0) {
					requestUserRelations();
				}
				break;
		}
	}
}
