/*
 * Loads the customer-service staff list from UserApi, turns each result entry into an
 * IndexValueHolder, and shows the list through CustomerServiceAdapter. Every field of an entry is
 * passed through TextCodec.decode. Tapping a row whose is_use is "1" builds an AuthRequest from
 * that row and hands it to ChatLauncher to open a chat; tapping any other row does nothing.
 */
package com.zenvirix.module.index.activity;

import io.reactivex.functions.Consumer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.albetia.hxhk.model.AuthRequest;
import com.zenvirix.ddm.api.UserApi;
import com.zenvirix.module.index.adapter.CustomerServiceAdapter;
import com.zenvirix.module.index.merchant.IndexValueHolder;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import com.albetia.hxhk.launcher.ChatLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 在线客服列表
 */
public class CustomerServiceListActivity extends
		BaseListActivity<IndexValueHolder> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.customer_service_consult);
	}

	@Override
	protected void requestData(int i, Consumer<Call<String>> callback) {
		// The page index is ignored, so every request asks for the same full list.
		UserApi.getCustomerServiceList(callback);
	}

	@Override
	protected List<IndexValueHolder> parseList(String json) {
		List<IndexValueHolder> list = new ArrayList<>();
		int code = ResponseParser.getResponseCode(json);
		// Any response code other than 100 yields an empty list; a JSONException is printed and
		// the list is returned with whatever entries were added before it.
		if (100 == code) {
			try {
				JSONArray jsonArray = new JSONArray(ResponseParser.getJsonValue(json, "result"));
				if (jsonArray.length() > 0) {
					JSONObject object;
					IndexValueHolder holder;
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.optJSONObject(i);
						holder = new IndexValueHolder();
						holder.setUserId(TextCodec.decode(object.optString("husr_id")));
						holder.setHuaChat(TextCodec.decode(object.optString("hua_chat")));
						holder.setNickName(TextCodec.decode(object.optString("nick_name")));
						holder.setHeadImg(TextCodec.decode(object.optString("head_img")));
						holder.setWorkStartTime(TextCodec.decode(object.optString("work_start_time")));
						holder.setWorkEndTime(TextCodec.decode(object.optString("work_end_time")));
						holder.setLastLoginTime(TextCodec.decode(object.optString("last_login_time")));
						holder.setIsUse(TextCodec.decode(object.optString("is_use")));
						list.add(holder);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	@Override
	protected BaseAdapter createAdapter(List<IndexValueHolder> list) {
		// Logs the whole parsed list as JSON at error level each time an adapter is built.
		Log.e("HHHHH list", new Gson().toJson(list));
		return new CustomerServiceAdapter(getPageContext(),list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int p,
	long id) {
		// Rows are counted after the list headers: with one header and three entries, positions 1
		// to 3 map to indexes 0 to 2, while any other position only ends the refresh state.
		if (p>=getListView().getHeaderViewsCount()&&p<=getDataList().size()-1+getListView().getHeaderViewsCount()) {
			IndexValueHolder userInfo = (IndexValueHolder)getDataList().get(p-getListView().getHeaderViewsCount());
			String state=userInfo.getIsUse();
			if ("1".equals(state)) {
				AuthRequest chatUser = new AuthRequest();
				// Conversation type and sex are fixed to "0"; the target id, title and login name
				// come from the tapped row.
				chatUser.conversationType = "0";
				chatUser.targetId = userInfo.getUserId();
				chatUser.title = userInfo.getNickName();
				chatUser.loginName = userInfo.getHuaChat();
				chatUser.sex = "0";
				ChatLauncher.startChat(getPageContext(), chatUser);
			}
		}else{
			getListView().onRefreshComplete();
		}
	}

	@Override
	protected int getPageSize() {
		// Returned as the largest int, a size no parsed list can reach.
		return Integer.MAX_VALUE;
	}

}
