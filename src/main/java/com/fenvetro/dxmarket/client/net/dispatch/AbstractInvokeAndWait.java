/*
 * Runs a Runnable on another thread and blocks the caller until it has finished. execute may first
 * wait for UI idle, then wraps the Runnable through createTask, hands it to postTask and waits in
 * awaitDone. A failure is rethrown through postToUi, wrapped in RuntimeException.
 */
package com.fenvetro.dxmarket.client.net.dispatch;

import android.util.Log;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.net.DisconnectListener;
import com.fenvetro.dxmarket.client.net.Task;
import com.fenvetro.mobtr.core.RunnableExecutor;

abstract public class AbstractInvokeAndWait<WR extends WaitableTask> implements RunnableExecutor {
	private final DisconnectListener errorHandler;

	public AbstractInvokeAndWait(DisconnectListener errorHandler) {
		this.errorHandler = errorHandler;
	}

	private void awaitUi() {
		try {
			DXMarketApplication.awaitUiIdle();
		} catch (InterruptedException e) {
			Log.e("DXM-MOBTR", "UI intensive await interrupted");
			Thread.currentThread().interrupt();
		}
	}

	protected abstract WR createTask(DisconnectListener errorHandler, Runnable task);

	protected abstract void postTask(WR wr);

	@Override
	public void execute(Runnable r) {
		boolean isUiIntensiveTask;
		// Only a Task whose isResponse() is false skips the wait for UI idle; any other Runnable
		// waits.
		isUiIntensiveTask = r instanceof Task ? ((Task) r).isResponse() : true;
		if (isUiIntensiveTask)
			awaitUi();
		final WR rr = createTask(errorHandler, r);
		postTask(rr);
		try {
			// If interrupted while waiting, the flag is restored and the method returns without
			// checking for a failure, though the posted task can still run later.
			rr.awaitDone();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		final Throwable t = rr.getFailure();
		if (t != null) {
			postToUi(new Runnable() {

				public void run() {
					Log.e("DXM-MOBTR", "invokeAndWait failed", t);
					throw new RuntimeException(t);
				}
			});
		}
	}

	abstract protected void postToUi(Runnable runnable);
}
