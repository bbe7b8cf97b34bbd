package com.dorvivan.yijianbao;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
