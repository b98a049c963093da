/*
 * Runs an image search for the picture path passed in the launch intent and shows the matching
 * goods in a grid, with a hint banner inserted above the content. onPageLoad sends the request,
 * parses its JSON detail into searchResults and maps the result code to a load state. The same
 * list backs both the grid adapter and item clicks, which open the goods details page.
 */
package merry.koreashopbuyer.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ViewFinder;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.BaseLoadActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WJHGoodsDetailsActivity;
import merry.koreashopbuyer.api.ImageSearchApi;
import merry.koreashopbuyer.model.ImageSearchInfo;

public class ImageSearchListActivity extends BaseLoadActivity implements AdapterView.OnItemClickListener {
	private View searchTopView;
	private TextView hintTextView;
	private GridView gridView;
	/**
	 * Set by the search callback and read by onItemClick; grid positions index into it because the
	 * adapter is built from this same list.
	 */
	private List<ImageSearchInfo> searchResults;

	@Override
	public boolean initOnCreate() {
		// 设置标题
		setPageTitle(R.string.search);
		searchTopView = View.inflate(getPageContext(), R.layout.activity_image_search_list_top, null);
		hintTextView = (TextView) getViewByID(searchTopView, R.id.tv_islt_hint);
		ImageSpan span = new ImageSpan(getPageContext(), R.drawable.shop_car_head_hint);

		// 用于显示占位的SpannableString
		String stringHolder = "a";
		// The single placeholder character is drawn as the hint icon by the ImageSpan, and the
		// hint text is appended after it.
		SpannableString spannableString = new SpannableString(stringHolder);
		// 加入 ImageSpan，作用范围是第 0 个字符到第 stringHolderLength 个字符
		spannableString.setSpan(span, 0, stringHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintTextView.setText(spannableString);
		hintTextView.append(getString(R.string.image_search_hint));
		addTopView(searchTopView);
		return false;
	}

	/**
	 * Parses a JSON array into a list of clz; any parse exception yields an empty list instead of
	 * propagating.
	 */
	public static <T> List<T> parseList(String detail, Class<T> clz) {
        List<T> list = null;
        try {
            Gson gson = new Gson();
            // 此处的TypeToken必须确保正确，否则gson自动解析时不报错但是解析不到数据；
            Type type = TypeToken.getParameterized(List.class, clz).getType();
            list = gson.fromJson(detail, type);
        } catch (Exception e) {
            list = new ArrayList<>();
        }

        return list;
    }


	@Override
	public void onPageLoad() {
        addRequestCallToMap("searchImg", ImageSearchApi.searchImage(getIntent().getStringExtra("img_path"),
				(call, resultBean) -> {
                    // Parsing happens before the code check, so searchResults is replaced on every
                    // response, whatever its code.
                    searchResults = parseList(resultBean.detail, ImageSearchInfo.class);

                    Log.e("HHHH   list ", new Gson().toJson(searchResults));


					Log.e("HHHH   ", "" + resultBean.code);
					// Code 100 shows the grid, 101 shows the no-data state and any other code
					// shows failure; a network failure also ends in FAILED.
					if (resultBean.code == 100) {
						changeLoadState(HHLoadState.SUCCESS);
						gridView.setAdapter(new ImageSearchAdapter(getPageContext(), searchResults));
					} else if (resultBean.code == 101) {
						changeLoadState(HHLoadState.NODATA);
					} else {
						changeLoadState(HHLoadState.FAILED);
					}
				}, (call, t) -> changeLoadState(HHLoadState.FAILED)));
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_image_search_list, null);
		gridView = (GridView) ViewFinder.findView(view, R.id.gv_isl);
		// 返回视图
		return view;
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	private void addTopView(View childView) {
		// 获取总视图
		LinearLayout layout = getBaseTopLayout();
		layout.setOrientation(LinearLayout.VERTICAL);
		// Index 1 places the banner directly after the layout's first child, which requires at
		// least one existing child.
		layout.addView(childView, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getPageContext(), WJHGoodsDetailsActivity.class);
		intent.putExtra("id", searchResults.get(position).getGoodsId());
		// Results from image search always open the details page with dbIndex "0" and as
		// non-exclusive.
		intent.putExtra("dbIndex", "0");
		intent.putExtra("is_exclusive", false);
		startActivity(intent);
	}

	@Override
	public void initValues() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		MessageHelper.getInstance().dismissDialog();
		// Only messages with what 0 change the state: arg1 100 is success, -1 or 100001 failure,
		// anything else no data; the dialog is dismissed for every message.
		if (msg.what == 0) {
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
			case 100001:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
		}
	}

}
