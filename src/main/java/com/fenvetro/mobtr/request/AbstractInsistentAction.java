package com.fenvetro.mobtr.request;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * This class is designed as quite common implementation of insistent action.
 * It persistentlly waits for some event to occur and notifies of it's occurence via
 * <tt>LiveObjectListener.dataChanged()</tt>
 * 
 * 
 */
public abstract class AbstractInsistentAction implements Action {

	private DataSubscription task;
	private NotifyingListener listener;
	private final DataRegistry host;
	private boolean running;
	private ChangeRequest result;
	private final LiveObjectListener observer;

	private static int counter = 1;

	protected abstract DataSubscription createTask(String msn, DataRegistry host);
	protected abstract ChangeRequest createResult(DataSubscription task);


	/**
	 * Creates action.
	 * 
	 * @param host
	 *                a registry which hosts this action's task
	 * @param observer
	 *                an <tt>observer</tt> which listens for action completion
	 */
	protected AbstractInsistentAction(DataRegistry host, LiveObjectListener observer) {
		this.host = host;
		this.observer = observer;
	}

	public boolean start(String msn) {
		if (running)
			throw new IllegalStateException("Previous request is still executing");
		this.running = true;
		CancelTask cancelTask = new CancelTask(this);
		this.listener = new NotifyingListener(cancelTask, observer);
		task = createTask(msn, this.host);
		task.addObserver(listener);
		result = createResult(task);
		task.request(result, result.isMultiPart());
		return true;
	}

	/**
	 * Starts the action under a generated name.
	 */
	public boolean toLabelRecords() {
		return start(new StringBuffer().append("InsistentAction").append(counter ++).toString());
	}

	public void reset() {
		if (task != null) {
			if (listener != null) {
				listener.becomeInactive(task);
				task.removeObserver(listener);
				listener = null;
			}
			if (host != null) {
				host.unregister(task.getId());
			}
			task.setListener(null);
			task = null;
		}
		result = null;
		this.running = false;
	}

	public boolean isRunning() {
		return running;
	}
}
