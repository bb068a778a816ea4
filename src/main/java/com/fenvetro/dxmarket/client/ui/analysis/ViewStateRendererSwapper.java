/*
 * Wraps a view holder and, when it receives a SetRendererEvent, installs or removes that holder's
 * state renderer; every other update goes to the delegate. Events are matched by comparing their
 * item with this wrapper itself, so a sender must put the wrapper instance in the event to target
 * it.
 */
package com.fenvetro.dxmarket.client.ui.analysis;

import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.DelegateViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.state.NoOpStateRenderer;
import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer;

/**
 * This class allows dynamic swap of renderers. Apply {@link com.fenvetro.dxmarket.client.ui.analysis.SetRendererEvent} to it.
 */
public final class ViewStateRendererSwapper<T> extends DelegateViewHolder<T> {
	private BaseViewHolder<T> renderer;

	public ViewStateRendererSwapper(BaseViewHolder<T> renderer) {
		super(renderer);
		this.renderer = renderer;
	}

	@Override
	public void applyUpdate(Object dataItem) {
		if (dataItem instanceof SetRendererEvent) {
			SetRendererEvent evt = (SetRendererEvent)dataItem;
			// The item is compared with this wrapper, not with the wrapped holder.
			if (evt.matches(this))
				renderer.getHelper().setRenderer(evt.getRenderer());
			else {
				// A non-matching event hides the current renderer's view, if it has one, and then
				// installs the no-op renderer, so one broadcast event clears every wrapper it does
				// not target.
				View view = renderer.getHelper().getRenderer().getView();
				if (view!=null)
					view.setVisibility(View.GONE);
				renderer.getHelper().setRenderer((StateRenderer) NoOpStateRenderer.INSTANCE);
			}
		}
		else
			super.applyUpdate(dataItem);
	}
}
