/*
 * Builds a goods filter panel from a three-level category tree plus a min/max price range, and
 * hands the chosen values to a callback supplied by the caller. setData stores the selected
 * category id, copies the category list and renders it: each level-one row holds level-two rows,
 * and each level-two row holds a flexbox of level-three chips. Tapping a chip stores its id in
 * clazzId and rebuilds the whole tree so the highlight moves. Tapping a level-one or level-two
 * name only flips that model's checked flag and shows or hides its children. Reset and confirm
 * clear or read the shared clazzId and price fields, and confirm packs them into a Bundle.
 */
package com.zenvirix.module.goods.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.albetia.hhbaseutils.DensityUtils;
import com.albetia.hhbaseutils.ScreenUtils;
import com.albetia.hhbaseutils.fragment.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

import merry.koreashopbuyer.R;
import merry.koreashopbuyer.imp.HHCallBack;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListModel;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListSecondModel;
import merry.koreashopbuyer.model.basic.BasicGoodsClassifyListThirdModel;
import merry.koreashopbuyer.util.ImageLoader;

public class GoodsFilterFragment extends BaseViewFragment {
    /**
     * The list object is new, but the model objects are the caller's, so expand flags and inserted
     * "all" entries change the caller's models too. refreshClazzList rebuilds from this list, so
     * those changes survive every rebuild.
     */
    private List<BasicGoodsClassifyListModel> clazzList;
    private LinearLayout clazzContainer;
    private EditText priceMinEdit, priceMaxEdit;
    private TextView resetView, sureView;
    private HHCallBack callBack;
    /**
     * Each level-three chip's id is compared with this value when the chip is drawn, and confirm
     * sends it as "clazzID". It must be non-null before the tree is built, because
     * buildThirdClazzView calls equals on it.
     */
    private String clazzId;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_goods_filter, null);
        clazzContainer = (LinearLayout) findView(view, R.id.ll_filter_clazz);
        priceMinEdit = (EditText) findView(view, R.id.et_filter_price_min);
        priceMaxEdit = (EditText) findView(view, R.id.et_filter_price_max);
        resetView = (TextView) findView(view, R.id.tv_filter_reset);
        sureView = (TextView) findView(view, R.id.tv_filter_sure);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the top container supplied by BaseViewFragment before the panel is used.
        getTopContainer().removeAllViews();
        // Hands both price fields to ImageLoader.limitDecimalDigits with the same digit count, 2.
        ImageLoader.limitDecimalDigits(priceMinEdit, 2);
        ImageLoader.limitDecimalDigits(priceMaxEdit, 2);
    }

    @Override
    public void initListeners() {
        resetView.setOnClickListener(v -> onResetClick(v));
        sureView.setOnClickListener(v -> onSureClick(v));
    }

    private void onResetClick(View v) {
        // "0" is the reset selection, so after the rebuild no chip is highlighted unless one has
        // id "0". Clearing both price fields means a later confirm sends "0" for each bound.
        clazzId = "0";
        priceMinEdit.setText("");
        priceMaxEdit.setText("");
        refreshClazzList();
    }

    /**
     * The filter is reported only through callBack, so the tap does nothing if setData was never
     * called. Empty price fields are sent as "0": an untouched form yields minPrice "0" and
     * maxPrice "0".
     */
    private void onSureClick(View v) {
        String minPrice = priceMinEdit.getText().toString();
        if (TextUtils.isEmpty(minPrice)) {
            minPrice = "0";
        }
        String maxPrice = priceMaxEdit.getText().toString();
        if (TextUtils.isEmpty(maxPrice)) {
            maxPrice = "0";
        }
        Bundle bundle = new Bundle();
        bundle.putString("clazzID", clazzId);
        bundle.putString("minPrice", minPrice);
        bundle.putString("maxPrice", maxPrice);
        if (callBack != null) {
            callBack.onCallBack(bundle);
        }
    }

    /**
     * 设置分类数据、选中的分类和回调，所有一级分类默认展开
     *
     * @param clazzId
     */
    public void setData(String clazzId, List<BasicGoodsClassifyListModel> clazzList, HHCallBack callBack) {
        // Must run after initView, since it clears clazzContainer, which initView assigns.
        this.callBack = callBack;
        this.clazzId = clazzId;
        clazzContainer.removeAllViews();
        this.clazzList = new ArrayList<>();
        this.clazzList.addAll(clazzList);
        if (this.clazzList != null && this.clazzList.size() > 0) {
            for (BasicGoodsClassifyListModel first : this.clazzList) {
                // Every level-one category starts expanded on each setData call, replacing any
                // earlier collapse. refreshClazzList, by contrast, keeps whatever flags the models
                // already hold.
                first.setChecked(true);
                View firstClazzView = buildFirstClazzView(first);
                clazzContainer.addView(firstClazzView);
            }
        }
    }

    /**
     * Called after a chip tap or a reset so the highlight follows clazzId. Expansion state is kept
     * because each row reads it back from its model's checked flag.
     */
    private void refreshClazzList() {
        clazzContainer.removeAllViews();
        if (clazzList != null && clazzList.size() > 0) {
            for (BasicGoodsClassifyListModel first : this.clazzList) {
                View firstClazzView = buildFirstClazzView(first);
                clazzContainer.addView(firstClazzView);
            }
        }
    }

    private View buildFirstClazzView(BasicGoodsClassifyListModel model) {
        View view = View.inflate(getPageContext(), R.layout.item_goods_filter_clazz_first, null);
        TextView nameText = (TextView) findView(view, R.id.tv_filter_first_clazz_name);
        LinearLayout secondClazzContainer = (LinearLayout) findView(view, R.id.ll_filter_first_clazz);
        nameText.setText(model.getGoodsClassName());
        secondClazzContainer.removeAllViews();
        List<BasicGoodsClassifyListSecondModel> secondList = model.getGoodsChildClass();
        // A level-one category with an empty, non-null child list gets a synthetic "all" level-two
        // entry that carries its own id. That entry's level-three list is also empty, so
        // buildSecondClazzView adds an "all" chip with the same id, and tapping it selects the
        // level-one category itself. After insertion the size is 1, so later rebuilds add no
        // second entry. A null child list shows nothing.
        if (secondList != null && secondList.size() == 0) {
            BasicGoodsClassifyListSecondModel secondModel = new BasicGoodsClassifyListSecondModel();
            secondModel.setGoodsClassId(model.getGoodsClassId());
            secondModel.setGoodsClassName(getString(R.string.filter_all));
            List<BasicGoodsClassifyListThirdModel> thirdList = new ArrayList<>();
            secondModel.setGoodsChildClass(thirdList);
            secondList.add(0, secondModel);
        }
        if (secondList != null && secondList.size() > 0) {
            for (BasicGoodsClassifyListSecondModel second : secondList) {
                View secondClazzView = buildSecondClazzView(second);
                secondClazzContainer.addView(secondClazzView);
            }
        }
        // The top_big arrow goes with visible children and bottom_big with hidden ones, both taken
        // from the model's flag.
        if (model.isChecked()) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_top_big, 0);
            secondClazzContainer.setVisibility(View.VISIBLE);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_bottom_big, 0);
            secondClazzContainer.setVisibility(View.GONE);
        }
        nameText.setOnClickListener(v -> onFirstClazzToggle(model, nameText, secondClazzContainer, v));
        return view;
    }

    /**
     * Flips the flag and updates only this row's arrow and container, without a rebuild, so other
     * rows and the current selection stay untouched.
     */
    private static void onFirstClazzToggle(BasicGoodsClassifyListModel model, TextView nameText, LinearLayout secondClazzContainer, View v) {
        if (model.isChecked()) {
            model.setChecked(false);
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_bottom_big, 0);
            secondClazzContainer.setVisibility(View.GONE);
        } else {
            model.setChecked(true);
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_top_big, 0);
            secondClazzContainer.setVisibility(View.VISIBLE);
        }
    }

    private View buildSecondClazzView(BasicGoodsClassifyListSecondModel model) {
        View view = View.inflate(getPageContext(), R.layout.item_goods_filter_clazz_second, null);
        TextView nameText = (TextView) findView(view, R.id.tv_filter_second_clazz_name);
        FlexboxLayout thirdClazzContainer = (FlexboxLayout) findView(view, R.id.fl_filter_second_clazz);
        nameText.setText(model.getGoodsClassName());
        List<BasicGoodsClassifyListThirdModel> thirdList = model.getGoodsChildClass();
        // Follows the same padding rule as level one: an empty level-two list gets one "all" chip
        // with the level-two id, so selecting it filters by that level-two category.
        if (thirdList != null && thirdList.size() == 0) {
            BasicGoodsClassifyListThirdModel thirdModel = new BasicGoodsClassifyListThirdModel();
            thirdModel.setGoodsClassId(model.getGoodsClassId());
            thirdModel.setGoodsClassName(getString(R.string.filter_all));
            thirdList.add(0, thirdModel);
        }
        thirdClazzContainer.removeAllViews();
        if (thirdList != null && thirdList.size() > 0) {
            // Fits three chips per row: screen width minus 90dp, divided by 3. If the screen is
            // 1080px and 90dp converts to 270px, each chip is (1080 − 270) / 3 = 270px. Every chip
            // in this container shares one params object with an 8dp top and end margin.
            int itemWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 90.0F)) / 3;
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(getPageContext(), 8.0F);
            params.setMargins(0, margin, margin, 0);
            for (BasicGoodsClassifyListThirdModel third : thirdList) {
                View thirdClazzView = buildThirdClazzView(third);
                thirdClazzContainer.addView(thirdClazzView, params);
            }
            // Chips show only when the level-two model is checked. setData does not set this flag,
            // so its value comes from the models or from earlier taps.
            if (model.isChecked()) {
                thirdClazzContainer.setVisibility(View.VISIBLE);
            } else {
                thirdClazzContainer.setVisibility(View.GONE);
            }
        } else {
            thirdClazzContainer.setVisibility(View.GONE);
        }

        if (model.isChecked()) {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_top_small, 0);
        } else {
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_bottom_small, 0);
        }
        nameText.setOnClickListener(v -> onSecondClazzToggle(model, nameText, thirdClazzContainer, thirdList, v));
        return view;
    }

    /**
     * Expanding shows the chips only when the list is non-empty. With a null list the container
     * stays hidden, although the arrow still flips.
     */
    private static void onSecondClazzToggle(BasicGoodsClassifyListSecondModel model, TextView nameText, FlexboxLayout thirdClazzContainer, List<BasicGoodsClassifyListThirdModel> thirdList, View v) {
        if (model.isChecked()) {
            model.setChecked(false);
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_bottom_small, 0);
            thirdClazzContainer.setVisibility(View.GONE);
        } else {
            model.setChecked(true);
            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.goods_filter_top_small, 0);
            if (thirdList != null && thirdList.size() > 0) {
                thirdClazzContainer.setVisibility(View.VISIBLE);
            } else {
                thirdClazzContainer.setVisibility(View.GONE);
            }
        }
    }

    private View buildThirdClazzView(BasicGoodsClassifyListThirdModel third) {
        TextView view = new TextView(getPageContext());
        view.setText(third.getGoodsClassName());
        view.setTextSize(12);
        int margin = DensityUtils.dip2px(getContext(), 10.0F);
        view.setPadding(margin, margin, margin, margin);
        view.setGravity(Gravity.CENTER);
        // The chip whose id matches clazzId is drawn white on the main-colour background, and all
        // others black on gray.
        if (clazzId.equals(third.getGoodsClassId())) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            view.setBackgroundResource(R.drawable.shape_bg_main_90);
        } else {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
            view.setBackgroundResource(R.drawable.base_shape_bg_gray_90);
        }

        view.setOnClickListener(v -> onThirdClazzClick(third, v));
        return view;
    }

    /**
     * Replaces clazzId and rebuilds the tree so the highlight moves. The choice reaches the caller
     * only when confirm is tapped.
     */
    private void onThirdClazzClick(BasicGoodsClassifyListThirdModel third, View v) {
        if (!third.isChecked()) {
            clazzId = third.getGoodsClassId();
            refreshClazzList();
        }
    }

    /**
     * The panel uses no handler messages.
     */
    @Override
    public void processHandlerMsg(Message message) {
    }
}
