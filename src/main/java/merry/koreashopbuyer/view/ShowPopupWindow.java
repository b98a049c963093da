/*
 * Shows a popup list of strings, built from an inflated layout, that is one third of the screen
 * wide and as tall as its content. The inner adapter builds one centred TextView per string. Item
 * taps go straight to the caller's listener. A touch listener on the root view dismisses the popup
 * when a touch ends above the top of the view with id rl_pop.
 */
package merry.koreashopbuyer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.adapter.BaseListAdapter;

import java.util.List;

import merry.koreashopbuyer.R;

/**
 * 
 * 功能: 自定义弹窗
 */
public class ShowPopupWindow extends PopupWindow {

	/**
	 * The inflated root is kept as a field so the touch listener can look up rl_pop again on every
	 * touch.
	 */
	private View view;

	@SuppressLint("InflateParams")
	public ShowPopupWindow(Context context, List<String> list,
			AdapterView.OnItemClickListener clickListener) {
		super(context);
		// 实例化布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's layout params are not applied, so the popup's size comes
		// only from setWidth and setHeight below.
		view = inflater.inflate(R.layout.include_popup_window_list, null);
		// 创建listView
		ListView listView = new ListView(context);
		// 获取listView
		listView = (ListView) view.findViewById(R.id.listView);
		// 浮窗的宽度为屏幕的1/3
		int width = ScreenUtils.getScreenWidth(context) / 3;
		// listview设置适配器
		listView.setAdapter(new popupWindowAdapter(context, list));
		// The listener receives positions that index directly into the list passed to the
		// constructor.
		listView.setOnItemClickListener(clickListener);
		// 设置PopupWindow布局
		setContentView(view);
		// 设置PopupWindow宽度
		setWidth(width);
		// 设置PopupWindow高度
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow可获得焦点
		setFocusable(true);
		// 设置PopupWindow弹入弹出动画
		setAnimationStyle(R.style.anim_window_select);
		// 设置PopupWindow的背景
		ColorDrawable drawable = new ColorDrawable(R.color.transparent);
		// The popup gets a non-null background drawable here.
		setBackgroundDrawable(new BitmapDrawable());
		// 设置触摸时触发事件，点击浮窗外的地方浮窗消失
		view.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取浮窗布局的top值
				int height = view.findViewById(R.id.rl_pop).getTop();
				// 获取点击事件的y坐标
				int y = (int) event.getY();
				// 如果点击事件为抬起且y小于top值，则关闭该浮窗
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The y value is relative to the root view. If rl_pop's top is 120px, a
					// release at y=80 dismisses the popup and a release at y=200 does not.
					if (y < height) {
						dismiss();
					}
				}
				// Every event is consumed, including ACTION_DOWN, which the root view needs in
				// order to receive the later ACTION_UP.
				return true;
			}
		});
	}

	/**
	 * Turns each string into a freshly styled row view.
	 */
	private class popupWindowAdapter extends BaseListAdapter<String> {

		private List<String> list;

		public popupWindowAdapter(Context context, List<String> list) {
			super(context, list);
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is created on every call, and convertView is not reused.
			TextView textview = new TextView(getContext());
			textview.setText(list.get(position));
			textview.setTextColor(getContext().getResources().getColor(
					R.color.gray_text));
			textview.setTextSize(16f);
			textview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// Converts 10dp to pixels so the padding scales with screen density.
			int padding = DensityUtils.dip2px(getContext(), 10f);
			textview.setPadding(padding, padding, padding, padding);
			textview.setBackgroundResource(R.color.background);
			textview.setGravity(Gravity.CENTER);
			return textview;
		}
	}

}
