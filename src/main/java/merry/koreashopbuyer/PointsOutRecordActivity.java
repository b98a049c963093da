/*
 * Paged list of points spent by the current user. BaseListActivity calls requestData for each page
 * with the stored user_id, then turns the response into models with parseList and shows them
 * through PointsOutAdapter.
 */
package merry.koreashopbuyer;

import io.reactivex.functions.Consumer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ui.BaseListActivity;
import com.zenvirix.ddm.api.UserApi;

import java.util.List;

import merry.koreashopbuyer.adapter.PointsOutAdapter;
import merry.koreashopbuyer.model.PointsOutModel;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

/**
 * 积分出账明细
 */
public class PointsOutRecordActivity extends BaseListActivity<PointsOutModel> {

    @Override
    protected void initTitle() {
        setPageTitle(R.string.integral_out);
    }

    @Override
    protected void requestData(int page, Consumer<Call<String>> call) {
        UserApi.getPointsOut(UserPrefs.getValue(getPageContext(), "user_id"), page, call);
    }

    @Override
    protected List<PointsOutModel> parseList(String result) {
        // Models are read from the result field of the response, and the code field is passed to
        // ModelParser alongside it.
        return ModelParser.parseModelListIfCode("code", "result", PointsOutModel.class, result, true);
    }

    @Override
    protected BaseAdapter createAdapter(List<PointsOutModel> list) {
        return new PointsOutAdapter(getPageContext(), list);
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
