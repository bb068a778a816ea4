/*
 * Builds a TabHost with one tab per order status filter (working, filled, rejected, cancelled,
 * all), tagging each tab with the filter's string form. It keeps the selected tab and the order
 * status in GlbAccountDataHolder in step in both directions. A tab change writes the chosen filter
 * to the holder. Construction and a bindData call with the UPDATE_TABS string read the holder and
 * reselect the matching tab. The view must contain a TabHost at android.R.id.tabhost, or the
 * constructor throws.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter;
import com.fenvetro.dxmobile.global.R;

public final class GlbOrderTabsViewHolder extends SimpleViewHolder {

    /**
     * Exposes getUpdateTabsEvent through an instance-style accessor in the Kotlin companion form.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The item value that makes bindData reselect the tab stored in the data holder.
     */
    private static String updateTabsEvent = "UPDATE_TABS";
    /**
     * Set only when the TabHost is found; otherwise the constructor throws before the holder can
     * be used.
     */
    private final TabHost tabHost;

    public GlbOrderTabsViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);

        // A null result and a view of the wrong type fail with different messages in the branches
        // below.
        View findViewById = view.findViewById(android.R.id.tabhost);
        if (findViewById instanceof TabHost) {
            tabHost = (TabHost) findViewById;
            ((TabHost) findViewById).setup();
            ((TabHost) findViewById).getTabWidget().setDividerDrawable(null);
            // Tabs are added in this fixed order, so WORKING is index 0 and ALL is the last tab.
            addTab(context, tabHost, OrderStatusFilter.WORKING);
            addTab(context, tabHost, OrderStatusFilter.FILLED);
            addTab(context, tabHost, OrderStatusFilter.REJECTED);
            addTab(context, tabHost, OrderStatusFilter.CANCELLED);
            addTab(context, tabHost, OrderStatusFilter.ALL);
            // The tag passed to this listener is the filter's toString, and valueOf converts it
            // back, so that string must equal the enum constant name.
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public final void onTabChanged(String s) {
                    // The cast assumes getConfigData returns a GlbAccountDataHolder when asked for
                    // that class.
                    DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
                    GlbAccountDataHolder holder = (GlbAccountDataHolder) dataHolder;
                    holder.setOrderStatus(OrderStatusFilter.valueOf(s));
                }
            });
            TabHost tabHost = this.tabHost;
            DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
            // Restores the selection from the holder, so a rebuilt view reopens on the stored
            // filter.
            tabHost.setCurrentTabByTag(((GlbAccountDataHolder) dataHolder).getOrderStatus().toString());
        } else if (findViewById == null) {
            Context viewContext = view.getContext();
            throw new RuntimeException("View not found! " + viewContext.getResources().getResourceName(android.R.id.tabhost));
        } else {
            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        }
    }

    public static final String getUpdateTabsEvent() {
        return updateTabsEvent;
    }

    /**
     * Inflates a header from global_orders_tab_header, sets its title_text to the filter's label,
     * and adds a tab tagged with the filter name.
     */
    private final void addTab(Context context, TabHost host, OrderStatusFilter orderStatusFilter) {
        TabHost.TabSpec newTabSpec = host.newTabSpec(orderStatusFilter.toString());
        // Inflated with a null parent because TabHost attaches the header as the tab indicator.
        View inflate = LayoutInflater.from(context).inflate(R.layout.global_orders_tab_header, null);
        View findViewById = inflate.findViewById(R.id.title_text);
        if (findViewById instanceof TextView) {
            ((TextView) findViewById).setText(context.getString(orderStatusFilter.getLabelResId()));
            newTabSpec.setIndicator(inflate);
            // Every tab uses the same tabcontent view, so switching tabs does not swap content
            // views here.
            newTabSpec.setContent(android.R.id.tabcontent);
            host.addTab(newTabSpec);
        } else if (findViewById == null) {
            // Throws if the header layout lacks title_text, naming that resource id.
            throw new RuntimeException("View not found! " + inflate.getContext().getResources().getResourceName(R.id.title_text));
        } else {
            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        }
    }

    /**
     * Acts only on the UPDATE_TABS item; any other item, including null, is ignored, since
     * areEqual compares null safely.
     */
    @Override
    public void bindData(Object item) {
        if (Intrinsics.areEqual(updateTabsEvent, item)) {
            TabHost host = this.tabHost;
            DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
            host.setCurrentTabByTag(((GlbAccountDataHolder) dataHolder).getOrderStatus().toString());
        }
    }

    /**
     * Lets callers read the update-tabs event string without holding an instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getUpdateTabsEvent() {
            return GlbOrderTabsViewHolder.getUpdateTabsEvent();
        }
    }

}
