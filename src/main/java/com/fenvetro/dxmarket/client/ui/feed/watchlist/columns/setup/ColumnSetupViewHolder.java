/*
 * Renders one row of the column setup list and lets the user remove, restore and drag a column.
 * The constructor resolves the title, delete button and drag handle views and wires their
 * listeners. bind stores the item in lastItem and draws it through applyState, which the delete
 * listener calls again after flipping the item's selected flag. Removing a selected column first
 * asks for approval by dispatching a ToggleEvent, and pressing the drag handle dispatches a
 * ViewHolderItem; GlbSetupColumnsViewHolder handles both of these event types.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.account.table.ToggleEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.recycler.DragAwareViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmobile.global.R;

public final class ColumnSetupViewHolder extends BaseViewHolder2<SearchSelection> implements DragAwareViewHolder {
    private final TextView titleView;
    private final View deleteButton;
    private final ImageView dragHandleView;
    /**
     * Item from the latest bind; it is null until bind runs, and the delete listener does nothing
     * while it is null.
     */
    private SearchSelection lastItem;

    public ColumnSetupViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);

        // The three views are looked up in turn. A missing view throws with the resource name of
        // its id, and a view of the wrong type throws with the class that was found; the listeners
        // are attached only once all three fields are set.
        View findViewById = view.findViewById(android.R.id.text1);
        if (findViewById instanceof TextView) {
            this.titleView = (TextView) findViewById;
            findViewById = view.findViewById(R.id.delete_button);
            if (findViewById instanceof View) {
                this.deleteButton = findViewById;
                findViewById = view.findViewById(R.id.draggable_handler);
                if (findViewById instanceof ImageView) {
                    this.dragHandleView = (ImageView) findViewById;
                    this.dragHandleView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View v, MotionEvent event) {
                            // A masked action of 0 is MotionEvent.ACTION_DOWN, so the drag request
                            // goes out as soon as the handle is pressed.
                            if (MotionEventCompat.getActionMasked(event) == 0) {
                                getPerformer().dispatch(new ViewHolderItem(ColumnSetupViewHolder.this,
                                        (RecyclerView.ViewHolder) ColumnSetupViewHolder.this));
                            }
                            // Returning false leaves the touch unconsumed, so the view's other
                            // touch handling still runs.
                            return false;
                        }
                    });
                    this.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            SearchSelection lastItem = ColumnSetupViewHolder.this.lastItem;
                            if (lastItem != null) {
                                boolean newState;
                                // Only removal needs approval. The handler answers through the
                                // event's checked flag, which is true only while more columns are
                                // selected than the visible-column count. With a limit of 5 and
                                // exactly 5 selected, the click is ignored.
                                if (lastItem.isSelected()) {
                                    ToggleEvent event = new ToggleEvent(ColumnSetupViewHolder.class);
                                    getPerformer().dispatch((Event) event);
                                    if (!event.isChecked()) {
                                        return;
                                    }
                                    newState = false;
                                } else {
                                    // Restoring an unselected column is not limited.
                                    newState = true;
                                }

                                lastItem.setSelected(newState);
                                // The row is redrawn directly from the changed item instead of
                                // waiting for the adapter to rebind it.
                                applyState(lastItem);
                            }

                        }
                    });
                    return;
                }

                if (findViewById == null) {
                    Context viewContext = view.getContext();
                    throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.draggable_handler));
                }

                throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
            }

            if (findViewById == null) {
                Context viewContext = view.getContext();
                throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.delete_button));
            }

            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        }

        if (findViewById == null) {
            Context viewContext = view.getContext();
            throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(android.R.id.text1));
        } else {
            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        }
    }

    @Override
    public void onDragStarted() {
    }

    @Override
    public void onDragEnded() {
    }

    @Override
    public void bind(SearchSelection item) {
        // lastItem must be set before headerText runs, because headerText reads it.
        lastItem = item;
        titleView.setText(headerText());
        applyState(item);
    }

    /**
     * The row's look follows isSelected. The title and delete button get the opposite selected
     * state, symbol columns never show the delete button, and the drag handle shows only for
     * selected non-symbol columns. INVISIBLE keeps each view's space, so rows stay aligned.
     */
    private void applyState(SearchSelection item) {
        titleView.setSelected(!item.isSelected());
        deleteButton.setSelected(!item.isSelected());
        deleteButton.setVisibility(isSymbolColumn(item) ? View.INVISIBLE : View.VISIBLE);
        dragHandleView.setVisibility(item.isSelected() && !isSymbolColumn(item) ? View.VISIBLE : View.INVISIBLE);
        boolean hasFlag = (titleView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0;
        // removed columns are struck through, selected ones are not
        if (item.isSelected() == hasFlag) {
            // XOR flips only the strike-through bit and leaves the other paint flags alone. It
            // runs only when the flag disagrees with the state: a selected, struck-through title
            // is cleared, and an unselected, plain title is struck.
            titleView.setPaintFlags(titleView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private boolean isSymbolColumn(SearchSelection item) {
        return OrderColumn.SYMBOL == item.getResult() || OrderColumn.WATCH_LIST_SYMBOL
                == item.getResult();
    }

    private CharSequence headerText() {
        // The title comes from the string resource of the column's renderer, so this must run
        // after lastItem is set.
        return getContext().getString(lastItem.getResult().getRenderer().getTextResId());
    }
}
