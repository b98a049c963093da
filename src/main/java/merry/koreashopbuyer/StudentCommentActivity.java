/*
 * Paged list of comments for the logged-in user, built on BaseListActivity. Each page is requested
 * through HttpApi.getStudentCommentList with the stored user id. The reply is parsed with
 * ModelParser under the code and result keys, and the StudentCommentModel items are shown through
 * StudentCommentAdapter.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.StudentCommentAdapter;
import merry.koreashopbuyer.model.StudentCommentModel;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 评论 listView
 *
 */
public class StudentCommentActivity extends BaseListActivity<StudentCommentModel> {

	@Override
	public void initValues() {
		super.initValues();
		getListView().setBackgroundColor(getResources().getColor(R.color.background));
		// setDivider(null) resets the divider height to zero, so the height must be set after it.
		// The result is a blank 15-pixel gap between rows instead of a line.
		getListView().setDivider(null);
		getListView().setDividerHeight(15);
	}

	@Override
	protected void initTitle() {
		setPageTitle(R.string.apprentice_comment);
	}

	@Override
	protected BaseAdapter createAdapter(List<StudentCommentModel> list) {
		return new StudentCommentAdapter(getPageContext(), list);
	}

	@Override
	protected List<StudentCommentModel> parseList(String json) {
		return ModelParser.parseModelListIfCode("code", "result", StudentCommentModel.class, json, true);
	}

	@Override
	protected void requestData(int pageIndex, Consumer<Call<String>> callback) {
		HttpApi.getStudentCommentList(UserPrefs.getValue(getPageContext(), "user_id"), pageIndex, callback);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected int getPageSize() {
		return 30;
	}


}
