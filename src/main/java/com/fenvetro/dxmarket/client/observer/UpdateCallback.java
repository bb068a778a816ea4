/*
 * Receives updates together with the CallbackSubscriber that produced them.
 */
package com.fenvetro.dxmarket.client.observer;

import com.fenvetro.mobtr.api.UpdateResponse;

public interface UpdateCallback {
	void onUpdate(CallbackSubscriber subscriber, UpdateResponse update);
}
