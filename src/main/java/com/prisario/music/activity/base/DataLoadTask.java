package com.prisario.music.activity.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a fragment's loadInBackground on the calling thread and hands the result to its
 * onDataLoaded on the main thread, if the fragment is still added. Tasks of one fragment are
 * equal, so a queued load is not queued twice.
 */
public final class DataLoadTask implements Runnable {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BaseFragment fragment;

	public DataLoadTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		final Object data = fragment.loadInBackground();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (fragment.isAdded()) {
					fragment.onDataLoaded(data);
				}
			}
		});
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataLoadTask && ((DataLoadTask) o).fragment == fragment;
	}

	@Override
	public int hashCode() {
		return fragment.hashCode();
	}
}
