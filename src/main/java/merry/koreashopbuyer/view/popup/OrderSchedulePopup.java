/*
 * Full-screen, half-transparent popup offering a choice between existing goods and booking, plus a
 * cancel button. The constructor sets up the window and makes both cancel and taps on the dimmed
 * root close it. setButtonListeners then attaches the caller's handlers to the two choice buttons.
 */
package merry.koreashopbuyer.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetia.hhbaseutils.ViewFinder;

import merry.koreashopbuyer.R;

//订单现货/预订选择的弹出框
public class OrderSchedulePopup extends PopupWindow {

    /**
     * Kept as fields so setButtonListeners can attach handlers after construction. Until it is
     * called, these buttons have no click handler.
     */
    private TextView bookButton, existingGoodsButton;
    public  OrderSchedulePopup(Context context){
        super(context);
        View view = View.inflate(context, R.layout.order_bill_popup_schedule, null);
        existingGoodsButton = (TextView) ViewFinder.findView(view, R.id.tv_order_bill_schedule_existing_goods);
        bookButton = (TextView) ViewFinder.findView(view, R.id.tv_order_bill_schedule_book);
        TextView cancelButton = (TextView) ViewFinder.findView(view, R.id.tv_order_bill_schedule_cancel);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));

        // Taps that land on the root view rather than on a clickable child dismiss the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSchedulePopup.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSchedulePopup.this.dismiss();
            }
        });
    }

    /**
     * Forwards each button's click to the matching listener, and a null listener makes that button
     * do nothing. Neither button dismisses the popup here, so closing it after a choice is left to
     * the listener passed in.
     */
    public void setButtonListeners(final Context context, final View.OnClickListener existingGoodsListener, final View.OnClickListener bookListener) {
        existingGoodsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (existingGoodsListener != null) {
                    existingGoodsListener.onClick(v);
                }
            }
        });
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookListener != null) {
                    bookListener.onClick(v);
                }
            }
        });
    }
}
