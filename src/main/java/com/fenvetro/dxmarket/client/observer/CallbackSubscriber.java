/*
 * Turns subscription and result events into calls to one UpdateCallback: each data change passes
 * the subscription's snapshot, each result passes null, and the lifecycle events are ignored.
 */
package com.fenvetro.dxmarket.client.observer;

import com.fenvetro.mobtr.core.DataSubscription;

public final class CallbackSubscriber implements ObservableListener {
	private final UpdateCallback callback;

	public CallbackSubscriber(UpdateCallback callback) {
		this.callback = callback;
	}

	@Override
	public void becomeUpToDate(DataSubscription subscription) {}

	@Override
	public void becomeNotUpToDate(DataSubscription subscription) {}

	@Override
	public void becomeInactive(DataSubscription subscription) {}

	@Override
	public void dataChanged(DataSubscription subscription) {
		callback.onUpdate(this, subscription.getSnapshot());
	}

	@Override
	public void onResult(Object object, boolean completed) {
		callback.onUpdate(this, null);
	}
}
