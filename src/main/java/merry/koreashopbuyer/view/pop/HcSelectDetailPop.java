/*
 * A spec-selection popup centred on the screen. Its width is 65% of the screen, for example 702px
 * on a 1080px screen. It fades in when shown and fades out when dismissed. No outside-dismiss or
 * backdrop setter is called, so both keep the library defaults.
 */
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

    public HcSelectDetailPop(Context context) {
        super(context);
        // The layout is inflated in the constructor, so its views are ready right after creation.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.CENTER);
        //按屏幕宽度比例设置弹窗尺寸
        setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.65));
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.hc_select_detail_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Shows with alpha IN and dismisses with the matching alpha OUT.
        return razerdp.util.animation.AnimationHelper.asAnimation().withAlpha(razerdp.util.animation.AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation().withAlpha(razerdp.util.animation.AlphaConfig.OUT).toDismiss();
    }
}
