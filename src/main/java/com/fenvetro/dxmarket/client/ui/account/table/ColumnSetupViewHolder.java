/*
 * Binds one column choice in the setup list, with a title taken from the column renderer's string
 * resource, a delete toggle and a drag handle. The constructor finds the three child views and
 * throws if any is missing or has the wrong type. It then sets a touch listener that dispatches a
 * ViewHolderItem event carrying this holder on touch-down, and a click listener that flips the
 * item's selection. Deselecting first dispatches a ToggleEvent and goes ahead only if that event
 * comes back checked, while selecting goes ahead directly. Symbol columns never show the delete
 * button, and unselected items are struck through.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.misc.recycler.DragAwareViewHolder;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmarket.client.ui.gauge.TextBinder;
import com.fenvetro.dxmobile.global.R;

public final class ColumnSetupViewHolder extends BaseViewHolder2<SearchSelection> implements DragAwareViewHolder {
    private final View deleteButton;
    private final TextView titleView;
    private final ImageView dragHandler;
    /**
     * This is the item from the last bind, read by getHeaderText and the delete click; it is null
     * before the first bind, and the click handler then does nothing.
     */
    private SearchSelection lastItem;

    /**
     * SYMBOL and WATCH_LIST_SYMBOL are both treated as symbol columns.
     */
    private final boolean isSymbolItem(SearchSelection item) {
        return OrderColumn.SYMBOL == item.getResult() || OrderColumn.WATCH_LIST_SYMBOL == item.getResult();
    }

    /**
     * lastItem must already be set, which bind does before calling this.
     */
    private final CharSequence getHeaderText() {
        Context context = this.getContext();
        TextBinder binder = lastItem.getResult().getRenderer();
        String string = context.getString(binder.getTextResId());
        return string;
    }

    private final void updateViews(SearchSelection item) {
        // The selected state of the title and delete views is the inverse of the item's selection:
        // an unselected item puts them in the selected state.
        this.titleView.setSelected(!item.isSelected());
        this.deleteButton.setSelected(!item.isSelected());
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so a hidden button still keeps its space in
        // the row.
        this.deleteButton.setVisibility(this.isSymbolItem(item) ? 4 : 0);
        // The handle shows only for a selected item that is not a symbol column.
        this.dragHandler.setVisibility(item.isSelected() && !this.isSymbolItem(item) ? 0 : 4);
        // Strike-through marks items that are not selected
        if (!item.isSelected() ? (this.titleView.getPaintFlags() & 16) == 0 : (this.titleView.getPaintFlags() & 16) > 0) {
            // 16 is Paint.STRIKE_THRU_TEXT_FLAG. For an unselected item with the flag clear, the
            // XOR sets it. For a selected item with the flag set, the XOR clears it. Otherwise
            // nothing changes, so binding the same item again does nothing.
            TextView title = this.titleView;
            title.setPaintFlags(title.getPaintFlags() ^ 16);
        }

    }

    @Override
    public void bind(SearchSelection item) {
        // lastItem is stored first because getHeaderText reads it.
        this.lastItem = item;
        this.titleView.setText(this.getHeaderText());
        this.updateViews(item);
    }

    @Override
    public void onDragStarted() {
    }

    @Override
    public void onDragEnded() {
    }

    public ColumnSetupViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        View child = view.findViewById(android.R.id.text1);
        if (child instanceof TextView) {
            this.titleView = (TextView) child;
            child = view.findViewById(R.id.delete_button);
            if (child instanceof View) {
                this.deleteButton = child;
                child = view.findViewById(R.id.draggable_handler);
                if (child instanceof ImageView) {
                    this.dragHandler = (ImageView) child;
                    this.dragHandler.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View view, MotionEvent event) {
                            // 0 is MotionEvent.ACTION_DOWN; returning false leaves the touch
                            // unconsumed.
                            if (MotionEventCompat.getActionMasked(event) == 0) {
                                ViewHolderItem dragItem = new ViewHolderItem(
                                        ColumnSetupViewHolder.this, (RecyclerView.ViewHolder) ColumnSetupViewHolder.this);
                                getPerformer().dispatch((Event) dragItem);
                            }

                            return false;
                        }
                    });
                    this.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            SearchSelection item = getItem(ColumnSetupViewHolder.this);
                            if (item != null) {
                                boolean selected;
                                if (item.isSelected()) {
                                    // Deselecting can be vetoed: a listener has to mark the
                                    // dispatched ToggleEvent as checked, or the click is ignored.
                                    ToggleEvent event = new ToggleEvent(ColumnSetupViewHolder.class);
                                    getPerformer().dispatch((Event) event);
                                    if (!event.isChecked()) {
                                        return;
                                    }

                                    selected = false;
                                } else {
                                    selected = true;
                                }

                                // The item is changed in place and only this holder's views are
                                // refreshed; this listener makes no adapter notify call.
                                item.setSelected(selected);
                                updateItem(ColumnSetupViewHolder.this, item);
                            }

                        }
                    });
                } else if (child == null) {
                    Context viewContext = view.getContext();
                    throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.draggable_handler));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + child.getClass().getCanonicalName());
                }
            } else if (child == null) {
                Context viewContext = view.getContext();
                throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(R.id.delete_button));
            } else {
                throw new RuntimeException("Wrong id. Found: " + child.getClass().getCanonicalName());
            }
        } else if (child == null) {
            Context viewContext = view.getContext();
            throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(android.R.id.text1));
        } else {
            throw new RuntimeException("Wrong id. Found: " + child.getClass().getCanonicalName());
        }
    }

    /**
     * These static accessors let the anonymous listeners read lastItem and refresh the views.
     */
    public static final SearchSelection getItem(ColumnSetupViewHolder holder) {
        return holder.lastItem;
    }

    public static final void updateItem(ColumnSetupViewHolder holder, SearchSelection selection) {
        holder.updateViews(selection);
    }
}
