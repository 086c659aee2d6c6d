/*
 * Plain holder pairing a bitmap with an address string and a name; each setter stores the given
 * reference as is, with no checks, and each getter returns it unchanged.
 */
package com.brirefen.mengpai.encapsulate;

import android.graphics.Bitmap;

public class PositionContent {
	private Bitmap pisPosition;
	private String currentAddr;
	private String name;

	public Bitmap getPisPosition() {
		return pisPosition;
	}

	public void setPisPosition(Bitmap pisPosition) {
		this.pisPosition = pisPosition;
	}

	public String getCurrentAddr() {
		return currentAddr;
	}

	public void setCurrentAddr(String currentAddr) {
		this.currentAddr = currentAddr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
