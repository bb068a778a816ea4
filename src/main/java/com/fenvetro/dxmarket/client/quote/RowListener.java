/*
 * Receives an OrderRow's state, value, text, data-presence and refresh events.
 */
package com.fenvetro.dxmarket.client.quote;

public interface RowListener {
	void onChanged();

	void onValue(long value);

	void onText(String text);

	/**
	 * OrderRow passes whether it has quote data, not its pinned flag.
	 */
	void onPinned(boolean visible);

	void onRefresh();
}
