/*
 * Shows recommended stalls as a paged list of 20 under a header holding two horizontal strips, top
 * and popular stalls, all taken from the MerchantListModel parsed from each response. After each
 * load, the follow state of both strips and the main list is fetched from HChatApi by joining the
 * items' chat names with "^". Each matching is_follow value is copied into the item's merchant
 * tag. Tapping a button tagged "follow" calls followStall with mark 1 for popular, 2 for top or 3
 * for the main list; other taps open MainGoodsListActivity for that merchant. Both request paths
 * register their calls through addRequest and need the stored message number.
 */
package com.zenvirix.module.index.activity;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.fragment.RefreshListFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.ddm.api.HChatApi;
import com.zenvirix.ddm.api.MerchantApi;
import com.zenvirix.ddm.model.ApiResult;
import com.zenvirix.module.index.adapter.StallHotAdapter;
import com.zenvirix.module.index.adapter.StallMerchantAdapter;
import com.zenvirix.module.index.adapter.StallTopRecommendAdapter;
import com.zenvirix.module.index.merchant.MerchantItem;
import com.zenvirix.module.index.merchant.MerchantListModel;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.MainGoodsListActivity;
import merry.koreashopbuyer.R;
import merry.koreashopbuyer.data.ResponseParser;
import merry.koreashopbuyer.util.UserPrefs;
import merry.koreashopbuyer.model.hxconnect.HxConnectUserRelationModel;

import retrofit2.Call;

/**
 * 档口-推荐
 */
public class StallRecommendActivity extends RefreshListFragment<MerchantItem> {

	private View headerView;
	private RecyclerView hotRecyclerView, topRecyclerView;
	/**
	 * Replaced by parseResponse on every response; initHeader and onDataLoaded read its top and
	 * popular lists.
	 */
	private MerchantListModel recommendData;
	private StallHotAdapter hotAdapter;
	private StallTopRecommendAdapter topAdapter;
	private StallMerchantAdapter listAdapter;
	/**
	 * These point at the lists from recommendData and stay null unless initHeader found them
	 * non-empty; the follow callbacks update these items in place.
	 */
	private List<MerchantItem> topItems, hotItems;

	@Override
	public void initValues() {
		super.initValues();
		initHeader();
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		MerchantApi.getStallRecList(pageIndex, getPageSize(), callback);
	}

	@Override
	protected List<MerchantItem> parseResponse(String json) {
		// The parsed model is kept so the header strips and the empty-page check can use its other
		// lists; only the merchant list goes to the base list.
		recommendData = new MerchantListModel(json).parseLists();
		return recommendData.getMerchantList();
	}

	@Override
	protected BaseAdapter createAdapter(List<MerchantItem> list) {
		// The adapter reports button taps back with the item position and the tapped view, whose
		// tag decides the action.
		listAdapter = new StallMerchantAdapter(getPageContext(), list, (pPos, pView) -> onMainItemClick(pPos,pView));
		return listAdapter;
	}

	private void onMainItemClick(int pPos, View pView) {
		// The tag "follow" means the stall is not followed yet; any other tag opens the stall's
		// goods with mark 7, the merchant name as title, and the merchant id.
		if ("follow".equals((String)pView.getTag())) {
			followStall(3,pPos);
		}else{
			Intent intent =new Intent(getPageContext(),MainGoodsListActivity.class);
			intent.putExtra("mark",7);
			intent.putExtra("title",getDataList().get(pPos).getMerchantName());
			intent.putExtra("merchant_id",getDataList().get(pPos).getMerchantId());
			startActivity(intent);
		}
	}

	@Override
	protected void onDataLoaded() {
		super.onDataLoaded();
		// On the first page with no list entries, if top stalls exist, the state is forced to
		// success and an empty adapter is set, so the header stays on screen instead of an
		// empty-state page.
		if (1 == getPageIndex() && (null == getDataList() || 0 == getDataList().size())) {
		    //没有推荐数据了显示头部信息
			if (null!=recommendData.getTopList()&&recommendData.getTopList().size()>0) {
				changeLoadState(HHLoadState.SUCCESS);
				listAdapter = (StallMerchantAdapter) createAdapter(new ArrayList<>());
				getListView().setAdapter(listAdapter);
			}
		}

		/**
		 * 获取热门店铺的关注关系
		 */
		if (null!=hotItems&&hotItems.size()>0) {
			loadHotRelations();
		}

		/**
		 * 获取置顶店铺的关注关系
		 */
		if (null!=topItems&&topItems.size()>0) {
			loadTopRelations();
		}


		/**
		 * 获取主列表的关注关系
		 */
		if (null!=getDataList()&&getDataList().size()!=0) {
			// Each lookup touches only its own list and adapter, so the three can be sent
			// together.
			loadMainRelations();
		}

	}

	/**
	 * Builds a "^"-joined list of the popular stalls' non-empty chat names, e.g. "a", "" and "b"
	 * give "a^b", and asks for their relations; nothing is sent without a message number or when
	 * there are no names.
	 */
	private void loadHotRelations(){
		String msgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(msgNo)) {
			String login_names="";
			for (int i = 0; i < hotItems.size(); i++) {
				String huachat=hotItems.get(i).getHuachat();
				if (!TextUtils.isEmpty(huachat)) {
					if (TextUtils.isEmpty(login_names)) {
						login_names=huachat;
					}else{
						login_names+="^"+huachat;
					}
				}
			}
			if (!TextUtils.isEmpty(login_names)) {
				HChatApi.getUserRelationList(msgNo, login_names,
						call -> requestHotRelations(call),
						(call, json) -> applyHotRelations(call, json),
						(call, throwable) -> ignoreHotRelationError(call, throwable)
				);
			}
		}
	}


	/**
	 * Failures of the relation lookup are dropped, leaving the follow tags as they were.
	 */
	private static void ignoreHotRelationError(Call call, Throwable throwable) throws Exception {

	}

	private void requestHotRelations(Call call) throws Exception {
		// Registered under the same key as the other two relation lookups.
		addRequest("getUserRelationList",call);
	}
 
	/**
	 * For each popular stall, the first relation whose login name equals its chat name sets the
	 * merchant tag; stalls with no match keep their tag. Codes other than 100 change nothing.
	 */
	private void applyHotRelations(Call call, String json) throws Exception {
		int state_code = ResponseParser.getResponseCode(json);
		if (100 == state_code) {
			List<HxConnectUserRelationModel> follows = ModelParser.parseResultList(HxConnectUserRelationModel.class, json);

			String oneLogin;

			for (int j = 0; j < hotItems.size(); j++) {
				oneLogin=hotItems.get(j).getHuachat();
				for (int i = 0; i < follows.size(); i++) {
					if(oneLogin.equals(follows.get(i).getLogin_name())){
						hotItems.get(j).setMerchantTag(follows.get(i).getIs_follow()); // 1 表示关注
						break;
					}
				}
			}
			if (null!=hotAdapter) {
				hotAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Same lookup as loadHotRelations, but over the top stalls.
	 */
	private void loadTopRelations() {
		String msgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(msgNo)) {
			String login_names="";
			for (int i = 0; i < topItems.size(); i++) {
				String huachat=topItems.get(i).getHuachat();
				if (!TextUtils.isEmpty(huachat)) {
					if (TextUtils.isEmpty(login_names)) {
						login_names=huachat;
					}else{
						login_names+="^"+huachat;
					}
				}
			}
			if (!TextUtils.isEmpty(login_names)) {
				HChatApi.getUserRelationList(msgNo, login_names,
						call -> requestTopRelations(call),
						(call, json) -> applyTopRelations(call, json),
						(call, throwable) -> ignoreTopRelationError(call, throwable)
				);
			}
		}
	}

	private static void ignoreTopRelationError(Call call, Throwable throwable) throws Exception {

	}

	private void requestTopRelations(Call call) throws Exception {
		addRequest("getUserRelationList",call);
	}

	/**
	 * Same matching as applyHotRelations, applied to the top stalls and their adapter.
	 */
	private void applyTopRelations(Call call, String json) throws Exception {
		int state_code = ResponseParser.getResponseCode(json);
		if (100 == state_code) {
			List<HxConnectUserRelationModel> follows = ModelParser.parseResultList(HxConnectUserRelationModel.class, json);

			String oneLogin;

			for (int j = 0; j < topItems.size(); j++) {
				oneLogin=topItems.get(j).getHuachat();
				for (int i = 0; i < follows.size(); i++) {
					if(oneLogin.equals(follows.get(i).getLogin_name())){
						topItems.get(j).setMerchantTag(follows.get(i).getIs_follow()); // 1 表示关注
						break;
					}
				}
			}
			if (null!=topAdapter) {
				topAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Same lookup over the whole data list of the base list.
	 */
	private void loadMainRelations() {
		String msgNo = UserPrefs.getMsgNo(getPageContext());
		if (!TextUtils.isEmpty(msgNo)) {
			String login_names="";
			for (int i = 0; i < this.getDataList().size(); i++) {
				String huachat=getDataList().get(i).getHuachat();
				if (!TextUtils.isEmpty(huachat)) {
					if (TextUtils.isEmpty(login_names)) {
						login_names=huachat;
					}else{
						login_names+="^"+huachat;
					}
				}
			}
			if (!TextUtils.isEmpty(login_names)) {
				HChatApi.getUserRelationList(msgNo, login_names,
						call -> requestMainRelations(call),
						(call, json) -> applyMainRelations(call, json),
						(call, throwable) -> ignoreMainRelationError(call, throwable)
				);
			}
		}
	}

	private static void ignoreMainRelationError(Call call, Throwable throwable) throws Exception {

	}

	private void requestMainRelations(Call call) throws Exception {
		addRequest("getUserRelationList",call);
	}

	private void applyMainRelations(Call call, String json) throws Exception {
		int state_code = ResponseParser.getResponseCode(json);
		if (100 == state_code) {
			List<HxConnectUserRelationModel> follows = ModelParser.parseResultList(HxConnectUserRelationModel.class, json);

			String oneLogin;

			// Unlike the strip versions, this loop does not stop at the first match, so when two
			// relations share a login name the later one decides the tag.
			for (int j = 0; j < getDataList().size(); j++) {
				oneLogin=getDataList().get(j).getHuachat();
				for (int i = 0; i < follows.size(); i++) {
					if(oneLogin.equals(follows.get(i).getLogin_name())){
						getDataList().get(j).setMerchantTag(follows.get(i).getIs_follow()); // 1 表示关注
					}
				}
			}
			if (null!=listAdapter) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	protected void initData() {
		// Clears the base top container; the header is added to the list view instead.
		getTopContainer().removeAllViews();
	}

	/**
	 * 初始化头部信息
	 */
	private void initHeader() {
		// The null check keeps the header from being inflated and added more than once.
		if (null == headerView) {
			headerView = View.inflate(getPageContext(), R.layout.stall_header_stall_recommend, null);
			topRecyclerView = findView(headerView, R.id.rv_stall_top);
			hotRecyclerView = findView(headerView, R.id.rv_stall_hot);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());//LayoutManager
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向
			topRecyclerView.setLayoutManager(linearLayoutManager);

			// Each strip needs its own LinearLayoutManager, since a RecyclerView layout manager
			// cannot be shared between two views.
			LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getPageContext());//LayoutManager
			linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向
			hotRecyclerView.setLayoutManager(linearLayoutManager2);

			getListView().addHeaderView(headerView);

			// A strip with no items is hidden and its list and adapter fields stay null, which
			// onDataLoaded checks before looking up relations.
			if (null != recommendData.getPopularList()&&recommendData.getPopularList().size()>0) {
				hotItems=recommendData.getPopularList();
				hotRecyclerView.setVisibility(View.VISIBLE);
				hotAdapter = new StallHotAdapter(getPageContext(), hotItems, (position, view) -> onHotItemClick(position, view));
				hotRecyclerView.setAdapter(hotAdapter);
			}else{
				hotRecyclerView.setVisibility(View.GONE);
			}

			if (null != recommendData.getTopList()&&recommendData.getTopList().size()>0) {
				topItems=recommendData.getTopList();
				topRecyclerView.setVisibility(View.VISIBLE);
				topAdapter = new StallTopRecommendAdapter(getPageContext(), topItems, (position, view) -> onTopItemClick(position, view));
				topRecyclerView.setAdapter(topAdapter);
			}else{
				topRecyclerView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击热门店铺按钮
	 */
	private void onHotItemClick(int position, View view) {
		// position indexes hotItems directly, as the strip has no headers.
		if ("follow".equals((String)view.getTag())) {
			followStall(1,position);
		}else{
			Intent intent =new Intent(getPageContext(),MainGoodsListActivity.class);
			intent.putExtra("mark",7);
			intent.putExtra("title",hotItems.get(position).getMerchantName());
			intent.putExtra("merchant_id",hotItems.get(position).getMerchantId());
			startActivity(intent);
		}
	}

	/**
	 * 点击置顶店铺按钮
	 */
	private void onTopItemClick(int position, View view) {
		if ("follow".equals((String)view.getTag())) {
			followStall(2,position);
		}else{
			Intent intent =new Intent(getPageContext(),MainGoodsListActivity.class);
			intent.putExtra("mark",7);
			intent.putExtra("title",topItems.get(position).getMerchantName());
			intent.putExtra("merchant_id",topItems.get(position).getMerchantId());
			startActivity(intent);
		}
	}

	/**
	 * 关注用户
	 */
	private void followStall(int mark,int position) {
		// mark picks the source list: 1 for popular, 2 for top, 3 for the main list; any other
		// value leaves the chat name empty.
		String msgNo = UserPrefs.getMsgNo(getPageContext());
		String login_name="";

		if (1==mark) {
			login_name=hotItems.get(position).getHuachat();
		}else if (2==mark) {
			login_name=topItems.get(position).getHuachat();
		}else if (3==mark) {
			login_name=getDataList().get(position).getHuachat();
		}


		// Without a stored message number no request is made, and only a toast with
		// not_bind_hx_hint is shown.
		if (!TextUtils.isEmpty(msgNo)) {
			MessageHelper.getInstance().showDialog(getPageContext(),
					R.string.attentioning);

			// mark and position are captured so the response updates the same item.
			HChatApi.followUser(msgNo, login_name,
					call -> requestFollow(call),
					(call, json) -> onFollowResponse(mark,position,call,json),
					(call, throwable) -> onFollowError(call, throwable)
			);

		} else {
			MessageHelper.getInstance().showToast(getPageContext(),
					R.string.not_bind_hx_hint);
		}
	}

	private void onFollowError(Call call, Throwable throwable) throws Exception {
		onRequestFailed(call);
	}

	private void requestFollow(Call call) throws Exception {
		addRequest("followUser",call);
	}

	private void onFollowResponse(int mark, int position, Call call, String json) throws Exception {
		// The progress dialog is closed and the server message shown whatever the code; only code
		// 100 marks the item as followed with tag "1" and refreshes its adapter.
		MessageHelper.getInstance().dismissDialog();
		ApiResult state_code = new ApiResult<>(json);
		String msg = state_code.message;
		MessageHelper.getInstance().showToast(getPageContext(), msg);
		if (100 == state_code.code) {
			if (1==mark) {
				hotItems.get(position).setMerchantTag("1");
				if (null!= hotAdapter) {
					hotAdapter.notifyDataSetChanged();
				}
			}else if (2==mark) {
				topItems.get(position).setMerchantTag("1");
				if (null!= topAdapter) {
					topAdapter.notifyDataSetChanged();
				}
			}else if (3==mark) {
				getDataList().get(position).setMerchantTag("1");
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
