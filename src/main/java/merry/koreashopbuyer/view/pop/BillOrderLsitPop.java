/*
 * A bottom-anchored popup for the bill order list. Its width is 55% of the screen, for example
 * 594px on a 1080px screen. It slides up from the bottom when shown and down when dismissed, and a
 * tap outside closes it.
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
 * 账单
 */
public class BillOrderLsitPop extends BasePopupWindow {

    public BillOrderLsitPop(Context context) {
        super(context);
        // The layout is inflated in the constructor, so its views can be looked up right after
        // creation.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(true);
        //按屏幕宽度比例设置弹窗尺寸
        setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.55));
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.bill_order_list_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The show and dismiss animations are mirrored translations along the bottom edge.
        return razerdp.util.animation.AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
