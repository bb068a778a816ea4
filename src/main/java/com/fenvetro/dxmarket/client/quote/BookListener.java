/*
 * Receives a QuoteBook's changes of activity, row removal, readiness and row capacity.
 */
package com.fenvetro.dxmarket.client.quote;

public interface BookListener {
	void onActiveChanged(boolean active);

	void onRowRemoved(int index);

	void onReadyChanged(boolean ready);

	void onPositionChanged(boolean empty);
}
