package com.prisario.music.activity.base;

import android.app.Application;

/**
 * The manifest's application. instance is the app-wide context the managers use.
 */
public class MyApplication extends Application {
	public static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
