/*
 * A lighter image browser built on BaseViewPagerActivity, which supplies the pager, the image list
 * and the floating action buttons. This class hides the title bar, defines three actions (details,
 * collect, close) and routes their clicks. The click ids 1 to 3 follow the order of
 * getFabActionList.
 */
package merry.koreashopbuyer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.BaseViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.imp.GoodsListClazz;
import merry.koreashopbuyer.util.DialogUtils;
import merry.koreashopbuyer.util.UserPrefs;

/**
 * 图片浏览界面
 * 
 * 
 */
public class MainBigImageSecondActivity extends BaseViewPagerActivity {

	@Override
	public void initValues() {
		super.initValues();
		getBaseTopLayout().setVisibility(View.GONE);
	}

    @Override
    public void onFabActionClick(int userActionId) {
        // Every image in the base list must be a GoodsListClazz, because the current one is cast
        // to read its goods id, db index and image.
        ViewPager viewPager = getViewPager();
        HHSmallBigImageImp imp = getImageList().get(viewPager.getCurrentItem());
        GoodsListClazz clazz = (GoodsListClazz) imp;
        switch (userActionId) {
            case 1:
                Intent intent = new Intent(MainBigImageSecondActivity.this, WJHGoodsDetailsActivity.class);
                intent.putExtra("id", clazz.getGoodsID());
                intent.putExtra("dbIndex", clazz.getDbIndex());
                intent.putExtra("is_exclusive", true);
                startActivity(intent);
                break;
            case 2:
                // A user id of "-1" shows a notice dialog and "0" opens login. Any other id opens
                // the collect screen in exclusive mode.
                String userId = UserPrefs.getUserIdOrZero(getPageContext());
                if ("-1".equals(userId)){
                    DialogUtils.showNoticeDialog(getPageContext());
                }else if("0".equals(userId)) {
                    // 未登录
                    startActivity(new Intent(MainBigImageSecondActivity.this,LoginActivity.class));
                } else {
                    Intent intent2 = new Intent(this, UserGoodsCollectClipListActivity.class);
                    intent2.putExtra("id", clazz.getGoodsID());
                    intent2.putExtra("goods_thumb_img", clazz.getGoodsImage());
                    intent2.putExtra("is_exclesive", true);
                    startActivity(intent2);
                }
                break;
            case 3:
                finish();
                break;
        }
    }

	@Override
    protected List<HHFabActionModel> getFabActionList() {
        // The list order fixes the ids used in onFabActionClick: details is 1, collect 2 and close
        // 3.
        List<HHFabActionModel> actions = new ArrayList<HHFabActionModel>();
        actions.add(new HHFabActionModel(getString(R.string.main_image_info), R.drawable.image_b));
        actions.add(new HHFabActionModel(getString(R.string.main_image_collect), R.drawable.image_d));
        actions.add(new HHFabActionModel(getString(R.string.main_image_close), R.drawable.image_e));
		return actions;
	}

    @Override
    protected View createActionView(int index) {
        // Relies on the base view being a TextView, then adds 5dp of top and bottom padding around
        // each action.
        TextView textView = (TextView) super.createActionView(index);
        textView.setPadding(0, DensityUtils.dip2px(this, 5),0,
                DensityUtils.dip2px(this, 5));
        return textView;
    }

}
