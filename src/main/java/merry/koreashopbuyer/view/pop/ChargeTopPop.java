/*
 * A recharge popup anchored at the bottom over a translucent dark backdrop. Its width is 45% of
 * the screen, for example 486px on a 1080px screen. It fades in and out. No outside-dismiss setter
 * is called, so tapping outside follows the library default.
 */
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

    public ChargeTopPop(Context context) {
        super(context);
        // The content is inflated in the constructor from the recharge layout.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        //设置半透明背景
        setBackgroundColor(Color.parseColor("#22000000"));
        //按屏幕宽度比例设置弹窗尺寸
        setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.45));
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.window_wjh_recharge_add_white);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Shows with an alpha fade in and dismisses with the matching fade out.
        return razerdp.util.animation.AnimationHelper.asAnimation().withAlpha(razerdp.util.animation.AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation().withAlpha(razerdp.util.animation.AlphaConfig.OUT).toDismiss();
    }
}
