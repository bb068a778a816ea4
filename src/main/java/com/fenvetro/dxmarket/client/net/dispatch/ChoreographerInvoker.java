/*
 * Posts each wrapped task and each failure report as a Choreographer frame callback, so it runs
 * when the next frame is processed on the Choreographer's thread.
 */
package com.fenvetro.dxmarket.client.net.dispatch;

import android.view.Choreographer;

import com.fenvetro.dxmarket.client.net.DisconnectListener;

public class ChoreographerInvoker extends AbstractInvokeAndWait<ChoreographerTask> {

	private final Choreographer choreographer;

	public ChoreographerInvoker(DisconnectListener errorHandler, Choreographer choreographer) {
		super(errorHandler);
		this.choreographer = choreographer;
	}

	@Override
	protected ChoreographerTask createTask(DisconnectListener errorHandler, Runnable task) {
		// Delegates to newTask, the protected hook through which a subclass can supply its own
		// ChoreographerTask.
		return newTask(errorHandler, task);
	}

	@Override
	protected void postTask(ChoreographerTask frameTask) {
		choreographer.postFrameCallback(frameTask);
	}

	protected ChoreographerTask newTask(DisconnectListener errorHandler, Runnable task) {
		return new ChoreographerTask(errorHandler, task);
	}

    @Override
    protected void postToUi(final Runnable runnable) {
        // The Runnable is wrapped because postFrameCallback takes a FrameCallback; the frame time
        // is ignored.
        choreographer.postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                runnable.run();
            }
        });
    }
}
