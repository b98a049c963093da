/*
 * Main screen: three bottom tabs built by BaseMainActivity from the provide methods, each indexed
 * 0 to 2. Icons, titles and fragments are matched by index, so all three lists must keep the same
 * order and length. onTabClick gates tabs 1 and 2 behind a stored phone number and opens the login
 * screen when there is none.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.MessageHelper;
import com.albetia.hhbaseutils.ui.BaseMainActivity;

import merry.koreashopbuyer.frag.AccountSearchFragment;
import merry.koreashopbuyer.frag.HelpWebFragment;
import merry.koreashopbuyer.frag.RecordListFragment;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 主界面
 */
public class NCMainActivity extends BaseMainActivity {

	@Override
	public void initValues() {
		super.initValues();
		// Empties the base class's top layout, so nothing shows there on this screen.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected int[] provideTabIcons() {
		// Icons, titles and provideTabFragment must keep the same order and count, because index i
		// of each belongs to the same tab.
		return new int[] { R.drawable.selector_rb_nc_bottom_account, R.drawable.selector_rb_nc_bottom_center, R.drawable.selector_rb_nc_bottom_record };
	}

	@Override
	protected String[] provideTabTitles() {
		return new String[] { getString(R.string.nc_main_bottom_account), getString(R.string.nc_main_bottom_center), getString(R.string.nc_main_bottom_record) };
	}

	@Override
	protected RadioButton provideTabButton(int i) {
		RadioButton rb = new RadioButton(this);
		// 5 dp is converted to pixels for the current screen density, then used as top and bottom
		// padding.
		int padding = DensityUtils.dip2px(this, 5.0F);
		rb.setPadding(0, padding, 0, padding);
		rb.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.selector_rb_main_textcolors));
		rb.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		return rb;
	}

	@Override
	protected Fragment provideTabFragment(int index) {
		switch (index) {
		case 0:
			return new HelpWebFragment();
		case 1:
			return new AccountSearchFragment();
		case 2:
			return new RecordListFragment();
		default:
			return null;
		}

	}

	@Override
	protected boolean onTabClick(int index) {
		// Tab 0 is always allowed. Tabs 1 and 2 open the login screen and return false when
		// UserPrefs has no phone number.
		if ((index == 1 || index == 2) && !UserPrefs.hasMobileTel(getPageContext())) {
			startActivity(new Intent(getPageContext(), NCLoginActivity.class));
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected Drawable provideTabBackground() {
		return getResources().getDrawable(R.drawable.main_bottom_bg);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Only closes any dialog shown by MessageHelper.
		MessageHelper.getInstance().dismissDialog();
	}

}
