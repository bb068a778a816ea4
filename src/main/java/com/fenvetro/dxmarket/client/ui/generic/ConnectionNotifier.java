/*
 * Tracks one current connection error and reports it through a ProgressView. update shows a new
 * error when none is active or its code is at least the current one, and resolve hides the view
 * when the resolving code is at least the current one, so a lower-coded error neither replaces nor
 * clears a higher one. For example, with code 3 current, update with 2 is ignored and update with
 * 3 replaces it. Whenever the activity stack is at level 1, a retry message is queued for five
 * seconds later, and the handler then shows the no-connection error if it still ranks at least as
 * high and the level is still 1.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;

import java.lang.ref.WeakReference;

public class ConnectionNotifier {

	private static class ConnectionListener implements StateListener {
		/**
		 * Weak, so this listener, which the activity stack holds, does not keep the notifier
		 * alive; once the notifier is collected, the listener unregisters itself on the next state
		 * change.
		 */
		private final WeakReference<ConnectionNotifier> notifier;
		private final DXMarketApplication application;

		private ConnectionListener(DXMarketApplication application, ConnectionNotifier notifier) {
			this.application = application;
			this.notifier = new WeakReference<ConnectionNotifier>(notifier);
		}

		@Override
		public void onStateChanged(int oldState, int newState) {
			final ConnectionNotifier notifier = this.notifier.get();
			if (null == notifier) {
				application.getActivityStack().removeListener(this);
			} else if (notifier.active && StateModel.extractLevel(newState) == 1) {
				notifier.scheduleRetry();
			}
		}
	}

	public static interface ProgressView {

		void hide();

		void showMessage(String message, boolean retriable);
	}

	private final Context context;
	private final ProgressView callback;
	private final DXMarketApplication application;

	private boolean active;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 1) {
				ConnectionError error = ScreenState.NO_CONNECTION_ERROR;

				if (active) {
					if (error.getErrorCode() >= currentError.getErrorCode()
							&& application.getActivityStack().getLevel() == 1) {
						currentError = error;
						showError(error);
					}
				}
			}
		}
	};
	private ConnectionError currentError;

	public ConnectionNotifier(final Context context, final DXMarketApplication application, final ProgressView callback) {
		this.context = context;
		this.callback = callback;
		this.application = application;
		application.getActivityStack().addListener(new ConnectionListener(application, this));
	}

	private void scheduleRetry() {
		// Dropping the pending message first keeps at most one retry queued.
		handler.removeMessages(1);
		handler.sendMessageDelayed(handler.obtainMessage(1), 5000L);
	}

	private void showError(ConnectionError error) {
		callback.showMessage(error.getMessage(context), error.isRetryable());
	}

	public void update(ConnectionError error) {
		if ((!active || currentError.getErrorCode() <= error.getErrorCode())) {
			if (application.getActivityStack().getLevel() == 1) {
				scheduleRetry();
			}
			this.currentError = error;
			active = true;
			showError(error);
		}
	}

	public void resolve(ConnectionError error) {
		if (active && error.getErrorCode() >= currentError.getErrorCode()) {
			this.active = false;
			callback.hide();
		}
	}
}
