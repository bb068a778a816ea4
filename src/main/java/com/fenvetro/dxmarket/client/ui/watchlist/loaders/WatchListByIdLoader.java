/*
 * Selection that loads one watchlist by its identifier. execute asks the factory it is given for a
 * list view of the stored watchlist's id, seeds it with the initial elements and runs it at once.
 * Both listeners are passed through unchanged.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.loaders;

import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistSelection;
import com.fenvetro.dxmarket.client.watchlist.view.ViewFactory;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class WatchListByIdLoader extends WatchlistSelection {

	private final WatchlistTO watchList;

	public WatchListByIdLoader(
			ViewFactory viewFactory,
			WatchlistTO watchList)
	{
		super(viewFactory);
		this.watchList = watchList;
	}

	@Override
	protected void execute(
			LiveObjectListener objectListener,
			ResultListener resultListener,
			ViewFactory viewFactory,
			ElementList initialList)
	{
		// Uses the factory passed to execute, not the one given to the constructor.
		viewFactory.createListView(
				objectListener,
				resultListener,
				watchList.getIdentifier(),
				initialList).execute();
	}
}
