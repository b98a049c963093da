/*
 * Shows a read-only list of collect records passed in as the launching intent's "list"
 * serializable extra. The list is bound once in initValues; there are no listeners and handler
 * messages are ignored.
 */
package merry.koreashopbuyer;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.ViewFinder;

import java.util.List;

import merry.koreashopbuyer.adapter.CollectRecordListAdapter;

public class WJHGoodsCollectRecordActivity extends BaseInitActivity {
    private ListView recordList;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_wjh_shop_collect_record, null);
        recordList = (ListView) ViewFinder.findView(view, R.id.lv_shop_collect_record);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.collect_record);
        // The extra is cast to a raw List, so the adapter gets whatever element type the caller
        // put in.
        List list = (List) getIntent().getSerializableExtra("list");
        recordList.setAdapter(new CollectRecordListAdapter(getPageContext(), list));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
