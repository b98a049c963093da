/*
 * Generic findViewById wrappers whose return type is inferred from the assignment. A wrong type
 * therefore fails with ClassCastException at the caller, and a missing id gives null.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.view.View;

public class ViewFinder {

	// 获取View中的控件对象
    @SuppressWarnings("unchecked")
	public static <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
    // 获取Activity中的控件对象
    @SuppressWarnings("unchecked")
	public static <T> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
	
}
