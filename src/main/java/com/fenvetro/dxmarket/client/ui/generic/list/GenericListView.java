/*
 * List view that builds its own adapter from a subclass-supplied row layout and turns row clicks
 * into events sent through its own dispatcher. The constructor runs the hooks initAttributes and
 * initViews, creates and sets the adapter, installs a scroll proxy so the adapter always receives
 * scroll callbacks, optionally inflates a pinned section header, registers itself on the
 * dispatcher and sets the divider. An outside scroll listener is held by the proxy and called
 * after the adapter.
 */
package com.fenvetro.dxmarket.client.ui.generic.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.android.PinnedHeaderListView;
import com.fenvetro.dxmarket.client.conf.data.DataHolderRegistry;
import com.fenvetro.dxmarket.client.conf.data.UiDataHolderRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public abstract class GenericListView<T> extends PinnedHeaderListView implements EventListener {
    private final EventRegistry performer = new EventDispatcher();
    private final DataHolderRegistry dataHolders;
    private final GenericListAdapter<T> adapter;
    private final ScrollListenerProxy scrollProxy = new ScrollListenerProxy();

    public GenericListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttributes, initViews and createAdapter run inside this constructor, before any
        // subclass field is initialized, so overrides must not depend on those fields.
        initAttributes(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(view, position);
            }
        });
        initViews();
        adapter = createAdapter(getListItemLayoutId());
        setAdapter(adapter);
        // Calls the superclass setter directly, because the overridden setOnScrollListener only
        // stores a listener in the proxy.
        setOnScrollListenerImpl(scrollProxy);

        dataHolders = new UiDataHolderRegistry(null, getPerformer());

        int headerLayoutId = getDefaultSectionHeaderLayoutId();
        // Only a positive layout id inflates and installs a pinned header view.
        if (headerLayoutId > 0) {
            View header = LayoutInflater.from(context).inflate(headerLayoutId, null);
            setPinnedHeaderView(header);
            setDividerHeight(0);
        }
        // This view listens on its own dispatcher; onEvent relays events with this view excluded.
        performer.addListener(this);

        setDividerImpl(context);
        // The height from getRequiredDividerHeight is converted by ViewUtils.dpToPx and truncated
        // by the int cast.
        setDividerHeight((int) ViewUtils.dpToPx(context, getRequiredDividerHeight()));
    }

    private void setOnScrollListenerImpl(AbsListView.OnScrollListener listener) {
        super.setOnScrollListener(listener);
    }

    /**
     * The default null is dispatched as is unless the view implements ItemActionFactory.
     */
    protected ItemAction<T> getItemAction(T item, int position) {
        return null;
    }

    protected void initViews() {

    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        
    }

    /**
     * Method called when item is clicked
     * @param view view of clicked item
     * @param position position of clicked item
     */
    protected void onItemClicked(View view, int position) {
        // When this view implements ItemActionFactory, the action is built from the row's section
        // object, item and position; otherwise getItemAction supplies it. Either way the result
        // goes to the dispatcher.
        T data = adapter.getItem(position);
        if (this instanceof ItemActionFactory) {
            Object section = adapter.getSections()[adapter.getSectionForPosition(position)];
            EventRegistry performer = getPerformer();
            performer.dispatch(((ItemActionFactory) this).createItemAction(section, data, position));
        } else {
            getPerformer().dispatch(getItemAction(data, position));
        }
    }

    @Override
    public boolean onEvent(Event event) {
        return getPerformer().dispatchExcept(this, event);
    }

    public abstract GenericListAdapter<T> createAdapter(int layoutResId);

    @Override
    public GenericListAdapter<T> getAdapter() {
        return adapter;
    }

    protected DXMarketApplication getApp() {
        return (DXMarketApplication) getContext().getApplicationContext();
    }

    protected int getDefaultSectionHeaderLayoutId() {
        return 0;
    }

    protected int getDividerResource() {
        return R.drawable.list_divider;
    }

    protected abstract int getListItemLayoutId();

    public EventRegistry getPerformer() {
        return performer;
    }

    /**
     * override this in subclass if list view need another divider height
     * @return the required height of divider
     */
    protected float getRequiredDividerHeight() {
        return getApp().getComponent().getListDividerHeight();
    }

    /**
     * Event that carries the clicked value along with its source.
     */
    public static abstract class ItemAction<T1> extends SourceEvent {
        private final T1 value;
        
        public ItemAction (Object source, T1 value) {
            super(source);
            this.value = value;
        }

        public T1 getValue() {
            return value;
        }
    }

    /**
     * Passes null for both source and value, so getValue returns null unless a subclass overrides
     * it.
     */
    public static abstract class BaseItemAction<T2, T1> extends ItemAction<T1> {
        protected BaseItemAction() {
            super(null, null);
        }
    }

    protected void setDividerImpl(Context context) {
        setDivider(context.getResources().getDrawable(getDividerResource()));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stores the listener in the proxy instead of replacing it, so the adapter keeps getting
        // scroll events; passing null removes only the outside listener.
        scrollProxy.listener = listener;
    }

    /**
     * Forwards each scroll callback first to the adapter, then to the outside listener if one is
     * set.
     */
    private class ScrollListenerProxy implements AbsListView.OnScrollListener {
        private AbsListView.OnScrollListener listener;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            adapter.onScrollStateChanged(view, scrollState);
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
