package com.brirefen.mengpai.bean;

import com.google.gson.Gson;

/**
 * The Gson instance the statistics replies are parsed with.
 */
public class Mygson {
	public static Gson install() {
		// Returns a new Gson on each call, so callers share no parser state.
		return new Gson();
	}
}
