package merry.koreashopbuyer.view.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.albetia.hhbaseutils.ScreenUtils;

import merry.koreashopbuyer.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择规格
 */
public class HcSelectDetailPop extends BasePopupWindow {

    /**
     * A centred popup whose size is 65% of the screen width.
     */
    public HcSelectDetailPop(Context context) {
        super(context);
        k(Gravity.CENTER);
        //按屏幕宽度比例设置弹窗尺寸
        n((int) (ScreenUtils.getScreenWidth(context) * 0.65));
    }

    @Override
    public View a() {
        return b(R.layout.hc_select_detail_pop);
    }

    @Override
    protected Animation b() {
        // The show and dismiss animations come from library presets.
        return razerdp.b.a.c_2.a().a(razerdp.b.a.a_2.d).a();
    }

    @Override
    protected Animation c() {
        return razerdp.b.a.c_2.a().a(razerdp.b.a.a_2.e).b();
    }
}
