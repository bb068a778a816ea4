/*
 * Builds and shows a dialog for naming a new watchlist as soon as it is constructed, so creating
 * the holder is the whole action. A confirmed name that is not blank goes out as a LabelItem
 * through the holder's listeners, and cancel sends nothing. The onDismissed callback runs whenever
 * the dialog closes, so the owner can drop its reference and build a fresh holder for the next
 * request.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.LabelItem;

public class WatchListsConfigurationCreateNewButtonViewHolder extends SimpleViewHolder {

	private final EditText nameField;

	WatchListsConfigurationCreateNewButtonViewHolder(Context context, final View root, EventListener listener, final Runnable onDismissed) {
		super(context, root, listener);

		// Root is passed only to supply layout parameters; attachToRoot is false because the
		// dialog, not root, hosts this content.
		View content = LayoutInflater.from(context).inflate(R.layout.dialog_new_watchlist, (ViewGroup) root, false);
		nameField = (EditText) content.findViewById(R.id.watchlist_name_input);
		AlertDialog dialog = new AlertDialog.Builder(context)
			.setView(content)
			.setTitle(R.string.new_watchlist_title)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					// Trimming first means a name made only of spaces counts as empty and nothing
					// is dispatched; for example "  Tech " is sent as "Tech".
					String name = nameField.getText().toString().trim();
					if (!TextUtils.isEmpty(name)) {
						getListeners().dispatch(new LabelItem(this, name));
					}
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				// Empty on purpose: the dialog still closes, and so still triggers the dismiss
				// listener, without dispatching anything.
				@Override public void onClick(DialogInterface dialog, int which) { }
			})
			.create();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				onDismissed.run();
			}
		});

		dialog.show();
		// Posted so the keyboard request runs on a later pass of the main loop, after show() has
		// attached the content view.
		content.post(new Runnable() {
			@Override public void run() {
				getDashboardApplication().showKeyboard(nameField);
			}
		});
	}
}
