/*
 * A category popup over a translucent dark backdrop, 45% of the screen wide, for example 486px on
 * a 1080px screen. Its gravity is bottom, yet it slides in from the top and leaves towards the
 * top. Outside-tap behaviour is left at the library default.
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
 * 分类展开
 */
public class SelectCatePop extends BasePopupWindow {

    public SelectCatePop(Context context) {
        super(context);
        // The category layout is inflated in the constructor, before gravity, backdrop and width
        // are set.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        //设置半透明背景
        setBackgroundColor(Color.parseColor("#22000000"));
        //按屏幕宽度比例设置弹窗尺寸
        setWidth((int) (ScreenUtils.getScreenWidth(context) * 0.45));
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.select_cate_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // The show and dismiss animations are mirrored translations along the top edge,
        // independent of the popup's gravity.
        return razerdp.util.animation.AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return razerdp.util.animation.AnimationHelper.asAnimation().withTranslation(razerdp.util.animation.TranslationConfig.TO_TOP).toDismiss();
    }
}
