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

    /**
     * A bottom popup whose size is 55% of the screen width.
     */
    public BillOrderLsitPop(Context context) {
        super(context);
        k(Gravity.BOTTOM);
        f(true);
        //按屏幕宽度比例设置弹窗尺寸
        n((int) (ScreenUtils.getScreenWidth(context) * 0.55));
    }

    @Override
    public View a() {
        return b(R.layout.bill_order_list_pop);
    }

    @Override
    protected Animation b() {
        // The animations use the same presets as BillDatePop.
        return razerdp.b.a.c_2.a().a(razerdp.b.a.f.x).a();
    }

    @Override
    protected Animation c() {
        return razerdp.b.a.c_2.a().a(razerdp.b.a.f.B).b();
    }
}
