/*
 * Builds the key-value block that shows account totals on the model-portfolio screen. Both
 * overrides use a visitor over InstrumentType, so each instrument type picks its own branch. Only
 * the stock branch does anything: createViewTree lays out four rows, and createVisitor fills those
 * four rows from the account. The all, derivatives and forex branches yield an empty group and do
 * nothing on update. The same four AccountDataField keys link the rows built here to the values
 * written later, so a row added in one method must also be added in the other.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex;
import com.fenvetro.dxmarket.client.ui.account.portfolio.GlbAccountDataAbstractViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

public final class GlbModelPortfolioAccountDataViewHolder extends GlbAccountDataAbstractViewHolder {
    public GlbModelPortfolioAccountDataViewHolder(Context context, View view, EventListener eventListener, ValueFormatter valueFormatter, GlbScreen glbScreen) {
        super(context, view, eventListener, valueFormatter, glbScreen);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(eventListener, "listener");
        Intrinsics.checkNotNullParameter(valueFormatter, "formatter");
        Intrinsics.checkNotNullParameter(glbScreen, "screen");
    }

    /**
     * Returns a visitor that the base holder applies with the current account index. Each on*
     * callback returns Unit.INSTANCE so it fits the Unit-typed adapter. Only onStock writes
     * values; the other three types leave the view as it is.
     */
    @Override
    public InstrumentType.Visitor.Adapter<Unit> createVisitor(final AccountCurrencyIndex account) {
        Intrinsics.checkNotNullParameter(account, "account");
        return new InstrumentType.Visitor.Adapter() {
            public void updateAll() {
            }

            public void updateDerivatives() {
            }

            public void updateForex() {
            }

            // Each call pairs a field key with a label resource, the shared suffix resource and
            // the raw value read from the account by its string key. The keys must match the names
            // the account index uses, and the fields must match the rows built in
            // createStockGroup.
            public void updateValues() {
                updateKeyValue(AccountDataField.TOTAL_ACCOUNT_SIZE, R.string.portfolio_total_account_size, R.string.suffix_tl, account.get("TOTAL_ACCOUNT_SIZE"));
                updateKeyValue(AccountDataField.EQUITY_LIVE_PL, R.string.portfolio_pl, R.string.suffix_tl, account.get("STOCKS_FPL"));
                updateKeyValue(AccountDataField.POSITION_COST, R.string.portfolio_stock_position_cost, R.string.suffix_tl, account.get("STOCKS_POSITIONS_COST"));
                updateKeyValue(AccountDataField.CASH_T2, R.string.my_account_stocks_cash_t2, R.string.suffix_tl, account.get("STOCKS_CASH_T2"));
            }

            // The all, derivatives and forex callbacks route to empty update methods, so an
            // account update for these types leaves their empty groups untouched.
            @Override
            public Object onAll() {
                updateAll();
                return Unit.INSTANCE;
            }

            @Override
            public Object onDerivatives() {
                updateDerivatives();
                return Unit.INSTANCE;
            }

            @Override
            public Object onForex() {
                updateForex();
                return Unit.INSTANCE;
            }

            @Override
            public Object onStock() {
                updateValues();
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * The visitor's result becomes the root of the ViewTree. The cast to KeyValueItem holds
     * because every on* callback below returns a LinearGroup from one of the create*Group methods.
     */
    @Override
    public ViewTree createViewTree(InstrumentType instrumentType) {
        Intrinsics.checkNotNullParameter(instrumentType, "instrumentType");
        return new ViewTree((KeyValueItem) instrumentType.accept(new InstrumentType.Visitor.Adapter() {
            public KeyValueItem createAllGroup() {
                KeyValueItem group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE);
                Intrinsics.checkNotNullExpressionValue(group, "GroupKeyValueViewModel.c\u2026erMode.NONE\n            )");
                return group;
            }

            public KeyValueItem createDerivativesGroup() {
                KeyValueItem group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE);
                Intrinsics.checkNotNullExpressionValue(group, "GroupKeyValueViewModel.c\u2026erMode.NONE\n            )");
                return group;
            }

            public KeyValueItem createForexGroup() {
                KeyValueItem group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE);
                Intrinsics.checkNotNullExpressionValue(group, "GroupKeyValueViewModel.c\u2026erMode.NONE\n            )");
                return group;
            }

            // The four rows follow the order in which they are listed here, with no dividers. This
            // is the only group that has children.
            public KeyValueItem createStockGroup() {
                KeyValueItem group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, createKeyValueItem(AccountDataField.TOTAL_ACCOUNT_SIZE), createKeyValueItem(AccountDataField.EQUITY_LIVE_PL), createKeyValueItem(AccountDataField.POSITION_COST), createKeyValueItem(AccountDataField.CASH_T2));
                Intrinsics.checkNotNullExpressionValue(group, "GroupKeyValueViewModel.c\u2026ey.CASH_T2)\n            )");
                return group;
            }

            @Override
            public Object onStock() {
                return createStockGroup();
            }

            @Override
            public Object onDerivatives() {
                return createDerivativesGroup();
            }

            @Override
            public Object onForex() {
                return createForexGroup();
            }

            @Override
            public Object onAll() {
                return createAllGroup();
            }
        }));
    }
}
