/*
 * A custom icon resource and text for one state, replacing LoadingStateView's built-in defaults.
 * The icon starts at 0.
 */
package com.zenvirix.hhsoftsdkkit.model;

public class StateConfig {
    private String text;
    private int icon;

    public StateConfig() {
        super();
        this.icon = 0;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
