/*
 * Adds no behaviour to AppCompatEditText: its three constructors pass straight to the superclass,
 * so the view can be built in code or inflated from layout XML with attributes and a style.
 */
package merry.koreashopbuyer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText used by the layouts of the self-help pages.
 */
public class ExtendedEditText extends AppCompatEditText {

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
