/*
 * Runs delayed tasks one at a time on a single daemon thread named AdsMogoScheduler. Tasks never
 * overlap, and the thread does not keep the process alive.
 */
package com.adsmogo.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 调度器:在一个后台线程上延时执行任务
 */
public class Scheduler {
	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor(r -> {
				Thread thread = new Thread(r, "AdsMogoScheduler");
				thread.setDaemon(true);
				return thread;
			});

	public void schedule(Runnable runnable, long delay, TimeUnit unit) {
		executor.schedule(runnable, delay, unit);
	}
}
