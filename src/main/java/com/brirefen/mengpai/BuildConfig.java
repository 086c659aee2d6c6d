package com.brirefen.mengpai;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
