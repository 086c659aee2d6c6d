package com.brirefen.mengpai.bean;

import android.graphics.Typeface;

/**
 * What the text editor works on: a template text's content, colours (ARGB), size (sp) and
 * typeface. setColor is the word colour with the alpha the alpha bar chose.
 */
public class TextEditInfo {
	private String content;
	private boolean editText;
	private int wordColor;
	private int shadowColor;
	/**
	 * In sp, not pixels.
	 */
	private float size;
	private Typeface typeface;
	/**
	 * Set through setAlph.
	 */
	private int alph;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isEditText() {
		return editText;
	}

	public void setEditText(boolean editText) {
		this.editText = editText;
	}

	public int getWordColor() {
		return wordColor;
	}

	public void setWordColor(int wordColor) {
		this.wordColor = wordColor;
	}

	/**
	 * Writes the same field as setWordColor, so whichever is called last decides the word colour.
	 */
	public void setColor(int color) {
		this.wordColor = color;
	}

	public void setAlph(int alph) {
		this.alph = alph;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
}
