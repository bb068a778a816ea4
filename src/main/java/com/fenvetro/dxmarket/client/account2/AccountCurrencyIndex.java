/*
 * Indexes an account's currency entries by key once, when the index is built, so get finds an
 * entry without scanning the list.
 */
package com.fenvetro.dxmarket.client.account2;

import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.model.KeyValueTO;

import java.util.Hashtable;
import java.util.Iterator;

public class AccountCurrencyIndex {
	private final AccountItem accountTO;

	private final Hashtable currencyMap;

	public AccountCurrencyIndex(AccountItem accountTO) {
		if (accountTO == null) {
			throw new IllegalStateException("AccountTO can't be null");
		}

		this.accountTO = accountTO;
		currencyMap = indexByKey(accountTO);
	}

	/**
	 * Unlike the constructor, returns null for a null account instead of throwing.
	 */
	public static AccountCurrencyIndex of(AccountItem accountTO) {
		if (accountTO == null) {
			return null;
		}

		return new AccountCurrencyIndex(accountTO);
	}

	private Hashtable indexByKey(AccountItem accountTO) {
		Hashtable html = new Hashtable();

		// A later entry with the same key replaces the earlier one; a null key or entry makes
		// Hashtable throw NullPointerException.
		for (Iterator iterator = accountTO.getCurrencies().iterator(); iterator.hasNext();) {
			KeyValueTO keyValue = (KeyValueTO) iterator.next();

			html.put(keyValue.getKey(), keyValue);
		}

		return html;
	}

	/**
	 * Returns null for an unknown key; a null key throws NullPointerException from Hashtable.
	 */
	public KeyValueTO get(String key) {
		Object value = currencyMap.get(key);

		if (value == null) {
			return null;
		} else {
			return (KeyValueTO) value;
		}
	}
}
