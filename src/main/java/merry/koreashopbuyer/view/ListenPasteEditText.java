/*
 * An EditText that performs a paste, copy or cut from the text menu and then reports it to its
 * Context, when that Context implements IClipCallback. Each callback receives null, and the menu's
 * own result is returned unchanged.
 */
package merry.koreashopbuyer.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import merry.koreashopbuyer.imp.IClipCallback;

public class ListenPasteEditText extends AppCompatEditText {
    private Context context;

    public ListenPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass runs first, so callbacks fire after the text and clipboard have changed;
        // other menu ids pass straight through.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste :
                if (context instanceof IClipCallback) {
                    ((IClipCallback) context).onPaste(null);
                }
                break;
            case android.R.id.copy :
                if (context instanceof IClipCallback) {
                    ((IClipCallback) context).onCopy(null);
                }
                break;
            case android.R.id.cut :
                if (context instanceof IClipCallback) {
                    ((IClipCallback) context).onCut(null);
                }
                break;
            default :
                break;
        }
        return consumed;
    }

}
