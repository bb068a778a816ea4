/*
 * Shows account summary figures for the selected instrument type in two steps that must stay in
 * step. createViewTree picks a group of five key-value items for stocks, derivatives, forex or
 * all. createVisitor returns a visitor that, run on the same type, writes a label, a suffix and
 * one account value into each of those five items. Forex and all produce the same layout and fill
 * it with the same values.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

/**
 * Whichever instrument type is shown, the view holds five items.
 */
public final class GlbAccountDataViewHolder extends GlbAccountDataAbstractViewHolder {

    public GlbAccountDataViewHolder(final Context context,
                                    final View view,
                                    final EventListener listener,
                                    final ValueFormatter formatter,
                                    final GlbScreen screen) {
        super(context, view, listener, formatter, screen);

        // The parameters reach the base first; these checks then throw if any of them was null.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(formatter, "formatter");
        Intrinsics.checkNotNullParameter(screen, "screen");
    }

    /**
     * The tree has a single root, a LinearGroup whose own key is ViewKey.INVALID and which has no
     * dividers. Its children follow the argument order of LinearGroup.of.
     */
    @Override
    public ViewTree createViewTree(InstrumentType instrumentType) {
        Intrinsics.checkNotNullParameter(instrumentType, "instrumentType");
        // accept dispatches to the matching on* callback and returns Object; that result is cast
        // to KeyValueItem, so every callback here must return one.
        KeyValueItem keyValueItem = (KeyValueItem) instrumentType.accept((InstrumentType.Visitor) (new InstrumentType.Visitor.Adapter() {
            // Stock view: account size, total cash, equity P/L, portfolio share and position cost.
            public KeyValueItem stockGroup() {
                LinearGroup group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.TOTAL_CASH), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.EQUITY_LIVE_PL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.PORTFOLIO_PERCENT), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.POSITION_COST));
                // Throws if LinearGroup.of returned null, before the cast to KeyValueItem.
                Intrinsics.checkNotNullExpressionValue(group, "createDefaultVerticalGro\u2026ITION_COST)\n            )");
                return (KeyValueItem) group;
            }

            @Override
            public Object onStock() {
                return stockGroup();
            }

            // Derivatives view: account size, collateral cash, derivative P/L, portfolio share and
            // buying power. PORTFOLIO_PERCENT is the same key the stock view uses, and
            // createVisitor fills it from a futures value here.
            public KeyValueItem derivativeGroup() {
                LinearGroup group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.CASH_COLLATERAL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.DERIVATIVE_LIVE_PL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.PORTFOLIO_PERCENT), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.BUYING_POWER));
                Intrinsics.checkNotNullExpressionValue(group, "createDefaultVerticalGro\u2026YING_POWER)\n            )");
                return (KeyValueItem) group;
            }

            @Override
            public Object onDerivatives() {
                return derivativeGroup();
            }

            // Forex view: account size, CASH_T0, equity P/L, collateral cash and derivative P/L,
            // so both P/L rows appear together.
            public KeyValueItem forexGroup() {
                LinearGroup group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.CASH_T0), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.EQUITY_LIVE_PL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.CASH_COLLATERAL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.DERIVATIVE_LIVE_PL));
                Intrinsics.checkNotNullExpressionValue(group, "createDefaultVerticalGro\u2026VE_LIVE_PL)\n            )");
                return (KeyValueItem) group;
            }

            @Override
            public Object onForex() {
                return forexGroup();
            }

            // Same five keys in the same order as forexGroup; changing one without the other makes
            // the two views differ.
            public KeyValueItem allGroup() {
                LinearGroup group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.CASH_T0), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.EQUITY_LIVE_PL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.CASH_COLLATERAL), GlbAccountDataViewHolder.this.createKeyValueItem((ViewKey) GlbAccountDataViewHolder.AccountDataField.DERIVATIVE_LIVE_PL));
                Intrinsics.checkNotNullExpressionValue(group, "createDefaultVerticalGro\u2026VE_LIVE_PL)\n            )");
                return (KeyValueItem) group;
            }

            @Override
            public Object onAll() {
                return allGroup();
            }
        }));
        // Wraps the chosen root; a new tree is built on each call.
        return new ViewTree(keyValueItem);
    }

    /**
     * Returns a visitor meant to run on the same instrument type passed to createViewTree. Each
     * branch calls updateKeyValue once for each of the five keys that branch's group holds,
     * passing a label string, a suffix string and the raw value from account.get. Adding or
     * removing an item in one method needs the same change in the other, or a key goes unfilled or
     * names an item the tree lacks.
     */
    @Override
    public InstrumentType.Visitor.Adapter<Unit> createVisitor(AccountCurrencyIndex account) {
        Intrinsics.checkNotNullParameter(account, "account");
        // Branches return Unit.INSTANCE because the visitor only writes into items and has no
        // result.
        return (InstrumentType.Visitor.Adapter<Unit>) (new InstrumentType.Visitor.Adapter<Unit>() {
            // Stock values come from the STOCKS_ account entries plus the shared
            // TOTAL_ACCOUNT_SIZE; each amount takes suffix_tl and only the portfolio share takes
            // suffix_percent.
            public void stockFields() {
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE, R.string.portfolio_total_account_size, R.string.suffix_tl, account.get("TOTAL_ACCOUNT_SIZE"));
                // The account entry "STOCKS_CASH_TO" feeds TOTAL_CASH here and CASH_T0 in the
                // forex and all views.
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.TOTAL_CASH, R.string.portfolio_stock_total_cash, R.string.suffix_tl, account.get("STOCKS_CASH_TO"));
                // The single-type views label their P/L with portfolio_pl. Forex and all use
                // separate equities and derivatives labels, because both P/L rows show there.
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.EQUITY_LIVE_PL, R.string.portfolio_pl, R.string.suffix_tl, account.get("STOCKS_FPL"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.PORTFOLIO_PERCENT, R.string.portfolio_total_percent, R.string.suffix_percent, account.get("STOCKS_PORTFOLIO_PERCENT"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.POSITION_COST, R.string.portfolio_stock_position_cost, R.string.suffix_tl, account.get("STOCKS_POSITIONS_COST"));
            }

            // Delegates to stockFields; the other on* overrides follow the same pattern.
            @Override
            public Unit onStock() {
                this.stockFields();
                return Unit.INSTANCE;
            }

            // Derivative values come from the FUTURES_ entries; the percent row writes
            // FUTURES_PORTFOLIO_PERCENT into the same PORTFOLIO_PERCENT item the stock view uses.
            public void derivativeFields() {
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE, R.string.portfolio_total_account_size, R.string.suffix_tl, account.get("TOTAL_ACCOUNT_SIZE"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.CASH_COLLATERAL, R.string.portfolio_derivative, R.string.suffix_tl, account.get("FUTURES_CASH"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.DERIVATIVE_LIVE_PL, R.string.portfolio_pl, R.string.suffix_tl, account.get("FUTURES_FPL"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.PORTFOLIO_PERCENT, R.string.portfolio_total_percent, R.string.suffix_percent, account.get("FUTURES_PORTFOLIO_PERCENT"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.BUYING_POWER, R.string.portfolio_derivative_buying_power, R.string.suffix_tl, account.get("FUTURES_BUYING_POWER"));
            }

            @Override
            public Unit onDerivatives() {
                this.derivativeFields();
                return Unit.INSTANCE;
            }

            // Fills the same five keys as forexGroup, though in a different call order. The order
            // does not change where a value lands, since each call names its key.
            public void forexFields() {
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE, R.string.portfolio_total_account_size, R.string.suffix_tl, account.get("TOTAL_ACCOUNT_SIZE"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.EQUITY_LIVE_PL, R.string.portfolio_equities_pl, R.string.suffix_tl, account.get("STOCKS_FPL"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.CASH_T0, R.string.my_account_stocks_cash_t0, R.string.suffix_tl, account.get("STOCKS_CASH_TO"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.DERIVATIVE_LIVE_PL, R.string.portfolio_derivatives_pl, R.string.suffix_tl, account.get("FUTURES_FPL"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.CASH_COLLATERAL, R.string.portfolio_derivative, R.string.suffix_tl, account.get("FUTURES_CASH"));
            }

            @Override
            public Unit onForex() {
                this.forexFields();
                return Unit.INSTANCE;
            }

            // Identical to forexFields call for call, matching allGroup's copy of forexGroup.
            public void allFields() {
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.TOTAL_ACCOUNT_SIZE, R.string.portfolio_total_account_size, R.string.suffix_tl, account.get("TOTAL_ACCOUNT_SIZE"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.EQUITY_LIVE_PL, R.string.portfolio_equities_pl, R.string.suffix_tl, account.get("STOCKS_FPL"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.CASH_T0, R.string.my_account_stocks_cash_t0, R.string.suffix_tl, account.get("STOCKS_CASH_TO"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.DERIVATIVE_LIVE_PL, R.string.portfolio_derivatives_pl, R.string.suffix_tl, account.get("FUTURES_FPL"));
                GlbAccountDataViewHolder.this.updateKeyValue(GlbAccountDataViewHolder.AccountDataField.CASH_COLLATERAL, R.string.portfolio_derivative, R.string.suffix_tl, account.get("FUTURES_CASH"));
            }

            @Override
            public Unit onAll() {
                this.allFields();
                return Unit.INSTANCE;
            }
        });
    }
}
