package com.fenvetro.dxmarket.client.net.dispatch;

import com.fenvetro.dxmarket.client.net.DisconnectListener;

/**
 * Wraps a Runnable so one thread runs it and another blocks in awaitDone until it ends. A throw is
 * stored as the failure and reported to the listener. done is set under the monitor in finally, so
 * the waiter wakes even after a failure.
 */
public abstract class WaitableTask {
	private final DisconnectListener errorHandler;
	private boolean done = false;
	private final Runnable task;

	private Throwable failure;

	public WaitableTask(DisconnectListener errorHandler, Runnable task) {
		this.errorHandler = errorHandler;
		this.task = task;
	}

	public void execute() {
		try {
			task.run();
		} catch (Throwable t) {
			failure = t;
			errorHandler.onDisconnect();
		} finally {
			synchronized (WaitableTask.this) {
				done = true;
				WaitableTask.this.notify();
			}
		}
	}

	public Throwable getFailure() {
		return failure;
	}


	synchronized public void awaitDone() throws InterruptedException {
		// The loop also covers execute finishing before awaitDone starts, when done is already
		// true and no wait is needed.
		while (!done) {
			wait();
		}
	}
}
