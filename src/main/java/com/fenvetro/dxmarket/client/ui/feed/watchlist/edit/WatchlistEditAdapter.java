/*
 * Binds one instrument row of the watchlist editor: name and description text, a delete toggle and
 * a drag handle. The selected flag marks the row as struck out. bind derives that flag from the
 * shared watchlist filter, the delete button flips it and writes the change back to the filter,
 * and applySelection redraws the row from it. Pressing the drag handle dispatches a ViewHolderItem
 * to the performer so that the list can start a drag.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.edit;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.recycler.DragAwareViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistSelection;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmobile.global.R;

/**
 * View holder for an instrument row of the watchlist editing screen.
 */
public final class WatchlistEditAdapter extends BaseViewHolder2<Instrument> implements DragAwareViewHolder {

	private Instrument instrument;
	private final ValueFormatter formatter;
	private TextView nameView;
	private TextView subtitleView;
	private View     deleteButton;
	private ImageView dragHandle;
	/**
	 * True means the row is struck through and its handle is hidden; bind sets it to the inverse
	 * of the filter's isSelected for the instrument.
	 */
	private boolean selected;

	public WatchlistEditAdapter(Context context, View itemView, EventListener performer,
				                ValueFormatter symbolFormatter) {
		super(context, itemView, performer);

		this.formatter = symbolFormatter;

		// Each required child view is checked for presence and type; a missing id throws with the
		// resource name, and a wrong type throws with the class that was found.
		Object obj = itemView.findViewById(android.R.id.text1);
		if (obj instanceof TextView) {
			this.nameView = (TextView) obj;
		} else if (obj == null) {
			throw new RuntimeException("View not found! " + itemView.getContext().getResources().getResourceName(android.R.id.text1));
		} else {
			throw new RuntimeException("Wrong id. Found: " + obj.getClass().getCanonicalName());
		}

		obj = itemView.findViewById(android.R.id.text2);
		if (obj instanceof TextView) {
			this.subtitleView = (TextView) obj;
		} else if (obj == null) {
			throw new RuntimeException("View not found! " + itemView.getContext().getResources().getResourceName(android.R.id.text2));
		} else {
			throw new RuntimeException("Wrong id. Found: " + obj.getClass().getCanonicalName());
		}

		obj = itemView.findViewById(R.id.delete_button);
		if (obj instanceof View) {
			this.deleteButton = (View) obj;
		} else if (obj == null) {
			throw new RuntimeException("View not found! " + itemView.getContext().getResources().getResourceName(R.id.delete_button));
		} else {
			throw new RuntimeException("Wrong id. Found: " + obj.getClass().getCanonicalName());
		}

		obj = itemView.findViewById(R.id.draggable_handler);
		if (obj instanceof ImageView) {
			this.dragHandle = (ImageView) obj;
		} else if (obj == null) {
			throw new RuntimeException("View not found! " + itemView.getContext().getResources().getResourceName(R.id.draggable_handler));
		} else {
			throw new RuntimeException("Wrong id. Found: " + obj.getClass().getCanonicalName());
		}

        // The flag starts true with Instrument.DEFAULT, but the views are not redrawn until bind
        // or a click calls applySelection.
        selected = true;
		instrument = Instrument.DEFAULT;

		// setting up drag handler starting `Drag` on touch event
		dragHandle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View view, MotionEvent event) {
				// Only the initial down action dispatches. Returning false leaves the touch
				// unconsumed, so the view's own touch handling still runs.
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					getPerformer().dispatch(new ViewHolderItem(WatchlistEditAdapter.this, WatchlistEditAdapter.this));
				}
				return false;
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// The local flag is flipped and redrawn before the filter is updated. A row that
				// is now selected is passed to exclude, while an unselected one is passed to
				// toggle.
				selected = !selected;
				applySelection(selected);
				WatchlistSelection filter = loadWatchlist().getFilter();
				if (selected) {
					filter.exclude(instrument);
				} else {
					filter.toggle(instrument);
				}
			}
		});
	}

	@Override
	public void bind(Instrument instrument) {
		this.instrument = instrument;
		nameView.setText(formatSymbol());
		subtitleView.setText(this.instrument.getDescription());
		// Read from the shared filter on every bind, so a recycled holder shows the state of its
		// new instrument rather than the previous one.
		selected = !loadWatchlist().getFilter().isSelected(this.instrument);
		applySelection(selected);
	}

	private void applySelection(boolean selected) {
		nameView.setSelected(selected);
		subtitleView.setSelected(selected);
		deleteButton.setSelected(selected);
		// INVISIBLE rather than GONE keeps the handle's space, so the row layout does not shift
		// when it is toggled.
		dragHandle.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
		// Strike-through is toggled only when the current bit disagrees with the flag. With
		// selected true and the bit clear (0 == 0) it is added; with selected false and the bit
		// set it is removed; otherwise nothing changes. XOR leaves the other paint flags alone.
		// The subtitle is toggled on the name's test, so both must start in the same strike state.
		if ((nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == (selected ? 0 : Paint.STRIKE_THRU_TEXT_FLAG)) {
			nameView.setPaintFlags(nameView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
			subtitleView.setPaintFlags(subtitleView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	@Override
	public void onDragStarted() {
	}

	@Override
	public void onDragEnded() {
	}

	private WatchlistPresenter loadWatchlist() {
		// Looks up the QuotesDataHolder on every call instead of keeping a reference.
		DataHolder dataHolder = getDataHolder(QuotesDataHolder.class);
		return ((QuotesDataHolder) dataHolder).getWatchlist();
	}

	private CharSequence formatSymbol() {
		CharSequence result = formatter.getDisplayName(getInstrument());
		return result;
	}

	private Instrument getInstrument() {
		return instrument;
	}
}
