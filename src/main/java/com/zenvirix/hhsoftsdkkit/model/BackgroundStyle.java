/*
 * Holds the overlay background colour as a string for Color.parseColor.
 */
package com.zenvirix.hhsoftsdkkit.model;

public class BackgroundStyle {
    public String color = "#323232";
}
