/*
 * Binds a toolbar SearchView in the holder's root view to its event listeners: each change of the
 * query text is forwarded as a SearchQueryEvent, while submitting is left to the widget's own
 * default. Subclasses supply the view id, hint and close listener, and the constructor calls those
 * methods before any subclass field is initialised, so their implementations must not depend on
 * subclass fields.
 */
package com.fenvetro.dxmarket.client.ui.quote.search;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent;

public abstract class AbstractToolbarSearchViewHolder extends BaseViewHolder<Object> implements BackHandler {

	protected final SearchView searchView;

	public AbstractToolbarSearchViewHolder(Context context, View rootView, EventListener listener) {
		super(context, rootView, listener);
		// A missing id gives null and fails on the next line; a view of another type fails the
		// cast.
		searchView = (SearchView) rootView.findViewById(getSearchViewId());
		searchView.setOnCloseListener(createCloseListener());
		searchView.setOnQueryTextListener(createQueryListener());
		searchView.setQueryHint(getQueryHint());
	}

	protected SearchView.OnQueryTextListener createQueryListener() {
		return new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submission to the SearchView's default action.
				return false;
			}

			@Override public boolean onQueryTextChange(String newText) {
				getListeners().dispatch(new SearchQueryEvent(AbstractToolbarSearchViewHolder.this, newText));
				// Returning true tells the SearchView the text change has been handled.
				return true;
			}
		};
	}

	protected abstract int getSearchViewId();

	protected abstract String getQueryHint();

	protected abstract SearchView.OnCloseListener createCloseListener();
}
