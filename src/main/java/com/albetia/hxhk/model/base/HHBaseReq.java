/*
 * Requests must report a type number and validate their own arguments.
 */
package com.albetia.hxhk.model.base;

public abstract class HHBaseReq {

    public abstract int getType();

    public abstract boolean checkArgs();
}
