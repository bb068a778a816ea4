package com.fenvetro.dxmarket.client.net.dispatch;

import android.view.Choreographer;

import com.fenvetro.dxmarket.client.net.DisconnectListener;

/**
 * Lets a WaitableTask be posted as a frame callback; each doFrame runs the wrapped task and wakes
 * its waiter, ignoring the frame time.
 */
public class ChoreographerTask extends WaitableTask implements Choreographer.FrameCallback {
	public ChoreographerTask(DisconnectListener errorHandler, Runnable task) {
		super(errorHandler, task);
	}

	@Override
	public void doFrame(long frameTimeNanos) {
		execute();
	}
}
