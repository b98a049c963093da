/*
 * Shows a list of classes handed over in the list extra and acts on the chosen row. In
 * purchase-publishing mode the row's id and name become the page's result. In self-help mode the
 * row fills the third class in the passed parameter map before the self-help page opens. Otherwise
 * the goods list for that class opens. A successful self-help result closes this page, so the
 * result reaches the page that opened it.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import merry.koreashopbuyer.adapter.SelfHelpAdapter;
import merry.koreashopbuyer.model.MainClassListModel;

public class MainClassThirdActivity extends BaseInitActivity implements AdapterView.OnItemClickListener{


	private ListView listView;
	/** 大分类model.*/
	private List<MainClassListModel> list;

	/** 自助发布参数*/
	private Map<String, String> params;

	private boolean isSelf = false;

	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.activity_main_class_list, null);
		listView = (ListView) ViewFinder.findView(view, R.id.lv_main_class);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.main_goods_class);
		// The adapter is built straight from this list, so a row position indexes the same list in
		// onItemClick.
		list = (List<MainClassListModel>) getIntent().getSerializableExtra("list");

		listView.setAdapter(new SelfHelpAdapter(this,list , -1));

		params = (Map<String, String>) getIntent().getSerializableExtra("map");
		isSelf = getIntent().getBooleanExtra("is_self", false);
	}

	@Override
	public void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		if(getIntent().getBooleanExtra("fromPublishPurchase",false)){
			intent.putExtra("id",list.get(position).getGoods_class_id());
			intent.putExtra("name",list.get(position).getGoods_class_name());
			setResult(RESULT_OK,intent);
			finish();
		}else {
			if(isSelf){
				// Only the third-class fields are added; mark and the second class stay as the
				// caller set them.
				params.put("third_class_name", list.get(position).getGoods_class_name());
				params.put("third_class_id", list.get(position).getGoods_class_id());
				intent.setClass(getPageContext(), SelfHelpUpActivity.class);
				intent.putExtra("map", (Serializable) params);
				startActivityForResult(intent, 3);
			}else{
				intent.setClass(getPageContext(), MainGoodsListActivity.class);
				intent.putExtra("id", list.get(position).getGoods_class_id());
				intent.putExtra("mark", 0);
				startActivity(intent);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 3 is handled; RESULT_OK is passed up without data so that each page in the
		// chain closes in turn.
		if(requestCode == 3 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
