package merry.koreashopbuyer.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.albetia.hhbaseutils.ScreenUtils;

import merry.koreashopbuyer.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 充值
 */
public class ChargeTopPop extends BasePopupWindow {

    /**
     * A bottom popup with a translucent background, sized at 45% of the screen width.
     */
    public ChargeTopPop(Context context) {
        super(context);
        k(Gravity.BOTTOM);
        //设置半透明背景
        f(Color.parseColor("#22000000"));
        //按屏幕宽度比例设置弹窗尺寸
        n((int) (ScreenUtils.getScreenWidth(context) * 0.45));
    }

    @Override
    public View a() {
        return b(R.layout.window_wjh_recharge_add_white);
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
