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
        // The popup sits at the bottom of the screen, using the library's single-letter setters.
        super(context);
        k(Gravity.BOTTOM);
        f(true);
    }

    @Override
    public View a() {
        return b(R.layout.bill_date_pop);
    }

    @Override
    protected Animation b() {
        // The show and dismiss animations come from library presets.
        return razerdp.b.a.c_2.a().a(razerdp.b.a.f.x).a();
    }

    @Override
    protected Animation c() {
        return razerdp.b.a.c_2.a().a(razerdp.b.a.f.B).b();
    }
}
