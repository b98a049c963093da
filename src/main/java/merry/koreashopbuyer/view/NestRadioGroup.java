/*
 * A vertical LinearLayout that keeps one CompoundButton checked among its children like a radio
 * group, but finds the button anywhere inside each child instead of only among direct children.
 * When a child is added, the pass-through hierarchy listener gives its first found button an id if
 * it has none and attaches CheckedStateTracker. A checked change then unchecks the old button and
 * records the new id through setCheckedId, which notifies the listener. The ignoreCheckedChange
 * flag keeps the tracker from reacting to the group's own setChecked calls.
 */
package merry.koreashopbuyer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class NestRadioGroup extends LinearLayout {
    /**
     * Id of the checked button, or -1 when none is checked; after init it changes only through
     * setCheckedId.
     */
    private int checkedId = -1;
    private OnCheckedChangeListener checkedChangeListener;
    private PassThroughHierarchyChangeListener passThroughListener;
    /**
     * True around the group's own setChecked calls, so CheckedStateTracker ignores the changes
     * they fire. Without it, unchecking the old button would be taken as selecting that button
     * again.
     */
    private boolean ignoreCheckedChange = false;

    private CompoundButton.OnCheckedChangeListener checkedStateListener;

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        checkedId = -1;
        setOrientation(VERTICAL);
        checkedStateListener = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // Calls super because this class's own setOnHierarchyChangeListener only stores a user
        // listener inside passThroughListener, which forwards events to it after wiring buttons.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        passThroughListener.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A button found checked by addView during inflation has already set checkedId. Here it is
        // checked again under the guard and reported again through setCheckedId.
        int checkedId = this.checkedId;
        if (checkedId != -1) {
            ignoreCheckedChange = true;
            setButtonChecked(checkedId, true);
            ignoreCheckedChange = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * Depth-first search that returns the view itself if it is a CompoundButton, else the first
     * match in child order, else null. Example: a row holding a label and a RadioButton yields the
     * RadioButton, and a child with two buttons only ever has its first one tracked.
     */
    private static CompoundButton findCompoundButton(View v) {
        if (v instanceof CompoundButton) {
            return (CompoundButton) v;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int cc = vg.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v2 = vg.getChildAt(i);
                CompoundButton cb = findCompoundButton(v2);
                if (cb != null) {
                    return cb;
                }
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so a child that is already checked takes over the selection:
        // the previous button is unchecked under the guard and the new id recorded. Example: two
        // children checked in XML as A then B leave B checked and checkedId set to B. A button
        // with no id yet records -1, since ids are generated only after super.addView.
        CompoundButton cb = findCompoundButton(child);
        if (cb != null && cb.isChecked()) {
            ignoreCheckedChange = true;
            int checkedId = this.checkedId;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            ignoreCheckedChange = false;
            setCheckedId(cb.getId());
        }
        super.addView(child, index, params);
    }

    /**
     * @param id the radio button to select in this group. Upon return, if the
     *           radio button id is successfully checked, the listener's
     *           {@link OnCheckedChangeListener#onCheckedChanged} method has
     *           been notified.
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }

        // A repeat of the checked id returned above. -1 unchecks the current button and reports
        // -1; any other id unchecks the old button, checks the new one by id and records it.
        if (checkedId != -1) {
            setButtonChecked(checkedId, false);
        }

        if (id != -1) {
            setButtonChecked(id, true);
        }

        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * findViewById searches the whole subtree, so nested buttons are reached; an id that is
     * missing or is not a CompoundButton is skipped silently.
     */
    private void setButtonChecked(int checkedId, boolean checked) {
        View checkedView = findViewById(checkedId);
        if (checkedView != null && checkedView instanceof CompoundButton) {
            ((CompoundButton) checkedView).setChecked(checked);
        }
    }

    /**
     * 获取当前选中的id
     *
     * @return
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * <pre>
     * 注册监听的方法
     *
     * @param listener the callback to call on checked state change
     * </pre>
     *
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height falls back to WRAP_CONTENT, so children may
            // omit them.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * 在当前radiogroup状态变化的回调
     *
     */
    public interface OnCheckedChangeListener {
        /**
         * <pre>
         *
         * @param group     The group in which the checked radio button has changed.
         * @param checkedId The unique identifier of the newly checked radio button.
         * </pre>
         */
        public void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        /**
         * Fires when any tracked button is checked or unchecked. It unchecks the previous
         * selection under the guard and then records this button's id, whatever its new state.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (ignoreCheckedChange) {
                return;
            }

            ignoreCheckedChange = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            ignoreCheckedChange = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    private class PassThroughHierarchyChangeListener implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener listener;

        public void onChildViewAdded(View parent, View child) {
            // Only direct children are wired, and the search inside each child reaches nested
            // buttons.
            if (parent == NestRadioGroup.this) {
                CompoundButton compoundButton = findCompoundButton(child);
                if (compoundButton != null) {
                    // Buttons without an id get a generated one on API 17 and later, so that
                    // findViewById and checkedId can refer to them; on older versions they keep
                    // NO_ID.
                    if (compoundButton.getId() == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
                        compoundButton.setId(View.generateViewId());
                    }
                    compoundButton.setOnCheckedChangeListener(checkedStateListener);
                }
            }

            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        public void onChildViewRemoved(View parent, View child) {

            if (parent == NestRadioGroup.this) {
                CompoundButton compoundButton = findCompoundButton(child);
                if (compoundButton != null) {
                    // Detaching the tracker keeps a removed button from changing this group's
                    // selection; checkedId itself is left as it was.
                    compoundButton.setOnCheckedChangeListener(null);
                }
            }

            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
