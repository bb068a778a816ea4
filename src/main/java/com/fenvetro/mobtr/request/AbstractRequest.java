/*
 * Runs one request at a time against a DataRegistry task and reports completion through a
 * LiveObjectListener. start creates the task through the subclass, attaches a NotifyingListener
 * that resets on dataChanged, and hands execute a OnceRunner whose RetryTask calls retry to send
 * the pending result. A refresh of the active task goes to the dispatcher, which completes and
 * resets the action. reset detaches the listener, unregisters the task and clears running, so
 * start can be called again.
 */
package com.fenvetro.mobtr.request;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataListener;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.core.RunnableExecutor;

/**
 * This class is designed as quite common implementation of request action.
 * It performs request and notifies of it's completion via
 * <tt>LiveObjectListener.dataChanged()</tt>.
 * 
 *
 */
public abstract class AbstractRequest implements Action, DataListener {

	private DataSubscription activeTask;

	private NotifyingListener listener;

	private final DataRegistry host;

	private boolean running;

	private final LiveObjectListener stateHandler;

	private final RunnableExecutor dispatcher;

	private ChangeRequest pendingResult;

	public AbstractRequest(DataRegistry host, LiveObjectListener listener, RunnableExecutor dispatcher) {
		this.host = host;
		this.stateHandler = listener;
		this.dispatcher = dispatcher;
	}

	protected abstract DataSubscription createTask(String msn, DataRegistry host);

	protected abstract ChangeRequest createResult(DataSubscription task);

	protected void execute(ChangeRequest result, OnceRunner onceRunner) {
		onceRunner.run();
	}

	protected void onCompleted(boolean aborted) {

	}

	protected abstract boolean canStart();

	/**
	 * When canStart fails the subclass still gets onCompleted(true); a failing checkPreconditions
	 * returns false with no callback.
	 */
	public boolean start(String msn) {
		if (running)
			throw new IllegalStateException("Previous request is still executing");
		if (!canStart()) {
			onCompleted(true);
			return false;
		} else if (!checkPreconditions())
			return false;
		running =true;
		ResetTask resetTask = new ResetTask(this);
		listener = new NotifyingListener(resetTask, stateHandler);
		activeTask = createTask(msn, host);
		activeTask.addObserver(listener);
		activeTask.setListener(this);
		pendingResult = createResult(activeTask);

		// The default execute runs the OnceRunner at once; running the same runner a second time
		// throws.
		execute(pendingResult, new OnceRunner(new RetryTask(this), resetTask));
		return true;
	}

	public void onRefresh(DataSubscription cdo) {
		if (cdo == activeTask) {
			dispatcher.execute(new RequestResetTask(this));
		}
	}

	protected boolean checkPreconditions() {
		return true;
	}

	public void reset() {
		if (activeTask != null) {
			if (listener != null) {
				listener.becomeInactive(activeTask);
				activeTask.removeObserver(listener);
				listener = null;
			}
			if (host != null) {
				host.unregister(activeTask.getId());
			}
			activeTask.setListener(null);
			activeTask = null;
		}
		this.pendingResult = null;
		running = false;
	}

	public boolean isRunning() {
		return this.running;
	}

	/**
	 * When the request can no longer start, reset runs before onCompleted(true), so the hook sees
	 * the action as not running.
	 */
	void retry() {
		if (!canStart()) {
			reset();
			onCompleted(true);
		} else {
			ChangeRequest pr;
			activeTask.request(pr = this.pendingResult, pr.isMultiPart());
		}
	}
}
