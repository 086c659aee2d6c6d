/*
 * Contract for views that turn to a degree value, optionally animated.
 */
package com.brirefen.mengpai.widget;

public interface Rotatable {
    public void setOrientation(int degree, boolean animation);
}
