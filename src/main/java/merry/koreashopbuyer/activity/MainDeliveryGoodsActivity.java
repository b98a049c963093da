/*
 * Hosts two swipeable tabs, an offline bill list and a package express list, and reshapes the
 * shared top bar for whichever tab is showing. Page changes route through onPageSelected into
 * updateTopBar, which swaps the title, the right-hand label and its click handler, and toggles the
 * add-package button. Actions started here are launched through the owning fragment so results
 * return to it. The chosen package filter is kept in filterText and pushed into the second
 * fragment as a position string.
 */
package merry.koreashopbuyer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;
import com.albetia.hhbaseutils.widget.DefaultTopView;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.WjhMyPackageExpressCreatActivity;
import merry.koreashopbuyer.adapter.FragmentTabAdapter;
import merry.koreashopbuyer.activity.order.OrderBillOfflineBillAddActivity;
import merry.koreashopbuyer.frag.order.OrderOfflineBillListFragment;
import merry.koreashopbuyer.frag.order.OrderPackageExpressListFragment;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.view.ItemListPopup;

/**
 * <p>
 * Description: 快递列表，显示两个title页面
 * </p>
 */

public class MainDeliveryGoodsActivity extends BaseInitActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private PagerSlidingTabStrip tabStrip;

	private ViewPager viewPager;

	/**
	 * Index 0 is the offline bill list and index 1 the package list; several methods reach them by
	 * these fixed positions.
	 */
	private List<Fragment> fragments;

	private FragmentTabAdapter pagerAdapter;

	private ImageView addExpressButton;

	private TextView filterLabel;
	/**
	 * Label of the chosen package filter, kept across tab switches so returning to the package tab
	 * restores it; initValues sets it to the all option.
	 */
	private String filterText = "";
	private ItemListPopup filterPopup;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_main_delevery_goods, null);
		tabStrip = (PagerSlidingTabStrip) getViewByID(view, R.id.pst_common);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_common);
		addExpressButton = (ImageView) getViewByID(view, R.id.img_mdg_add_express);
		return view;
	}

	@Override
	public void initValues() {
		filterText = getString(R.string.mpl_all);
		setupViewPager();
		// The page-change listener fires only on changes, so the first tab's top bar is set up
		// here directly.
		updateTopBar(0);
	}

	@Override
	public void initListeners() {
		addExpressButton.setOnClickListener(this);
	}

	/**
	 * 设置ViewPager的相关信息
	 */
	private void setupViewPager() {
		String[] titlestr = new String[] { getString(R.string.bill_offline_bill),
				getString(R.string.delivery_package) };

		fragments = new ArrayList<>();
		fragments.add(0, new OrderOfflineBillListFragment());// 线下账单列表Fragment
		fragments.add(1, new OrderPackageExpressListFragment());// 包裹列表Fragment

		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments, titlestr);

		// A limit equal to the page count (2) keeps both fragments alive, so fragments.get(1)
		// stays the instance shown and can accept filter updates.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(DensityUtils.dip2px(getPageContext(), 10));

		tabStrip.setViewPager(viewPager);
		tabStrip.setUnderlineColorResource(R.color.gray_hint);
		tabStrip.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 1));
		tabStrip.setUnderlineHeight(DensityUtils.dip2px(getPageContext(), 0));
		tabStrip.setIndicatorColorResource(R.color.main_top_bg);
		tabStrip.setTextColorResource(R.color.gray_hint);
		tabStrip.setSelectedTextColorResource(R.color.main_top_bg);
		tabStrip.setShouldExpand(true);

		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		updateTopBar(index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private void updateTopBar(int index) {
		// The more view is fetched again on each call and restyled; text color -1 is opaque white.
		DefaultTopView defaultTopView = (DefaultTopView) getTopManager().getTopViewManager();
		filterLabel = defaultTopView.getMoreView();
		filterLabel.setTextSize(14);
		filterLabel.setTextColor(-1);
		int padding = DensityUtils.dip2px(getPageContext(), 10);
		filterLabel.setPadding(padding, padding, padding, padding);
		// Any index other than 0 or 1 leaves the bar unchanged.
		if (index == 0) {
			setPageTitle(R.string.bill_offline_bill);
			filterLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add, 0, 0, 0);
			filterLabel.setText("");
			addExpressButton.setVisibility(View.GONE);
			defaultTopView.getMoreContainer().setOnClickListener(this::onBillAddClick);
		} else if (1 == index) {
			setPageTitle(R.string.delivery_package);
			filterLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			filterLabel.setText(filterText);
			addExpressButton.setVisibility(View.VISIBLE);
			defaultTopView.getMoreContainer().setOnClickListener(this::onFilterClick);
		}
	}

	private void onBillAddClick(View view) {
		Intent intent = new Intent(getPageContext(), OrderBillOfflineBillAddActivity.class);
		// Starting from fragment 0 routes the result to the bill list fragment under its own
		// request code.
		fragments.get(0).startActivityForResult(intent, OrderOfflineBillListFragment.getRequestCode());
	}

	private void onFilterClick(View view) {
		showFilterPopup();
	}

	/**
	 * 显示筛选的Popup
	 */
	private void showFilterPopup() {
		ArrayList<String> mlist = new ArrayList<>();
		String[] filterStrings = getResources().getStringArray(R.array.my_package_express_filter);
		for (int i = 0; i < filterStrings.length; i++) {
			mlist.add(i, filterStrings[i]);
		}

		filterPopup = new ItemListPopup(getPageContext(), mlist, new FilterItemClickListener());
		// The popup is offset horizontally by two thirds of the screen width, e.g. 720 px on a
		// 1080 px wide screen.
		filterPopup.showAsDropDown(filterLabel, 2 * ScreenUtils.getScreenWidth(getPageContext()) / 3, 0);
	}

	@Override
	public void onClick(View view) {
		// Only the add-express button is handled here; the top-bar container gets its own method
		// references in updateTopBar.
		if (R.id.img_mdg_add_express == view.getId()) {
			// 添加包裹
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.mpl_add_package_hint),
					new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View contentView) {
							dialog.dismiss();
							Intent intent = new Intent(getPageContext(), WjhMyPackageExpressCreatActivity.class);
							// Launching through fragment 1 delivers the created package result to
							// the package list fragment.
							fragments.get(1).startActivityForResult(intent, OrderPackageExpressListFragment.getRequestCode());
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View contentView) {
							dialog.dismiss();
						}
					}, true);
		}
	}

	/**
	 * Applies a popup choice; the same string array is reread so the position maps to the label
	 * the popup showed.
	 */
	private class FilterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View paramAnonymousView, int position, long id) {
			String[] filterStrings = getResources().getStringArray(R.array.my_package_express_filter);
			// The filter status sent to the fragment is the item position as a string, e.g. the
			// third item gives "2".
			String filterStatus = position + "";
			filterText = filterStrings[position];
			filterLabel.setText(filterStrings[position]);
			filterPopup.dismiss();
			// Guards against a missing or empty fragment list before casting the second entry.
			if (fragments != null && fragments.size() != 0) {
				((OrderPackageExpressListFragment) fragments.get(1)).setFilterStatus(filterStatus);
			}
		}
	}

}
