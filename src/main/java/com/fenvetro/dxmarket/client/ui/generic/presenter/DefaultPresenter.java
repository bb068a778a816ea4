/*
 * Action context built from the application's transport registry, thread poster and activity
 * stack, all taken from the Context's application context. The one-argument constructor supplies a
 * result listener that ignores every result.
 */
package com.fenvetro.dxmarket.client.ui.generic.presenter;

import android.content.Context;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ResultListener;

public class DefaultPresenter extends ActionContext {

	public DefaultPresenter(final Context context) {
		super(getApplication(context).getTransportRegistry(),
				getApplication(context).getThreadPoster(),
				getApplication(context).getActivityStack(),
				new EmptyResultListener());
	}

	public DefaultPresenter(final Context context, final ResultListener resultListener) {
		super(getApplication(context).getTransportRegistry(),
				getApplication(context).getThreadPoster(),
				getApplication(context).getActivityStack(),
				resultListener);
	}

	public static DXMarketApplication getApplication(Context context) {
		// Throws ClassCastException if the application context is not a DXMarketApplication.
		return (DXMarketApplication) context.getApplicationContext();
	}

	private static final class EmptyResultListener implements ResultListener {

		@Override
		public void onResult(final Object result, final boolean closeable) {
		}
	}
}
