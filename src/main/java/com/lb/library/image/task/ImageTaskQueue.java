package com.lb.library.image.task;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Unbounded FIFO work queue for a ThreadPoolExecutor. remove(task) drops a waiting task that
 * equals the given one.
 */
public final class ImageTaskQueue extends LinkedBlockingQueue<Runnable> {
}
