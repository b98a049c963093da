/*
 * Second step of self-help publishing, offering two ways forward. Each one takes the "map" extra
 * from the incoming intent and starts a child screen with request code 3. When that child returns
 * RESULT_OK, this screen returns RESULT_OK as well and finishes, so the result passes back up the
 * chain.
 */
package merry.koreashopbuyer.activity.goods;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import java.io.Serializable;
import java.util.Map;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.SelfHelpShopActivity;

/**
 * 商品自助发布界面第二步：选择自助贸易商
 */
public class GoodsSelfHelpStepsTwoActivity extends BaseInitActivity implements OnClickListener{
	private FrameLayout searchBrandLayout,chooseLevelLayout;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.goods_activity_self_help_steps_two, null);
		searchBrandLayout = (FrameLayout) getViewByID(view, R.id.fl_gshst_search_brand);
		chooseLevelLayout = (FrameLayout) getViewByID(view, R.id.fl_gshst_choose_level);
		return view;
	}

	@Override
	public void initValues() {
		// 移除自定义布局
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		searchBrandLayout.setOnClickListener(this);
		chooseLevelLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 with RESULT_OK closes this step; any other result keeps it open.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_gshst_search_brand:
			//根据厂商名字进行搜索
			Map map = (Map)getIntent().getSerializableExtra("map");
			map.put("building_id", "0");
			map.put("building_type", "0");
			map.put("layer_id", "0");
			map.put("building_name", "");
			map.put("layer_name", "");
			map.put("area_no", "82");
			map.put("merchant_name", "");
			map.put("door_name", "");
			map.put("merchant_tel", "");
			Intent intent = new Intent(getPageContext(), SelfHelpShopActivity.class);
			intent.putExtra("map", (Serializable)map);
			startActivityForResult(intent, 3);
			break;
		case R.id.fl_gshst_choose_level:
			Intent levelIntent = new Intent(getPageContext(), GoodsSelfHelpChooseLayerActivity.class);
			// The level branch forwards the map unchanged.
			levelIntent.putExtra("map", getIntent().getSerializableExtra("map"));
			startActivityForResult(levelIntent, 3);
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
	}
	
}
