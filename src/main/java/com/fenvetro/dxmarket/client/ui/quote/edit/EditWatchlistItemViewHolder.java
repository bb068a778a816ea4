/*
 * One row of the watchlist edit list, holding the instrument name, a select toggle and a drag
 * handle. Pressing down on the handle dispatches a ViewHolderItem for this row, which the list
 * uses to start a drag. Tapping the toggle flips the row's state, restyles it and updates the
 * watchlist filter. bind reads the filter to set the initial state, so the row and the filter
 * agree whenever a row is rebound.
 */
package com.fenvetro.dxmarket.client.ui.quote.edit;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.recycler.DragAwareViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistSelection;
import com.fenvetro.dxmarket.client.util.QuotesDataHolder;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Instrument;

public class EditWatchlistItemViewHolder extends BaseViewHolder2<Instrument>
        implements DragAwareViewHolder {
    private final ImageView dragHandle;
    private final View selectToggle;
    private final TextView nameView;

    /**
     * True when the filter does not report the item as selected; in that state the name is struck
     * through and the drag handle is hidden.
     */
    private boolean selected = true;
    private Instrument item = Instrument.DEFAULT;
    private final ValueFormatter nameFormatter;

    public EditWatchlistItemViewHolder(Context context, View rootView, EventListener listener,
                                       ValueFormatter nameFormatter) {
        super(context, rootView, listener);
        nameView = (TextView) rootView.findViewById(android.R.id.text1);
        selectToggle = ViewUtils.findView(rootView, R.id.select_toggle);
        dragHandle = (ImageView) ViewUtils.findView(rootView, R.id.drag_handle);
        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch-down starts a drag; false is returned so the touch is not
                // consumed and other handling still sees it.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    getPerformer().dispatch(new ViewHolderItem(EditWatchlistItemViewHolder.this,
                            EditWatchlistItemViewHolder.this));
                }
                return false;
            }
        });
        selectToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the flip, a row that is now marked is excluded from the filter, and one
                // that is unmarked is passed to the filter's toggle.
                selected = !selected;
                updateSelection(selected);
                WatchlistPresenter watchlist = getWatchlist();
                boolean instrumentSelected = selected;
                WatchlistSelection filter = watchlist.getFilter();
                if (instrumentSelected) {
                    filter.exclude(item);
                } else {
                    filter.toggle(item);
                }
            }
        });
        this.nameFormatter = nameFormatter;
    }

    private void updateSelection(boolean selected) {
        nameView.setSelected(selected);
        selectToggle.setSelected(selected);
        // INVISIBLE rather than GONE keeps the row layout stable while the handle is hidden.
        dragHandle.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        // The strike-through flag is XOR-ed only when its current value differs from the wanted
        // one, so calling this twice with the same argument changes nothing. For example, with
        // selected true and the flag off, applied is true and XOR turns it on.
        boolean applied = selected
                ? (nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0
                : (nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0;
        if (applied) {
            nameView.setPaintFlags(nameView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private WatchlistPresenter getWatchlist() {
        QuotesDataHolder dataHolder = (QuotesDataHolder) getDataHolder(QuotesDataHolder.class);
        return dataHolder.getWatchlist();
    }

    @Override
    public void onDragEnded() {
    }

    @Override
    public void bind(Instrument item) {
        this.item = item;
        nameView.setText(formatName());
        // Inverting the filter's answer keeps the meaning of the selected field described above.
        selected = !getWatchlist().getFilter().isSelected(item);
        updateSelection(selected);
    }

    @Override
    public void onDragStarted() {
    }

    /**
     * Uses the formatter passed in at construction, so the displayed name depends on the caller's
     * formatter and not on the instrument alone.
     */
    protected CharSequence formatName() {
        return nameFormatter.getDisplayName(getItem());
    }

    protected Instrument getItem() {
        return item;
    }
}
