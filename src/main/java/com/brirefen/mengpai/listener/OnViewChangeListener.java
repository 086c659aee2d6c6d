/*
 * Callback with a single method that takes one int named Currentitem.
 */
package com.brirefen.mengpai.listener;

public interface OnViewChangeListener {
	void OnViewChange(int Currentitem);
}
