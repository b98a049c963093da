/*
 * Paged list of recruitment posts fetched from HttpApi for the stored user_id, 30 per page.
 * BaseListActivity drives the requests and calls parseList and createAdapter for each page. The
 * list background is recoloured after the base class has set it up.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;

import java.util.List;

import merry.koreashopbuyer.adapter.RecruitAdapter;
import merry.koreashopbuyer.model.RecruitListModel;
import merry.koreashopbuyer.network.HttpApi;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class RecruitStudentActivity extends BaseListActivity<RecruitListModel>{

    @Override
    public void initValues() {
        // The base setup runs first, then the list view gets the background colour.
        super.initValues();
        getListView().setBackgroundColor(getResources().getColor(R.color.background));
    }
    @Override
    protected void initTitle() {
        setPageTitle(R.string.recruit_student);
    }

    @Override
    protected void requestData(int page, Consumer<Call<String>> call) {
        HttpApi.getRecruitList(UserPrefs.getValue(getPageContext(), "user_id"), page, call);
    }

    @Override
    protected List<RecruitListModel> parseList(String result) {
        // Models are read from the result field of the response, and the code field is passed to
        // ModelParser alongside it.
        return ModelParser.parseModelListIfCode("code", "result", RecruitListModel.class, result, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<RecruitListModel> list) {
        return new RecruitAdapter(getPageContext(),list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected int getPageSize() {
        // 30 rows per page.
        return 30;
    }

}
