/*
 * Hands work to an executor and delivers a result back on the main looper. executeOnExecutor calls
 * onPreExecute on the caller's thread, stores the params in the worker, a TaskCallable built
 * around this task, and gives the wrapping FutureTask to the executor. runInBackground posts a
 * result to the main thread, where the future's cancelled flag picks onCancelled or onPostExecute.
 * SerialExecutor queues tasks in front of the shared cached THREAD_POOL.
 */
package com.solmelia.ol.queen.image;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work done on a pool thread whose result is handed to the UI thread: onPostExecute, or
 * onCancelled when the task was cancelled meanwhile.
 */
public abstract class BackgroundTask {
	private static final ExecutorService THREAD_POOL = Executors
			.newCachedThreadPool(new NamedThreadFactory());

	/** Runs one task at a time, in the order they were given. */
	public static final SerialExecutor SERIAL_EXECUTOR = new SerialExecutor();

	final AtomicBoolean running = new AtomicBoolean();
	private final WorkerTask worker = new TaskCallable(this);
	private final FutureTask<Object> future = new FutureTask<Object>(worker);

	public final BackgroundTask executeOnExecutor(Executor executor,
			Object... params) {
		onPreExecute();
		// Params are set before the future is queued, so the worker sees them once it runs.
		worker.params = params;
		executor.execute(future);
		return this;
	}

	Object runInBackground(final Object result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Cancellation is checked on the main thread when the post runs, not when the
				// result was produced.
				if (isCancelled()) {
					onCancelled(result);
				} else {
					onPostExecute(result);
				}
			}
		});
		return result;
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled(Object result) {
	}

	abstract static class WorkerTask implements Callable<Object> {
		Object[] params;
	}

	public static class SerialExecutor implements Executor {
		private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		private Runnable active;

		@Override
		public synchronized void execute(Runnable task) {
			tasks.offer(new SerialRunnable(this, task));
			if (active == null) {
				scheduleNext();
			}
		}

		synchronized void scheduleNext() {
			active = tasks.poll();
			if (active != null) {
				THREAD_POOL.execute(active);
			}
		}
	}
}
