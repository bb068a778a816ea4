/*
 * Wraps a LiveObjectListener and passes every state callback through unchanged, except that
 * dataChanged first runs the callback, a ResetTask or CancelTask in this package, and only then
 * notifies the delegate, so the action is already reset when the delegate hears of the change.
 */
package com.fenvetro.mobtr.request;

import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Detects state change of the task.
 * 
 */
class NotifyingListener implements LiveObjectListener {

	private final Runnable callback;
	private final LiveObjectListener delegate;

	public NotifyingListener(Runnable callback,  LiveObjectListener delegate) {
		this.delegate = delegate;
		this.callback = callback;
	}

	public void becomeInactive(DataSubscription cdo) {
		delegate.becomeInactive(cdo);
	}

	public void becomeNotUpToDate(DataSubscription cdo) {
		delegate.becomeNotUpToDate(cdo);
	}

	public void becomeUpToDate(DataSubscription cdo) {
		delegate.becomeUpToDate(cdo);
	}

	public void dataChanged(DataSubscription cdo) {
		callback.run();
		delegate.dataChanged(cdo);
	}

}
