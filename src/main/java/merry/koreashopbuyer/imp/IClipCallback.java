/*
 * Callbacks for copy, cut and paste, each given the affected object.
 */
package merry.koreashopbuyer.imp;

public interface IClipCallback {
    void onCopy(Object object);

    void onCut(Object object);

    void onPaste(Object object);
}
