package merry.koreashopbuyer.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import merry.koreashopbuyer.R;

import razerdp.basepopup.BasePopupWindow;

public class BillFilterPop extends BasePopupWindow {

    /**
     * A bottom popup with a translucent dark background.
     */
    public BillFilterPop(Context context) {
        super(context);
        k(Gravity.BOTTOM);
        f(true);
        f(Color.parseColor("#33000000"));
    }

    @Override
    public View a() {
        return b(R.layout.bill_filter_pop);
    }

    @Override
    protected Animation b() {
        // The show and dismiss animations both come from library presets.
        return razerdp.b.a.c_2.a().a(razerdp.b.a.a_2.d).a();
    }

    @Override
    protected Animation c() {
        return razerdp.b.a.c_2.a().a(razerdp.b.a.a_2.e).b();
    }
}
