/*
 * Both methods set text parsed as HTML; setStyledText is another name for setText.
 */
package merry.koreashopbuyer.util;

import android.text.Html;
import android.widget.TextView;

/**
 * Sets texts that may carry simple HTML styling (the month labels of the bill pages).
 */
public class TextViewUtils {

	@SuppressWarnings("deprecation")
	public static void setText(TextView textView, String text) {
		// A null text clears the view instead of being passed to Html.fromHtml.
		textView.setText(text == null ? "" : Html.fromHtml(text));
	}

	public static void setStyledText(TextView textView, String text) {
		setText(textView, text);
	}
}
