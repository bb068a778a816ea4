/*
 * Presents connection progress in a ProgressDialog. showMessage keeps the dialog up with the text
 * when the message is retriable; otherwise it shows the text as a long toast and dismisses the
 * dialog, and hide just dismisses it. Cancelling, when allowed, clears the back-press flag and
 * calls the optional CancelListener.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenvetro.dxmarket.resources.R;

public class LoadingDialog implements ConnectionNotifier.ProgressView {

	private final ProgressDialog dialog;

	/**
	 * Set by the first back press and cleared in onCancel, so the hint appears again after each
	 * cancel.
	 */
	private boolean cancelPressed = false;

	public LoadingDialog(final Context context, final CancelListener cancelListener) {
		this(context, cancelListener, true);
	}

	public LoadingDialog(final Context context, final CancelListener cancelListener, boolean cancellable) {
		dialog = new ProgressDialog(context) {
			@Override
			public void onStart() {
				super.onStart();
				// The progress value restarts at zero each time the dialog is shown.
				setProgress(0);
			}
		};
		// Back cancels only when cancellable, and then the first back press only shows a hint. An
		// outside touch never cancels.
		dialog.setCancelable(cancellable);
		dialog.setCanceledOnTouchOutside(false);

		if (cancellable) {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only the first back event is consumed; later ones return false and reach the
					// dialog's own back handling.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if (!cancelPressed) {
							cancelPressed = true;
							Toast.makeText(context, context.getString(R.string.loading_back_pressed_hint), Toast.LENGTH_SHORT).show();;
							return true;
						}
					}

					return false;
				}
			});
		}

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				cancelPressed = false;
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
	}

	@Override
	public void hide() {
		dialog.dismiss();
	}

	@Override
	public void showMessage(final String msg, boolean dialog) {
		if (dialog) {
			this.dialog.setMessage(msg);
			this.dialog.show();
		} else {
			Toast.makeText(this.dialog.getContext(), msg, Toast.LENGTH_LONG).show();;
			this.dialog.dismiss();
		}
	}

	public interface CancelListener {

		void onCancel();
	}
}
