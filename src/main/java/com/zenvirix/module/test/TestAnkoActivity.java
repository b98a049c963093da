/*
 * Builds a ListView in code, requests a goods list, and shows each item in a row whose views are
 * made in code and placed by absolute Y offsets inside a FrameLayout. onCreate sets the list as
 * the content view and starts the request. The success callback parses the reply, sets the adapter
 * and logs timestamps under the tag "dana". It logs the same time1, time2 and time3 points as
 * TestXmlActivity, which inflates an XML layout and uses an existing adapter.
 */
package com.zenvirix.module.test;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ModelParser;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;
import com.zenvirix.ddm.api.GoodsApi;

import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.model.MainBaseDataListModel;
import merry.koreashopbuyer.util.ImageLoader;
import merry.koreashopbuyer.util.UserPrefs;

import retrofit2.Call;

public class TestAnkoActivity extends AppCompatActivity {
	/**
	 * Set in onCreate before the request starts.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// time1 marks creation, time3 marks right after setAdapter, and time2 marks each later
		// layout pass.
		Log.i("dana", "time1==" + System.currentTimeMillis());
		context = this;
		final ListView listView = new ListView(this);
		listView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
				ListView.LayoutParams.MATCH_PARENT));
		setContentView(listView);
		// The three lambdas are the start, success and failure callbacks. Only the success one
		// does work.
		GoodsApi.getSpecialGoodsList("2019-08-16", UserPrefs.getUserId(this),
				"4", "0", 1, "3",
				call -> onRequestStart(call),
				(call, result) -> populateList(listView, call, result),
				(call, throwable) -> onRequestFailure(call, throwable));
	}

	/**
	 * Declared to throw so the parser's exceptions pass through the callback unchanged.
	 */
	private void populateList(ListView listView, Call call, String result) throws Exception {
		List<MainBaseDataListModel> modelList = ModelParser.parseModelListIfCode("code",
				"result", MainBaseDataListModel.class, result, true);
		GoodsGridAdapter adapter = new GoodsGridAdapter(this, modelList);
		listView.setAdapter(adapter);
		// This listener is never removed, so time2 is logged on every layout pass, not just the
		// first.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.i("dana", "time2==" + System.currentTimeMillis());
			}
		});
		Log.i("dana", "time3====" + System.currentTimeMillis());
	}

	private static void onRequestStart(Call call) throws Exception {

	}

	/**
	 * Empty, so a failed request leaves the list with no adapter and nothing shown.
	 */
	private static void onRequestFailure(Call call, Throwable throwable) throws Exception {

	}

	private class GoodsGridAdapter extends BaseListAdapter<MainBaseDataListModel> {


		public GoodsGridAdapter(Context context, List<MainBaseDataListModel> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// These views are created on every call. When convertView is reused they are replaced
			// by the row's existing children, and the new ones are dropped.
			ImageView iv_goods_pic;
			TextView tv_goods_name;
			TextView tv_goods_price_rmb;
			TextView tv_goods_price;
			TextView tv_visit_count;
			TextView tv_collect_count;
			TextView divide;
			iv_goods_pic = new ImageView(context);
			tv_goods_name = new TextView(context);
			tv_goods_price_rmb = new TextView(context);
			tv_goods_price = new TextView(context);
			divide = new TextView(context);
			tv_visit_count = new TextView(context);
			tv_collect_count = new TextView(context);

			int divide1 = DensityUtils.dip2px(context, 10);
			// Half of the screen width minus 30dp. For example, a 1080px screen at density 3 gives
			// (1080 - 90) / 2 = 495px.
			int itemW = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30)) / 2;

			int picW = itemW;
			// Integer division comes first. With picW 495, 495 / 2 = 247, and 247 * 3 = 741, so
			// the height is about 1.5 times the width, rounded down before multiplying.
			int picH = picW / 2 * 3;

			// The loop body always reaches the break, so it runs exactly once and acts as a plain
			// block.
			while (true) {
				if (convertView == null) {
					// children are stacked vertically by setting their Y offsets
					FrameLayout itemFrame = new FrameLayout(context);
					itemFrame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							DensityUtils.dip2px(context, 100) + picH));
					itemFrame.addView(iv_goods_pic, new LinearLayout.LayoutParams(picW, picH));

					// pos holds the next child's Y. With picH 741 and divide1 30, the name sits at
					// 771.
					int pos = divide1 + picH;
					itemFrame.addView(tv_goods_name, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.sp2px(context, 14)));
					tv_goods_name.setTextSize(14);
					tv_goods_name.setTextColor(Color.parseColor("#323232"));
					tv_goods_name.setIncludeFontPadding(false);
					tv_goods_name.setY(pos);

					pos = pos + divide1 + DensityUtils.sp2px(context, 14);
					itemFrame.addView(tv_goods_price_rmb, new FrameLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.sp2px(context, 12)));
					tv_goods_price_rmb.setTextSize(12);
					tv_goods_price_rmb.setTextColor(Color.parseColor("#9F9F9F"));
					tv_goods_price_rmb.setIncludeFontPadding(false);
					tv_goods_price_rmb.setY(pos);

					pos = pos + divide1 + DensityUtils.sp2px(context, 12);
					itemFrame.addView(tv_goods_price, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils.sp2px(context, 12)));
					tv_goods_price.setTextSize(12);
					tv_goods_price.setTextColor(Color.parseColor("#9F9F9F"));
					tv_goods_price.setIncludeFontPadding(false);
					tv_goods_price.setY(pos);

					// This advances only by the gap, not by the price text's height. The same
					// holds for the two counts below.
					pos = pos + divide1;
					itemFrame.addView(divide, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1)));
					divide.setBackgroundColor(Color.parseColor("#F5F5F5"));
					divide.setY(pos);

					pos = pos + divide1;
					itemFrame.addView(tv_visit_count, new FrameLayout.LayoutParams(
							itemW / 2,DensityUtils.dip2px(context, 12)));
					tv_visit_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msf_visit, 0, 0, 0);
					tv_visit_count.setTextSize(12);
					tv_visit_count.setTextColor(Color.parseColor("#9F9F9F"));
					tv_visit_count.setY(pos);

					pos = pos + divide1;
					itemFrame.addView(tv_collect_count, new FrameLayout.LayoutParams(
							itemW / 2, DensityUtils.dip2px(context, 12)));
					tv_collect_count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msf_visit, 0, 0, 0);
					tv_collect_count.setTextSize(12);
					tv_collect_count.setTextColor(Color.parseColor("#9F9F9F"));
					tv_collect_count.setY(pos);
					// Child order is fixed: picture 0, name 1, two prices 2 and 3, divider 4,
					// counts 5 and 6. The reuse branch depends on this order.
					convertView = itemFrame;
				} else {
					// reuse the children added when the row was first created (index 4 is the divider)
					iv_goods_pic = (ImageView) ((FrameLayout) convertView).getChildAt(0);
					tv_goods_name = (TextView) ((FrameLayout) convertView).getChildAt(1);
					tv_goods_price_rmb = (TextView) ((FrameLayout) convertView).getChildAt(2);
					tv_goods_price = (TextView) ((FrameLayout) convertView).getChildAt(3);
					tv_visit_count = (TextView) ((FrameLayout) convertView).getChildAt(5);
					tv_collect_count = (TextView) ((FrameLayout) convertView).getChildAt(6);
				}
				break;
			}

			MainBaseDataListModel model = getList().get(position);
			ImageLoader.loadImage(R.drawable.default_image, model.getGoodsImage(), iv_goods_pic,
					itemW, itemW * 2 / 3);
			tv_goods_name.setText(model.getGoods_name());
			tv_goods_price_rmb.setText(String.format(getContext().getString(R.string.msf_format_price),
					model.getGoods_price_rmb(), model.getGoods_price()));
			// Html.fromHtml lets the format string carry markup, which a plain setText would show
			// literally.
			tv_goods_price.setText(Html.fromHtml(String.format(getContext().getString(R.string.msf_format_price_hx), model.getGoods_price_hx(),
					model.getGoods_price_hxmin())));
			tv_visit_count.setText(model.getVisit_count());
			tv_collect_count.setText(model.getCollect_count());

			return convertView;
		}
	}
}
