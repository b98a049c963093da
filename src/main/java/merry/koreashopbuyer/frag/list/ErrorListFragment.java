/*
 * Shows a pull-to-refresh list of error records for the stored user id, 30 per page. The category
 * comes from the "load_type" fragment argument, and BasicErrorModel.obtainList turns each response
 * string into rows.
 */
package merry.koreashopbuyer.frag.list;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.fragment.RefreshListFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.zenvirix.ddm.api.QuestionApi;

import java.util.List;

import merry.koreashopbuyer.adapter2.BasicErrorAdapter;
import merry.koreashopbuyer.model.basic.BasicErrorModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * <p>
 * 错误集合列表
 */
public class ErrorListFragment extends RefreshListFragment<BasicErrorModel> {

	@Override
	protected void initData() {
		getTopContainer().removeAllViews();
	}

	@Override
	protected void requestData(int page, Consumer<Call<String>> onSuccess) {
		// The fragment's arguments must hold load_type before the first load, since the value is
		// read on every page request.
		QuestionApi.getCorrectDataList(UserPrefs.getUserId(getPageContext()),
				getArguments().getString("load_type"), page, onSuccess);
	}

	@Override
	protected List<BasicErrorModel> parseResponse(String response) {
		return new BasicErrorModel(response).obtainList();
	}

	@Override
	protected BaseAdapter createAdapter(List<BasicErrorModel> dataList) {
		return new BasicErrorAdapter(getPageContext(), dataList);
	}

	/**
	 * Public entry point that moves the page index back to 1 and puts the list into the LOADING
	 * state.
	 */
	public void loadPage(){
		setPageIndex(1);
		changeLoadState(HHLoadState.LOADING);
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}
	/**
	 * Row taps are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	
}
