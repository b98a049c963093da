/*
 * Hosts two tabs in a ViewPager, the package list at index 0 and the express list at index 1, with
 * a title-bar filter menu and an add-express button shown only on the express tab. Tab selection,
 * the filter popup and the activity result all reach the fragments through the list field by fixed
 * index, so the order set in initPST must stay as it is. Each tab keeps its chosen filter label in
 * its own field, and that label goes back into the title bar when the tab is selected again. The
 * "choose_posi" extra picks the starting tab, and "from_splash" decides where back leads.
 */
package merry.koreashopbuyer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.widget.DefaultTopView;
import com.albetia.hhbaseutils.ui.BaseInitActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.adapter.FragmentTabAdapter;
import merry.koreashopbuyer.frag.WjhMyPackageExpressListFragment;
import merry.koreashopbuyer.frag.WjhMyPackageListFragment;
import merry.koreashopbuyer.utils.DialogUtils;
import merry.koreashopbuyer.view.ShowPopupWindow;

/**
 * 我的包裹列表页面
 *
 */
public class WjhMyPackageListActivity extends BaseInitActivity implements OnClickListener,OnPageChangeListener{
	/**
	 * Request code for the express creation screen; a RESULT_OK under this code refreshes the
	 * express tab.
	 */
	private static final int ADD_EXPRESS  = 0;
	private PagerSlidingTabStrip typePST;
	private ViewPager viewePager;
	private ImageView addExpressImageView;
	private FragmentTabAdapter adapter;
	private List<Fragment> list;
	private ShowPopupWindow window;
	/**
	 * Last filter label for each tab, both starting as the all label, so switching tabs restores
	 * that tab's title text.
	 */
	private String myPackageStateStr="";
	private String myPackageExpressStateStr="";
	@Override
	public View initView() {

		View view = View.inflate(getPageContext(), R.layout.wjh_activity_my_package_list, 
				null);
		typePST = getViewByID(view, R.id.pst_common);
		viewePager = getViewByID(view, R.id.vp_common);
		addExpressImageView = getViewByID(view, R.id.img_mpl_add_express);
		return view;
	}

	@Override
	public void initValues() {		
		setPageTitle(R.string.my_package);
		myPackageExpressStateStr=	getString(R.string.mpl_all);
		myPackageStateStr=getString(R.string.mpl_all);
		initPST();//设置包裹快递列表
		// The more view in the title bar shows the current filter, and its container opens the
		// filter popup through onClick.
		DefaultTopView manager = (DefaultTopView) getTopManager().getTopViewManager();
		manager.getMoreView().setText(R.string.filter_all);//设置全部为默认文字
		manager.getMoreView().setTextColor(Color.WHITE);
		manager.getMoreContainer().setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		// The back view is routed to onClick as well, so back can lead to the main screen when
		// this page was opened from the splash screen.
		addExpressImageView.setOnClickListener(this);
		DefaultTopView hhratingBarinagertest = (DefaultTopView) getTopManager().getTopViewManager();
		hhratingBarinagertest.getBackView().setOnClickListener(this);
	}

	/**
	 * 初始化Pagersliding
	 */
	private void initPST() {
		String[] typeArray = getResources().getStringArray(R.array.my_package_type);
		list = new ArrayList<Fragment>();
		// Index matters, because onActivityResult, onItemClick and showFilterPopupWindow assume 0
		// is the package list and 1 is the express list.
		list.add(0, new WjhMyPackageListFragment());
		list.add(1,new WjhMyPackageExpressListFragment());
		adapter = new FragmentTabAdapter(getSupportFragmentManager(),
				getPageContext(), list, typeArray);
		// With two pages, a limit of list.size() keeps both fragments alive, so the express
		// fragment stays attached while the package tab is shown.
		viewePager.setOffscreenPageLimit(list.size());
		viewePager.setAdapter(adapter);
		viewePager.setPageMargin(DensityUtils.dip2px(getPageContext(), 10));
		typePST.setViewPager(viewePager);
		// 设置tabs颜色
		typePST.setUnderlineColorResource(R.color.gray_hint);
		typePST.setIndicatorHeight(DensityUtils.dip2px(getPageContext(), 1));
		typePST.setUnderlineHeight(DensityUtils.dip2px(getPageContext(), 0));
		typePST.setIndicatorColorResource(R.color.main_top_bg);
		typePST.setTextColorResource(R.color.gray_hint);
		typePST.setSelectedTextColorResource(R.color.main_top_bg);
		typePST.setShouldExpand(true);
		// The listener is registered before the starting tab is chosen, so moving to tab 1 below
		// also runs onPageSelected.
		viewePager.addOnPageChangeListener(this);
		Intent intent = getIntent();
		// Only 1 opens the express tab; 0, a missing extra or any other number stays on the
		// package tab.
		int position = intent.getIntExtra("choose_posi", 0);
		if (position==1) {
			viewePager.setCurrentItem(1);
			addExpressImageView.setVisibility(View.VISIBLE);
		}else {
			addExpressImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示筛选pop
	 */
	private void showFilterPopupWindow() {
		ArrayList<String> list = new ArrayList<String>();
		String [] filter ;
		// The menu items depend on the tab that is open when the popup is shown, and onItemClick
		// reads the same array for the same tab.
		if (viewePager.getCurrentItem()==0) {
			 filter = getResources().getStringArray(R.array.my_package_filter);
		}else {
			 filter = getResources().getStringArray(R.array.my_package_express_filter);
		}
		for (int i = 0; i < filter.length; i++) {
			list.add(i,filter[i]);
		}
		window = new ShowPopupWindow(getPageContext(), list, new ItemClickListener());
		// The popup drops below the top bar, shifted right by two thirds of the screen width, for
		// example 720 px on a screen 1080 px wide.
		window.showAsDropDown(getBaseTopLayout(), ScreenUtils.getScreenWidth(getPageContext())*2/3, 0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		DefaultTopView hhratingBarinagertest = (DefaultTopView) getTopManager().getTopViewManager();
		if (position==0) {
			addExpressImageView.setVisibility(View.GONE);
			hhratingBarinagertest.getMoreView().setText(myPackageStateStr);
		}else {
			addExpressImageView.setVisibility(View.VISIBLE);
			hhratingBarinagertest.getMoreView().setText(myPackageExpressStateStr);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result triggers a refresh, so a cancelled creation leaves the express
		// list as it is.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case ADD_EXPRESS:
				((WjhMyPackageExpressListFragment) list.get(1)).onRefresh();
				break;

			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When this page was launched from the splash screen, back opens MainActivity with posi 3
		// before closing, instead of only closing.
		case R.id.hh_tv_top_back:
			//判断如果是从闪屏跳转而来,按返回时直接进入主页
			if (getIntent().getBooleanExtra("from_splash", false)) {
				Intent intent = new Intent(getPageContext(), MainActivity.class);
				intent.putExtra("posi", 3);
				startActivity(intent);
				finish();
			}else {
				finish();
			}
			break;
		case R.id.hh_ll_top_more://筛选菜单
			showFilterPopupWindow();				
			break;
		// A confirmation dialog comes first, and only its confirm button opens the express
		// creation screen for a result.
		case R.id.img_mpl_add_express:
			//添加快递提示
			DialogUtils.showNewOptionDialog(getPageContext(), getString(R.string.mpl_add_package_hint),
					new HHDialogListener() {
				@Override
				public void onClick(Dialog dialog, View button) {	
					dialog.dismiss();
					Intent intent = new Intent(getPageContext(),WjhMyPackageExpressCreatActivity.class);
					startActivityForResult(intent, ADD_EXPRESS);				
				}
			}, new  HHDialogListener(){
				@Override
				public void onClick(Dialog dialog, View button) {
					dialog.dismiss();
				}
			}, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message, whatever its what value, closes the dialog shown by MessageHelper.
		switch (msg.what) {
		default:
			MessageHelper.getInstance().dismissDialog();
			break;
		}
	}
	/**
	 * Applies the picked filter to the current tab: it stores the label, updates the title text,
	 * closes the popup and then asks that tab's fragment to reload with a state string.
	 */
	private class ItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (viewePager.getCurrentItem()==0) {//切换到包裹选项卡
				String [] filter = getResources().getStringArray(R.array.my_package_filter);					
				// Package states are shifted by one, so position 0 gives "-1" and position 2 gives
				// "1".
				String state = position-1+"";						
				myPackageStateStr = filter[position];
				DefaultTopView hhratingBarinagertest = (DefaultTopView) getTopManager().getTopViewManager();
				hhratingBarinagertest.getMoreView().setText(filter[position]);
				window.dismiss();
				if (list != null&&list.size()!=0) {
					((WjhMyPackageListFragment)list.get(0)).refreshData(state);
				}
			}else {
				String [] filter = getResources().getStringArray(R.array.my_package_express_filter);
				// Express states use the position as it is, so position 0 gives "0" and position 2
				// gives "2".
				String state = position+"";	
				myPackageExpressStateStr = filter[position];
				DefaultTopView hhratingBarinagertest = (DefaultTopView) getTopManager().getTopViewManager();
				hhratingBarinagertest.getMoreView().setText(filter[position]);
				window.dismiss();
				if (list != null&&list.size()!=0) {
					((WjhMyPackageExpressListFragment)list.get(1)).refreshData(state);
				}
			}				
		}
	}
}
