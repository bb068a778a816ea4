/*
 * Base for presenters: builds the action with a DefaultPresenter created from the given Context
 * and passes the listener on to BaseAction.
 */
package com.fenvetro.dxmarket.client.ui.generic.presenter;

import android.content.Context;

import com.fenvetro.dxmarket.client.actions.BaseAction;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.mobtr.core.LiveObjectListener;

public abstract class BasePresenter extends BaseAction {

	public BasePresenter(final Context context, final EventRegistry eventMachine, final LiveObjectListener listener) {
		super(new DefaultPresenter(context), listener);
	}
}
