/*
 * A bottom-anchored popup for the bill filter layout. It fades in and out over a translucent dark
 * backdrop, and a tap outside dismisses it.
 */
package merry.koreashopbuyer.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import merry.koreashopbuyer.R;

import razerdp.basepopup.BasePopupWindow;

public class BillFilterPop extends BasePopupWindow {

    public BillFilterPop(Context context) {
        super(context);
        // Content is set before the gravity and backdrop, through the library's constructor-time
        // setters.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        setOutSideDismiss(true);
        setBackgroundColor(Color.parseColor("#33000000"));
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.bill_filter_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Fading rather than sliding, with alpha IN on show and OUT on dismiss.
        return razerdp.util.animation.AnimationHelper.asAnimation().withAlpha(razerdp.util.animation.AlphaConfig.IN).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation().withAlpha(razerdp.util.animation.AlphaConfig.OUT).toDismiss();
    }
}
