/*
 * Row holder for one watchlist in the configuration list: it shows the name plus an icon marking
 * the current watchlist, and turns user actions into events sent with getListeners().dispatch. Its
 * WatchListActionViewGroup reports taps as FilterItem, non-zero states as ConfigureItem, and full
 * swipes. A full swipe or the remove button deletes the item, as a StateItem right away when
 * skipConfirmation is set, or as a ValueItem after a confirm dialog. Renaming swaps the label for
 * an editor, and canUpdate commits it as a NamedStateItem; readOnly disables swiping and hides the
 * options.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure.list;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.watchlist.events.ConfigureItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.ConfigureSummaryItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.FilterItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.NamedStateItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.StateItem;
import com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists.ValueItem;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.ListenerSlot;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public class WatchListsConfigurationListItemViewHolder extends BaseViewHolder implements ListenerSlot.Listener, WatchListActionViewGroup.ActionListener {

	/**
	 * Marker payload matched by identity in toModel; receiving it refreshes only the
	 * current-watchlist icon.
	 */
	public static final Object REFRESH_PAYLOAD = new Object();

	private final boolean skipConfirmation;
	private final boolean readOnly;

	private AlertDialog dialog;
	private WatchlistTO item;

	private TextView nameView;
	private WatchListActionViewGroup actionGroup;
	private View optionsView;
	private View editContainer;
	private EditText nameEditor;
	private ImageView iconView;

	/**
	 * Icon visibility from before editing, restored by canUpdate because startEditing hides the
	 * icon.
	 */
	private int savedIconVisibility;

	public WatchListsConfigurationListItemViewHolder(Context context, View itemView, EventListener eventListener, boolean skipConfirmation, boolean readOnly) {
		super(context, itemView, eventListener);

		nameView = (TextView) itemView.findViewById(R.id.watchlistName);
		actionGroup = (WatchListActionViewGroup) itemView.findViewById(R.id.watchlistActionGroup);
		editContainer = itemView.findViewById(R.id.watchlistEditContainer);
		nameEditor = (EditText) itemView.findViewById(R.id.watchlistNameEditor);
		iconView = (ImageView) itemView.findViewById(R.id.watchlistIcon);
		this.skipConfirmation = skipConfirmation;
		this.readOnly = readOnly;

		// The remove button takes the same path as a full swipe, including the confirmation
		// dialog.
		bindClick(itemView, R.id.watchlistRemoveButton, new View.OnClickListener() {
			@Override public void onClick(View v) {
				onSwipedFully();
			}
		});
		bindClick(itemView, R.id.watchlistDeleteButton, new View.OnClickListener() {
			@Override public void onClick(View v) {
				requestDelete();
			}
		});

		bindClick(itemView, R.id.watchlistRenameButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startEditing();
			}
		});

		bindClick(itemView, R.id.watchlistDoneButton, new View.OnClickListener() {
			@Override public void onClick(View v) {
				canUpdate();
			}
		});
		optionsView = itemView.findViewById(R.id.watchlistOptions);

		actionGroup.setListener(this);
		actionGroup.setOptionsEnabled(!readOnly);
		ViewUtils.setVisible(optionsView, !readOnly);
	}

	/**
	 * Ids missing from the inflated layout are skipped without error.
	 */
	private static void bindClick(View root, int id, View.OnClickListener listener) {
		View view = root.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	private void requestDelete() {
		actionGroup.closeIfOpen();
		getListeners().dispatch(new StateItem(this, item));

	}

	/**
	 * Closes the row and sets the group's editing flag, which stops it intercepting touches so the
	 * editor receives them; the cursor is placed after the copied name.
	 */
	private void startEditing() {
		actionGroup.closeIfOpen();

		actionGroup.setEditing(true);
		nameEditor.setText(nameView.getText());
		nameEditor.requestFocus();
		getDashboardApplication().showKeyboard(nameEditor);
		nameEditor.setSelection(nameView.getText().length());

		ViewUtils.setVisible(editContainer, true);
		ViewUtils.setVisible(nameView, false);
		// Saved before hiding, since the icon may already be hidden for a watchlist that is not
		// current.
		savedIconVisibility = iconView.getVisibility();
		ViewUtils.setVisible(iconView, false);
		ViewUtils.setVisible(optionsView, false);

		getListeners().dispatch(new ConfigureSummaryItem(this));
	}

	private void refreshIcon() {
		// The icon shows only when the configured quotes watchlist reports this item as current.
		final boolean showIcon = ((QuotesDataHolder) getConfigData(QuotesDataHolder.class)).getWatchlist().isCurrent(item);
		ViewUtils.setVisible(iconView, showIcon);
	}

	/**
	 * Any non-zero state (fully open or stretched) announces this row as the one being configured;
	 * returning to closed is not reported.
	 */
	@Override public void onStateChanged(int value) {
		if (value != 0) {
			getListeners().dispatch(new ConfigureItem(this));
		}
	}

	/**
	 * Resets the action group so a row bound to another item starts closed, with a square last
	 * view.
	 */
	public void bind(WatchlistTO item) {
		this.item = item;
		actionGroup.reset();
		nameView.setText(item.getName());
		refreshIcon();
	}

	/**
	 * True when the row was open and is now closing.
	 */
	@Override public boolean canDisplay() {
		return actionGroup.closeIfOpen();
	}

	@Override protected Object convertUpdate(Object update) {
		return toModel(update);
	}

	/**
	 * Commits an active rename: a trimmed, non-empty name that differs from the label is
	 * dispatched and shown, while blank or unchanged text closes the editor only. Returns false
	 * when no edit is in progress.
	 */
	@Override public boolean canUpdate() {
		if (editContainer.getVisibility() == View.VISIBLE) {
			String newValue = nameEditor.getText().toString().trim();
			if (!TextUtils.isEmpty(newValue) && !newValue.equals(nameView.getText().toString())) {
				getListeners().dispatch(new NamedStateItem(this, item, newValue));
				nameView.setText(newValue);
			}

			ViewUtils.setVisible(editContainer, false);
			ViewUtils.setVisible(nameView, true);
			actionGroup.setEditing(false);

			iconView.setVisibility(savedIconVisibility);

			getDashboardApplication().hideKeyboard(nameEditor);
			ViewUtils.setVisible(optionsView, true);

			return true;
		}

		return false;
	}

	/**
	 * With skipConfirmation the delete is dispatched 150 ms later, the same length as the group's
	 * settle animation. Otherwise at most one dialog is shown, since the field stays set until the
	 * dialog is dismissed.
	 */
	@Override public void onSwipedFully() {
		if (skipConfirmation) {
			actionGroup.postDelayed(new Runnable() {
				@Override
				public void run() {
					requestDelete();
				}
			}, 150);
		} else if (dialog == null) {
			dialog = new AlertDialog.Builder(getContext())
					.setMessage(R.string.watchlistDeleteConfirmation)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							// Confirmed deletes are sent as ValueItem, unlike the StateItem sent
							// by requestDelete.
							getListeners().dispatch(new ValueItem(WatchListsConfigurationListItemViewHolder.this, item));
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							// Cancelling slides the row back to closed.
							actionGroup.closeIfOpen();
						}
					}).create();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override public void onDismiss(DialogInterface dialog) {
					WatchListsConfigurationListItemViewHolder.this.dialog = null;
				}
			});
			dialog.show();
		}
	}

	@Override public void bindData(Object data) {
		bind((WatchlistTO) data);
	}

	/**
	 * Returns a WatchlistTO update as the model; REFRESH_PAYLOAD only refreshes the icon, and it
	 * and any other object yield null.
	 */
	protected WatchlistTO toModel(Object update) {
		if (REFRESH_PAYLOAD.equals(update)) {
			refreshIcon();
		} else if (update instanceof WatchlistTO) {
			return (WatchlistTO) update;
		}
		return null;
	}


	@Override public void onItemTapped() {
		getListeners().dispatch(new FilterItem(this, item));
	}

	/**
	 * Dismissing also clears the dialog field through the dismiss listener set in onSwipedFully.
	 */
	void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
