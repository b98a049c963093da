/*
 * Shows the goods size list fetched from the server and lets the user tick several sizes, then
 * returns the chosen ids and names to the caller. requestSizes fills sizes and builds the adapter.
 * Each row click flips that entry's isChooseIgnore flag between "1" and "0", and the top-bar
 * button gathers the "1" entries into comma-separated strings and finishes with RESULT_OK.
 */
package merry.koreashopbuyer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.zenvirix.ddm.api.UserApi;

import java.util.List;

import merry.koreashopbuyer.adapter.SizeAdapter;
import merry.koreashopbuyer.model.WJHSizeModel;

public class WjhSizeListActivity extends BaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView sizeListView;
	private SizeAdapter sizeAdapter;
	private List<WJHSizeModel> sizes;

	@Override
	public void onPageLoad() {
		requestSizes();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.size_list);
		return false;
	}

	@Override
	public View initView() {
		View view=View.inflate(getPageContext(),R.layout.activity_wjh_choose_size,null);
		sizeListView=getViewByID(view,R.id.lv_wjh_cs);
		return view;
	}

	@Override
	public void initValues() {
		HHTopViewManagerImp manager = getTopManager().getTopViewManager();
		if (manager instanceof DefaultTopView )
		{
			DefaultTopView topView = (DefaultTopView) manager;
			topView.getMoreView().setText(R.string.to_up);
			topView.getMoreView().setTextColor(Color.WHITE);
			topView.getMoreView().setOnClickListener(this);
		}
	}

	@Override
	public void initListeners() {
		sizeListView.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any value other than "1", null included, becomes "1", so a first click always selects.
		if ("1".equals(sizes.get(position).getIsChooseIgnore()))
		{
			sizes.get(position).setIsChooseIgnore("0");
		}else {
			sizes.get(position).setIsChooseIgnore("1");
		}
		sizeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_tv_top_more:
				// Both strings are built in list order with a comma after each entry, and the
				// trailing comma is cut below: sizes with ids 3 and 7 give "3,7," and then "3,7".
				String sizeId = "", sizeName ="";
				for (int i = 0; i < sizes.size(); i++)
				{
					if ("1".equalsIgnoreCase(sizes.get(i).getIsChooseIgnore()))
					{
						sizeId = sizeId + sizes.get(i).getSize_id() +",";
						sizeName = sizeName + sizes.get(i).getSize_name() +",";
					}
				}
				// With nothing selected, no result is set and the page stays open.
				if(TextUtils.isEmpty(sizeId)) return;
				Intent intent=new Intent();
				intent.putExtra("chooseSizeId",sizeId.substring(0,sizeId.length()-1));
				intent.putExtra("chooseSizeName",sizeName.substring(0,sizeName.length()-1));
				setResult(Activity.RESULT_OK,intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// what 0 mirrors requestSizes, except that any non-100 outcome is treated as a failure
		// rather than as no data, and sizes must already be filled.
		switch (msg.what) {
			case 0:
				switch (msg.arg1) {
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						sizeAdapter = new SizeAdapter(getPageContext(), sizes);
						sizeListView.setAdapter(sizeAdapter);
						break;
					default:
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
		}
	}

	/**
	 * 获取尺寸列表
	 */
	private void requestSizes(){
		UserApi.getGoodsSizeList(call -> addRequestCallToMap("getSizeList", call), (call, response) -> {
            sizes=ModelParser.parseModelListIfCode("code", "result", WJHSizeModel.class, response,true);
            // A null list is treated as a failure and an empty list as no data; only a non-empty
            // list gets an adapter.
            if(sizes==null)
                changeLoadState(HHLoadState.FAILED);
            else if(sizes.size()==0)
                changeLoadState(HHLoadState.NODATA);
            else
            {
                changeLoadState(HHLoadState.SUCCESS);
                sizeAdapter=new SizeAdapter(getPageContext(),sizes);
                sizeListView.setAdapter(sizeAdapter);
            }
		}, (call, e) -> changeLoadState(HHLoadState.FAILED));
	}
}
