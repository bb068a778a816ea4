/*
 * Drives the column selection for the account tables. refreshData listens to the account data
 * holder and picks the table data holder for the screen: positions for PORTFOLIO, model portfolio
 * for MODEL_PORTFOLIO and orders for anything else. It then hands over to the base refresh.
 * setLoading, getPreselectedItems and getAllItems read the two holder fields, which are only
 * assigned there, so refreshData has to run before them. All columns come from the table holder's
 * defaults and preselected columns from its current columns for the account value. setLoading
 * writes the checked items back and saves only when its flag is true, and an INSTRUMENT_TYPE
 * config event rebuilds and reapplies the selection.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.live.AccountSubscription;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder;
import com.fenvetro.dxmarket.client.ui.account.GlbInstrumentTypeViewHolder;
import com.fenvetro.dxmarket.client.ui.account.orders.GlbOrdersTableDataHolder;
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.GlbModelPortfolioTableDataHolder;
import com.fenvetro.dxmarket.client.ui.account.portfolio.table.GlbPositionsTableDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.column.setup.SelectableItemsScreen;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.List;

public class AccountTablePresenter extends
        SelectableItemsScreen {
    /**
     * Null until refreshData assigns it.
     */
    private AbstractTableDataHolder<InstrumentType> tableDataHolder;

    private GlbAccountDataHolder accountDataHolder;
    private final GlbScreen screen;
    /**
     * Only ConfigNode events with the key INSTRUMENT_TYPE are handled: the selection is rebuilt
     * with buildSelection and passed back to setSelection. Any other key returns false, so onEvent
     * falls through to the base handler.
     */
    private final DefaultEventVisitor eventListener = new DefaultEventVisitor() {
        @Override
        public boolean visit(ConfigNode event) {
            if ("INSTRUMENT_TYPE".equals(event.getKey())) {
                AccountTablePresenter presenter = AccountTablePresenter.this;
                AccountTablePresenter.applyChange(presenter, AccountTablePresenter.getListItems(presenter));
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected void onInitialize() {
        // This removes the presenter from the account holder's listeners, undoing addListener in
        // refreshData, before the base initialization runs.
        GlbAccountDataHolder accountHolder = (GlbAccountDataHolder) this.getConfig(GlbAccountDataHolder.class);
        accountHolder.removeListener((EventListener) this);
        super.onInitialize();
    }

    @Override
    protected void loadItems() {
        AbstractTableDataHolder tableHolder = this.tableDataHolder;
        DataHolder accountHolder = this.getConfig(GlbAccountDataHolder.class);
        // Unlike the methods below, this fetches the account holder again through getConfig
        // instead of reading the accountDataHolder field.
        tableHolder.resetColumns(((GlbAccountDataHolder) accountHolder).getValue(this.screen));
    }

    @Override
    protected void setLoading(boolean loading) {
        AbstractTableDataHolder tableHolder = this.tableDataHolder;
        GlbAccountDataHolder accountHolder = this.accountDataHolder;
        // The checked items become the table's columns for the current account value on every
        // call; save runs only when loading is true.
        tableHolder.setColumns(accountHolder.getValue(this.screen), this.getCheckedItems());
        if (loading) {
            this.tableDataHolder.save();
        }

    }

    @Override
    public boolean onEvent(Event event) {
        // The instrument type visitor is tried first, and the base handler runs only when the
        // visitor returns false.
        return event.visitIssueDetails((Visitor) this.eventListener) || super.onEvent(event);
    }

    @Override
    protected BaseViewHolder<?>[] createParts(View resultView) {
        // Both parts bind to the same result view: the column list holder and the instrument type
        // holder, which also gets the value formatter and the screen.
        BaseViewHolder[] parts = new BaseViewHolder[2];
        Context context = this.getContext();
        parts[0] = new GlbSetupColumnsViewHolder(context, resultView, (EventListener) this);

        context = this.getContext();
        DXMarketApplication app = this.getApp();
        ValueFormatter formatter = app.getComponent().getValuesFormatter();
        parts[1] = (BaseViewHolder) (new GlbInstrumentTypeViewHolder(context, resultView, (EventListener) this, formatter, this.screen));
        return parts;
    }

    @Override
    protected int getLayoutResId() {
        // Only PORTFOLIO uses the account table layout; MODEL_PORTFOLIO and ORDERS both get the
        // orders layout.
        return GlbScreen.PORTFOLIO == this.screen ? R.layout.global_fragment_setup_account_table_columns : R.layout.global_fragment_setup_orders_table_columns;
    }

    @Override
    protected DataSubscription getData() {
        DXMarketApplication app = this.getApp();
        // The subscription comes from AccountSubscription.getInstance with the app's transport
        // registry.
        AccountSubscription subscription = AccountSubscription.getInstance(app.getTransportRegistry());
        return (DataSubscription) subscription;
    }

    @Override
    protected void refreshData() {
        GlbAccountDataHolder accountHolder = (GlbAccountDataHolder) this.getConfig(GlbAccountDataHolder.class);
        accountHolder.addListener((EventListener) this);
        this.accountDataHolder = accountHolder;
        Class holderClass;
        // The default branch covers ORDERS and any other screen; a null screen throws
        // NullPointerException at the switch.
        switch (this.screen) {
            case PORTFOLIO:
                holderClass = GlbPositionsTableDataHolder.class;
                break;
            case MODEL_PORTFOLIO:
                holderClass = GlbModelPortfolioTableDataHolder.class;
                break;
            default:
                holderClass = GlbOrdersTableDataHolder.class;
        }

        DataHolder dataHolder = this.getConfig(holderClass);
        this.tableDataHolder = (AbstractTableDataHolder) dataHolder;
        // The base refresh is called only after both holder fields are assigned, so the overridden
        // methods that read them can use them.
        super.refreshData();
    }

    @Override
    protected List<OrderColumn> getPreselectedItems() {
        AbstractTableDataHolder tableHolder = this.tableDataHolder;
        GlbAccountDataHolder accountHolder = this.accountDataHolder;
        List items = tableHolder.getColumns(accountHolder.getValue(this.screen));
        return (List) items;
    }

    @Override
    protected List<OrderColumn> getAllItems() {
        AbstractTableDataHolder tableHolder = this.tableDataHolder;
        GlbAccountDataHolder accountHolder = this.accountDataHolder;
        // The full list of choices is the table holder's default column set for the current
        // account value.
        List items = tableHolder.createDefaultColumns(accountHolder.getValue(this.screen));
        return (List) items;
    }

    public AccountTablePresenter(Context context, GlbScreen screen) {
        super(context);
        this.screen = screen;
    }

    /**
     * These static helpers let the anonymous event visitor reach the selection methods.
     */
    public static final List getListItems(AccountTablePresenter presenter) {
        return presenter.buildSelection();
    }

    public static final void applyChange(AccountTablePresenter presenter, Object o) {
        presenter.setSelection((List) o);
    }
}
