/*
 * Package list page with its own header: back, search box, help link and filter button above a
 * list fragment. initValues empties the base title bar so the layout's header is the only one
 * shown. The search keyword and filter code are kept here, and both are passed to the fragment's
 * setFilter whenever either one changes: on Enter in the search box or on a pick in the filter
 * popup.
 */
package merry.koreashopbuyer.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.ui.BaseInitActivity;

import java.util.ArrayList;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.UsingHelpActivity;
import merry.koreashopbuyer.frag.order.OrderPackageListFragment;
import merry.koreashopbuyer.view.ItemListPopup;

/**
 * 包裹列表页面
 */
public class OrderPackageListActivity extends BaseInitActivity implements OnClickListener {

	private TextView backView, explainView, filterView;
	private EditText searchEdit;
	/**
	 * The fragment is found by id through the support fragment manager, and every filter or
	 * keyword change goes to it.
	 */
	private OrderPackageListFragment listFragment;
	private ItemListPopup filterPopup;

	/**
	 * Both values are kept so that each setFilter call sends the current pair; they stay "" and
	 * "-1" until the user changes them.
	 */
	private String keyword = "", filterValue = "-1";

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.wjh_activity_my_package_list, null);
		backView = getViewByID(view, R.id.tv_mpl_back);
		searchEdit = getViewByID(view, R.id.et_mpl_search);
		explainView = getViewByID(view, R.id.tv_mpl_explain);
		filterView = getViewByID(view, R.id.tv_mpl_filter);
		listFragment = (OrderPackageListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_mpl_package);
		return view;
	}

	@Override
	public void initValues() {
		// The base title bar is emptied because the inflated layout has its own back, search and
		// filter controls.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	public void initListeners() {
		backView.setOnClickListener(this);
		filterView.setOnClickListener(this);
		explainView.setOnClickListener(this);
		searchEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only the key-up of Enter counts, so one press starts one search rather than two.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager inputMethodManager = (InputMethodManager)getPageContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The soft keyboard is hidden only if the input method is active.
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
					}
					// The keyword is trimmed, so input made only of spaces searches with "".
					keyword = searchEdit.getText().toString().trim();
					listFragment.setFilter(filterValue, keyword);
				}
				// Returning false leaves the key event to the EditText's normal handling as well.
				return false;
			}
		});
	}

	/**
	 * 显示筛选的框
	 */
	private void showFilterMenu() {
		ArrayList<String> list = new ArrayList<>();
		String[] stringArray = getResources().getStringArray(R.array.my_package_filter);
		for (int i = 0; i < stringArray.length; i++) {
			list.add(i, stringArray[i]);
		}
		filterPopup = new ItemListPopup(getPageContext(), list, new PackageFilterItemListener());
		// The popup hangs below filterView, shifted two thirds of the screen width to the right.
		filterPopup.showAsDropDown(filterView, ScreenUtils.getScreenWidth(getPageContext()) * 2 / 3, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mpl_back:
			finish();
			break;
		case R.id.tv_mpl_explain:
			// Opens the help page with a fixed title and URL.
			Intent intent = new Intent(getPageContext(), UsingHelpActivity.class);
			intent.putExtra("title", getString(R.string.bhd_package_explain));
			intent.putExtra("url", "https://article.shop.example/helper.html?ht=32");
			startActivity(intent);
			break;
		case R.id.tv_mpl_filter:
			showFilterMenu();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The only handling here is dismissing the waiting dialog.
		MessageHelper.getInstance().dismissDialog();
	}

	/**
	 * 包裹筛选的监听
	 */
	private class PackageFilterItemListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String[] stringArray = getResources().getStringArray(R.array.my_package_filter);
			// Position p becomes filter code p - 1, so the first entry is "-1".
			filterValue = (position - 1) + "";
			filterView.setText(stringArray[position]);
			filterPopup.dismiss();
			// The keyword sent is the one saved on the last Enter, not any text typed since then.
			listFragment.setFilter(filterValue, keyword);
		}
	}

}
