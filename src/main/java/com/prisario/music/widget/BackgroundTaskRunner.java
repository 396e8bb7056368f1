package com.prisario.music.widget;

import com.lb.library.image.task.ImageTaskQueue;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.DataLoadTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTaskRunner {
	private static final BlockingQueue<Runnable> taskQueue = new ImageTaskQueue();
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, taskQueue);

	public static void runTask(Runnable runnable) {
		// Dropping an equal queued runnable first keeps at most one pending copy of it. A copy
		// that is already running is not affected.
		taskQueue.remove(runnable);
		executor.execute(runnable);
	}

	/**
	 * Runs the fragment's loadInBackground off the main thread and hands the result to its
	 * onDataLoaded on the main thread.
	 */
	public static void loadData(BaseFragment fragment) {
		runTask(new DataLoadTask(fragment));
	}
}
