/*
 * Lists notices fetched by user id through DataApi, stores each result entry in a ProductInfo, and
 * shows them with ArticleListAdapter. Tapping an entry that carries a link opens UsingHelpActivity
 * with the notice title and link as the "title" and "url" extras.
 */
package com.zenvirix.module.index.activity;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.TextCodec;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.DataApi;
import com.zenvirix.ddm.model.ProductInfo;
import com.zenvirix.module.index.adapter.ArticleListAdapter;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 域名公告列表
 */
public class DomainNoticeListActivity extends BaseListActivity<ProductInfo> {

	@Override
	protected void initTitle() {
		setPageTitle(R.string.notice_msg);
	}

	@Override
	protected void requestData(int i, Consumer<Call<String>> callback) {
		// The page index is not passed on; each request is for the current user's whole notice
		// list.
		DataApi.getNoticeListRaw(UserPrefs.getUserId(getPageContext()), callback);
	}

	@Override
	protected List<ProductInfo> parseList(String json) {
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		int code = ResponseParser.getResponseCode(json);
		// Only code 100 is parsed; for any other code the returned list is empty.
		if (100 == code) {
			try {
				JSONArray jsonArray = new JSONArray(ResponseParser.getJsonValue(json, "result"));
				if (jsonArray.length() > 0) {
					JSONObject object;
					ProductInfo holder;
					for (int i = 0; i < jsonArray.length(); i++) {
						object = jsonArray.optJSONObject(i);
						holder = new ProductInfo();
						// ProductInfo fields are reused here: title holds notice_id, subtitle
						// holds notice_title and detail holds link_url, each decoded with
						// TextCodec.
						holder.setTitle(TextCodec.decode(object.optString("notice_id")));
						holder.setSubtitle(TextCodec.decode(object.optString("notice_title")));
						holder.setDetail(TextCodec.decode(object.optString("link_url")));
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
	protected BaseAdapter createAdapter(List<ProductInfo> list) {
		return new ArticleListAdapter(getPageContext(), list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions are shifted by the header count, so a tap on a header or trailing row ends the
		// refresh state instead of opening a notice.
		if (position>=getListView().getHeaderViewsCount()&&position<=getDataList().size()-1+getListView().getHeaderViewsCount()) {

			ProductInfo model = getDataList().get(position-getListView().getHeaderViewsCount());
			// Entries whose link is empty are ignored on tap.
			if (!TextUtils.isEmpty(model.getDetail())) {
				Intent intent=new Intent(getPageContext(), UsingHelpActivity.class);
				intent.putExtra("title",model.getSubtitle());
				intent.putExtra("url",model.getDetail());
				startActivity(intent);
			}
		}else{
			getListView().onRefreshComplete();
		}
	}

	@Override
	protected int getPageSize() {
		return Integer.MAX_VALUE;
	}

}
