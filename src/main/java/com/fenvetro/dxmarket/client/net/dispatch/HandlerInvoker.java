package com.fenvetro.dxmarket.client.net.dispatch;

import android.os.Handler;

import com.fenvetro.dxmarket.client.net.DisconnectListener;

/**
 * Posts each wrapped task and each failure report to the given Handler's queue, so they run on
 * that Handler's looper thread in the order posted.
 */
public class HandlerInvoker extends AbstractInvokeAndWait<HandlerTask> {
	private final Handler handler;

	public HandlerInvoker(DisconnectListener errorHandler, Handler handler) {
		super(errorHandler);
		this.handler = handler;
	}

	@Override
	protected HandlerTask createTask(DisconnectListener errorHandler, Runnable task) {
		return newTask(errorHandler, task);
	}

	@Override
	protected void postTask(HandlerTask handlerTask) {
		handler.post(handlerTask);
	}

	/**
	 * Hook that createTask delegates to, letting a subclass supply its own HandlerTask.
	 */
	protected HandlerTask newTask(DisconnectListener errorHandler, Runnable task) {
		return new HandlerTask(errorHandler,task);
	}

	@Override
	protected void postToUi(Runnable runnable) {
		handler.post(runnable);
	}
}
