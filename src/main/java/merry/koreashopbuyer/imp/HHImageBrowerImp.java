/*
 * Image source given at three sizes: source, big and thumb.
 */
package merry.koreashopbuyer.imp;

public interface HHImageBrowerImp {

    String getSourceImage();

    String getBigImage();

    String getThumbImage();
}
