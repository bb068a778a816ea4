/*
 * Shared base for per-key settings holders. It keeps a map from a key, such as a screen, to a
 * chosen value, and falls back to a fixed default. It also keeps an order-status filter and posts
 * a change message whenever either is set. It also hosts static helpers for finding an account by
 * id, taking a list's first element and indexing quotes by symbol.
 */
package com.fenvetro.dxmarket.client.ui.account;

import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.quotes.QuotesCacheResponseTO;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.collections.ObjectMap;

import java.util.HashMap;
import java.util.Map;

public abstract class AccountDataHolder<S, T> extends DataHolder {
	private final T defaultValue;
	private Map<S, T> valuesByKey;
	private OrderStatusFilter orderStatus = OrderStatusFilter.WORKING;

	AccountDataHolder(DXMarketApplication app, T defaultValue) {
		super(app);
		this.defaultValue = defaultValue;
		valuesByKey = new HashMap<>();
	}

	/**
	 * Linear scan that casts every element to AccountItem, so the list must hold only those;
	 * returns the first match, or null for no match or an empty list.
	 */
	public static AccountItem findAccountById(ElementList accounts, int accountId) {
		for (int i = 0; i < accounts.size(); i++) {
			AccountItem accountItem = (AccountItem) accounts.get(i);
			if (accountItem.getAccountId() == accountId)
				return accountItem;
		}
		return null;
	}

	/**
	 * An empty list gives the shared ObjectMap.INSTANCE, so callers never get null here.
	 */
	public static ObjectMap firstOrEmpty(ElementList list) {
		if (list.size() > 0) {
			return (ObjectMap) list.get(0);
		} else {
			return ObjectMap.INSTANCE;
		}
	}

	/**
	 * A later quote with the same symbol replaces an earlier one, so the map keeps the last quote
	 * per symbol.
	 */
	public static Map<String, Quote> indexByKey(QuotesCacheResponseTO quotesList) {
		Map<String, Quote> index = new HashMap<>();
		for (Quote quote : (Iterable<Quote>) quotesList.getQuotesList()) {
			index.put(quote.getInstrument().getSymbol(), quote);
		}
		return index;
	}

	/**
	 * Behaves exactly like firstOrEmpty.
	 */
	public static ObjectMap firstOrDefault(ElementList list) {
		if (list.size() > 0) {
			return (ObjectMap) list.get(0);
		} else {
			return ObjectMap.INSTANCE;
		}
	}

	/**
	 * The first lookup of a key stores the default for it, so every later lookup finds the key
	 * present.
	 */
	public T getValue(S key) {
		if (!valuesByKey.containsKey(key)) {
			valuesByKey.put(key, defaultValue);
		}
		return valuesByKey.get(key);
	}

	public OrderStatusFilter getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(OrderStatusFilter orderStatus) {
		this.orderStatus = orderStatus;
		postMessage("ORDER_STATUS");
	}

	/**
	 * Value comes first and key second; INSTRUMENT_TYPE is posted on every call, even when the
	 * stored value is unchanged.
	 */
	public void putValue(T value, S key) {
		valuesByKey.put(key, value);
		postMessage("INSTRUMENT_TYPE");
	}

}
