/*
 * A popup for the bill date layout that sits at the bottom of the screen. It slides up from the
 * bottom when shown and back down when dismissed, and a tap outside closes it. DatePopHelper
 * creates one for each show and wires up its views.
 */
package merry.koreashopbuyer.view.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import merry.koreashopbuyer.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 账单
 */
public class BillDatePop extends BasePopupWindow {

    public BillDatePop(Context context) {
        // The popup sits at the bottom of the screen, using the library's setters.
        super(context);
        // Content is inflated in the constructor, so findViewById works as soon as the object
        // exists.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(true);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.bill_date_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The show and dismiss animations are mirrored translations, in from the bottom and out to
        // the bottom.
        return razerdp.util.animation.AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
