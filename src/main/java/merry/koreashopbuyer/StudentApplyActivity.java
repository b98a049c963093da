/*
 * Paged list of student applications built on BaseListActivity. The launching Intent's take flag
 * chooses the title and is passed on to the adapter. Pages of up to 30 rows are requested for the
 * stored user id, and each reply is parsed into StudentApplyModel items with ModelParser using the
 * code and result keys.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.StudentApplyAdapter;
import merry.koreashopbuyer.model.StudentApplyModel;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 申请列表
 *
 */
public class StudentApplyActivity extends BaseListActivity<StudentApplyModel> {

	/**
	 * Set from the take extra in initTitle and read by both createAdapter and requestData, so all
	 * three follow the same mode.
	 */
	private boolean isApprentice;
	@Override
	public void initValues() {
		super.initValues();
		// Only the list's background colour changes; paging and loading stay with the base list
		// activity.
		getListView().setBackgroundColor(getResources().getColor(R.color.background));
	}

	@Override
	protected void initTitle() {
		isApprentice = getIntent().getBooleanExtra("take",false);
		if (isApprentice){
			setPageTitle(R.string.take_apprentice);
		}else {
			setPageTitle(R.string.application);
		}
	}

	@Override
	protected BaseAdapter createAdapter(List<StudentApplyModel> list) {
		return new StudentApplyAdapter(getPageContext(),list,isApprentice);
	}

	@Override
	protected List<StudentApplyModel> parseList(String json) {
		return ModelParser.parseModelListIfCode("code", "result", StudentApplyModel.class, json, true);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		// The expel mode lists the agreed students (2), the other the applications still open (1).
		HttpApi.getStudentApplyList(UserPrefs.getValue(getPageContext(), "user_id"), isApprentice ? "2" : "1", pageIndex, callback);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Page size reported to the base list, which passes the page index to requestData.
	 */
	@Override
	protected int getPageSize() {
		return 30;
	}


}
