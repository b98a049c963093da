/*
 * Builds a PopupWindow whose content is a white ListView showing each string through the
 * platform's one-line list item layout.
 */
package merry.koreashopbuyer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.hhbaseutils.ScreenUtils;

import java.util.List;

/**
 * Drop-down list of filter names, a third of the screen wide. The listener gets the position of
 * the tapped name and dismisses the popup itself.
 */
public class ItemListPopup extends PopupWindow {

    public ItemListPopup(Context context, List<String> items, AdapterView.OnItemClickListener listener) {
        super(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // The listener is called with the ListView as parent and the index into items as position.
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        // Integer division rounds down: a width of 1080 from ScreenUtils gives 360.
        setWidth(ScreenUtils.getScreenWidth(context) / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable with a non-null background, so a touch outside the list
        // or the back key dismisses the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
