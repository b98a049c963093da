/*
 * Asks for watermark text and a colour, and returns them to the caller as the "content" and
 * "color" extras with RESULT_OK.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.R;
import com.zenvirix.hhsoftsdkkit.base.BaseTitleActivity;
import com.zenvirix.hhsoftsdkkit.pictureedit.view.colorpicker.ColorPicker;
import com.albetia.hhbaseutils.DensityUtils;

public class HHSoftPictureEditWaterTextAddActivity extends BaseTitleActivity {

    private EditText textInput;
    private ColorPicker colorPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //自定义标题
        getTitleBar().getLineView().setVisibility(View.GONE);
        getTitleBar().getTitleLayout().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));

        getTitleBar().getBackTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_close, 0, 0, 0);
        getTitleBar().getBackTextView().setPadding(DensityUtils.dip2px(getContext(), 10.0F), 0, 0, 0);

        getTitleBar().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.hh_photo_edit_crop_ok, 0, 0, 0);
        getTitleBar().getMoreTextView().setOnClickListener(this::onConfirmClick);
        initViews();
    }

    private void onConfirmClick(View confirmView) {
        // Blank or whitespace-only input keeps the screen open and returns nothing; otherwise the
        // trimmed text is sent.
        if (!TextUtils.isEmpty(textInput.getText().toString().trim())) {
            Intent intent = new Intent();
            intent.putExtra("content", textInput.getText().toString().trim());
            intent.putExtra("color", colorPicker.getColor());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.hh_photo_activity_edit_water_text_add, null);
        textInput = findView(rootView, R.id.hh_et_content);
        colorPicker = findView(rootView, R.id.picker);
        getBodyFrame().addView(rootView);
        // Focus is requested so the input is ready to type into as soon as the screen opens.
        textInput.setFocusable(true);
        textInput.setFocusableInTouchMode(true);
        textInput.requestFocus();
    }
}
