/*
 * Selection that loads a watchlist by its name string. execute asks the factory it is given for a
 * named view, seeds it with the initial elements and runs it at once, passing both listeners
 * through unchanged.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.loaders;

import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistSelection;
import com.fenvetro.dxmarket.client.watchlist.view.ViewFactory;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class WatchListByNameLoader extends WatchlistSelection {

	private final String name;

	public WatchListByNameLoader(
			ViewFactory viewFactory,
			String name)
	{
		super(viewFactory);
		this.name = name;
	}

	@Override
	protected void execute(
			LiveObjectListener objectListener,
			ResultListener resultListener,
			ViewFactory viewFactory,
			ElementList initialList)
	{
		viewFactory.createNamedView(objectListener, resultListener, name, initialList).execute();
	}
}
