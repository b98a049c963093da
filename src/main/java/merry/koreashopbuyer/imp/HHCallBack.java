/*
 * Single callback that receives an untyped page info object.
 */
package merry.koreashopbuyer.imp;

public interface HHCallBack {
    void onCallBack(Object pageInfo);
}
