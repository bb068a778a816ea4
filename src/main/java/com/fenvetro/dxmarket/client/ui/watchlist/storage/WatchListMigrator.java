/*
 * Moves a symbol list kept in preferences into a named watchlist on the server. The key is built
 * from the watchlist type and the selected account. migrate() reads that entry; if it is empty
 * nothing happens. Otherwise the symbols are parsed into instruments and passed to the factory's
 * named view under a localized name. A MigrationCallback serves as both listeners: it clears the
 * entry when the item changes and only logs on refresh, leaving the entry so a later migrate()
 * tries again.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.storage;

import android.util.Log;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.account.AccountSession;
import com.fenvetro.dxmarket.client.actions.ListenerAdapter;
import com.fenvetro.dxmarket.client.settings.SymbolPreferences;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmarket.client.watchlist.view.ViewFactory;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataSubscription;

public class WatchListMigrator {

	private static final String TAG = "WLM";

	private final ViewFactory quotesSubscriptions;

	private final SymbolPreferences settingsStorage;

	private final AccountSession clientAccount;

	private final ContextHolder contextProvider;

	public WatchListMigrator(
			ViewFactory quotesSubscriptions,
			SymbolPreferences settingsStorage,
			AccountSession clientAccount,
			ContextHolder contextProvider)
	{
		this.quotesSubscriptions = quotesSubscriptions;
		this.settingsStorage = settingsStorage;
		this.clientAccount = clientAccount;
		this.contextProvider = contextProvider;
	}

	/**
	 * For example, type "user" and account 7 give "user_7_quotes". migrate() hands the same key
	 * to MigrationCallback to remove the entry.
	 */
	private static String buildQuotesKey(String watchListType, int accountId) {
		return String.format("%s_%s_quotes", watchListType, accountId);
	}

	private static ElementList parseSymbols(String symbols) {
		// Entries are separated by ";;", and empty pieces are skipped: "AAPL;;;;MSFT" splits into
		// AAPL, an empty piece and MSFT, so two instruments result. The list is sized for every
		// piece, skipped ones included.
		String[] symbolArray = symbols.split(";;");
		ElementList symbolList = new ElementList(symbolArray.length);
		for (String symbol : symbolArray) {
			if (isEmptyString(symbol)) {
				continue;
			}

			Instrument instrument = new Instrument();
			instrument.setSymbol(symbol);
			symbolList.add(instrument);
		}

		return symbolList;
	}

	private static boolean isEmptyString(String value) {
		return value == null || "".equals(value);
	}

	public void migrate() {
		String watchListType = clientAccount.getWatchListType();
		int accountId = clientAccount.getSelectedAccount();

		// read("") returns the empty string for a missing entry, so a missing entry and an empty
		// one both end here without migrating.
		String symbols = settingsStorage.cachedWatchlist(
				buildQuotesKey(watchListType, accountId)).read("");
		if (isEmptyString(symbols)) {
			Log.i(TAG, "Starting WL migration is not required");
		} else {
			Log.i(TAG, "Starting WL migration");

			MigrationCallback callback = new MigrationCallback(this.settingsStorage, this.clientAccount);
			callback.quotesKey = buildQuotesKey(watchListType, accountId);

			String name = this.contextProvider.getContext().getString(R.string.migrated_watchlist_name);
			// The callback is both the object listener and the result listener of the named view.
			quotesSubscriptions.createNamedView(
					callback,
					callback,
					name,
					parseSymbols(symbols))
					.execute();
		}
	}

	private static class MigrationCallback extends ListenerAdapter {

		private final SymbolPreferences storage;

		private final AccountSession session;

		private String quotesKey;

		private MigrationCallback(
				SymbolPreferences storage,
				AccountSession session)
		{
			this.storage = storage;
			this.session = session;
		}

		/**
		 * The key is the one read in migrate(), not rebuilt from the session at callback time.
		 * Removing the entry makes later migrate() calls a no-op.
		 */
		@Override
		protected void onItemChange(DataSubscription subscription) {
			Log.i(TAG, "WL migration completed successfully");
			storage.cachedWatchlist(quotesKey).clear();
		}

		@Override
		protected void onRefresh() {
			// The entry is left in place on failure, so the next migrate() call retries with the
			// same symbols.
			Log.e(TAG, "WL migration failed");
		}
	}
}
