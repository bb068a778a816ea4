/*
 * Shows the selected account's balances as a key-value tree, filtered by the aggregation type
 * stored for the ACCOUNT_INFO screen. Static row lists are built once per section, each with its
 * own header, and allFields joins them; KeyValueModelFactory puts the chosen list under a
 * total-account header in one LinearGroup. Updates pass through convertUpdate, which picks the
 * session's selected account out of an AccountsResponse. bindAccountItem then rebuilds the tree
 * only when the aggregation has changed, and fills every row found in it with a title, colors,
 * value text and visibility from AccountValueFormatter.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.AccountSession;
import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex;
import com.fenvetro.dxmarket.client.ui.account.AccountDataHolder;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountInfoDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree;
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.Visibility;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.model.account.AccountsResponse;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.ElementList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class GlbAccountInfoViewHolder extends BaseViewHolder {
    /**
     * Declared before the row lists because their static initializers call it. Static fields
     * initialize in textual order, so moving this below them would leave it null at that point.
     */
    public static final KeyValueModelFactory factory = new KeyValueModelFactory();
    /**
     * Twelve items: one header and eleven value rows.
     */
    private static final List<KeyValueItem> stockFields = Arrays.asList(factory.createHeader(AccountInfoField.MY_CASH_ACCOUNT), factory.createValues(AccountInfoField.STOCKS_PORTFOLIO), factory.createValues(AccountInfoField.CASH_T0), factory.createValues(AccountInfoField.CASH_T1), factory.createValues(AccountInfoField.CASH_T2), factory.createValues(AccountInfoField.STOCKS_LIVE_PL), factory.createValues(AccountInfoField.STOCKS_SHORT_SELL_LIMIT), factory.createValues(AccountInfoField.STOCKS_TRANSACTION_LIMIT), factory.createValues(AccountInfoField.STOCKS_TRADE_VOLUME), factory.createValues(AccountInfoField.STOCKS_POSITIONS_COST), factory.createValues(AccountInfoField.STOCKS_CREDIT_LIMIT), factory.createValues(AccountInfoField.STOCKS_OZKAYNAK));
    /**
     * Twenty-three items: one header and twenty-two value rows.
     */
    private static final List<KeyValueItem> derivativesFields = Arrays.asList(factory.createHeader(AccountInfoField.MY_DERIVATIVES_ACCOUNT), factory.createValues(AccountInfoField.FUTURES_CASH), factory.createValues(AccountInfoField.FUTURES_USABLE_COLLATERAL), factory.createValues(AccountInfoField.FUTURES_BUYING_POWER), factory.createValues(AccountInfoField.FUTURES_FPL), factory.createValues(AccountInfoField.FUTURES_RISK_LEVEL), factory.createValues(AccountInfoField.FUTURES_INITIAL_REQUIREMENTS), factory.createValues(AccountInfoField.FUTURES_REQUIRED_COLLATERAL), factory.createValues(AccountInfoField.FUTURES_MAINTENANCE_REQUIREMENTS), factory.createValues(AccountInfoField.FUTURES_CUSTODY_MARGIN_CALL_AMOUNT), factory.createValues(AccountInfoField.FUTURES_FUTURES_DAY_TRADE_VOLUME), factory.createValues(AccountInfoField.FUTURES_SUM_SCAN_VALUE), factory.createValues(AccountInfoField.FUTURES_SCAN_RISK), factory.createValues(AccountInfoField.FUTURES_SUM_CUSTODY_CALC), factory.createValues(AccountInfoField.FUTURES_SUM_ORGANIZATION), factory.createValues(AccountInfoField.FUTURES_SUM_ORGANIZATION_CALC), factory.createValues(AccountInfoField.FUTURES_NON_CASH), factory.createValues(AccountInfoField.FUTURES_NON_CASH_ORG), factory.createValues(AccountInfoField.FUTURES_SUM_SPREAD_VALUE), factory.createValues(AccountInfoField.FUTURES_SUM_SHORT_OPTION_MINIMUM), factory.createValues(AccountInfoField.FUTURES_AVAILABLE_NET_OPTION), factory.createValues(AccountInfoField.FUTURES_WAITING_PREMIUM), factory.createValues(AccountInfoField.FUTURES_DELIVERY_CHARGE));
    /**
     * Twenty-five items: one header, three OTHERS_ rows and twenty-one BALANCE_ rows.
     */
    private static final List<KeyValueItem> othersFields = Arrays.asList(factory.createHeader(AccountInfoField.MY_OTHERS_ACCOUNT), factory.createValues(AccountInfoField.OTHERS_FON), factory.createValues(AccountInfoField.OTHERS_BPP), factory.createValues(AccountInfoField.OTHERS_BOND), factory.createValues(AccountInfoField.BALANCE_EUR), factory.createValues(AccountInfoField.BALANCE_USD), factory.createValues(AccountInfoField.BALANCE_TRY), factory.createValues(AccountInfoField.BALANCE_GBP), factory.createValues(AccountInfoField.BALANCE_CNH), factory.createValues(AccountInfoField.BALANCE_RUB), factory.createValues(AccountInfoField.BALANCE_JPY), factory.createValues(AccountInfoField.BALANCE_CHF), factory.createValues(AccountInfoField.BALANCE_AUD), factory.createValues(AccountInfoField.BALANCE_CAD), factory.createValues(AccountInfoField.BALANCE_NZD), factory.createValues(AccountInfoField.BALANCE_DKK), factory.createValues(AccountInfoField.BALANCE_NOK), factory.createValues(AccountInfoField.BALANCE_SEK), factory.createValues(AccountInfoField.BALANCE_HKD), factory.createValues(AccountInfoField.BALANCE_HUF), factory.createValues(AccountInfoField.BALANCE_PLN), factory.createValues(AccountInfoField.BALANCE_CZK), factory.createValues(AccountInfoField.BALANCE_MXN), factory.createValues(AccountInfoField.BALANCE_ZAR), factory.createValues(AccountInfoField.BALANCE_SGD));
    /**
     * Filled in the static block below, after the three section lists exist, in the order stock,
     * derivatives, others, which gives 12 + 23 + 25 = 60 items.
     */
    private static final List<KeyValueItem> allFields;
    /**
     * Null until the first bind, so the first bind always builds the tree. After that it records
     * which aggregation the current adapter was built for.
     */
    private AccountInfoAggregationType currentAggregation;
    private final TextView dateView;
    private final ValueFormatter formatter;
    private final KeyValueLayout keyValueLayout;
    /**
     * Supplies row titles, value texts and visibility flags; the constructor builds it from the
     * context and the formatter.
     */
    private final AccountValueFormatter valueFormatter;

    static {
        allFields = new ArrayList<>(stockFields);
        allFields.addAll(derivativesFields);
        allFields.addAll(othersFields);
    }

    /**
     * Rows flagged as futures sums use the fourth theme text color for both label and value. Other
     * rows use the second color for labels and, in getValueColor, the first for values.
     */
    private final int getLabelColor(AccountInfoField accountInfoField) {
        Context context;
        int i;
        if (accountInfoField.isFuturesSum()) {
            context = getContext();
            i = R.attr.gedik_text_color_4;
        } else {
            context = getContext();
            i = R.attr.gedik_text_color_2;
        }
        return ThemeResources.getColorAttr(context, i);
    }

    private final int getValueColor(AccountInfoField accountInfoField) {
        Context context;
        int i;
        if (accountInfoField.isFuturesSum()) {
            context = getContext();
            i = R.attr.gedik_text_color_4;
        } else {
            context = getContext();
            i = R.attr.gedik_text_color_1;
        }
        return ThemeResources.getColorAttr(context, i);
    }

    // Only the GONE flag hides a row; every other flag keeps it visible
    private Visibility toVisibility(int i) {
        return i != 4 && i == 8 ? Visibility.GONE : Visibility.VISIBLE;
    }

    /**
     * Only the enclosing class can construct it, and it does so once, for the static factory
     * field.
     */
    public static final class KeyValueModelFactory {
        private KeyValueModelFactory() {
        }

        /**
         * Headers and value rows differ only in their layout resource. The same field is later
         * passed to find to locate the row.
         */
        private TextItem createHeader(AccountInfoField accountInfoField) {
            return new TextItem(accountInfoField, R.layout.global_account_header_key_view_model);
        }

        /**
         * Builds a fresh list on each call with the TOTAL_ACCOUNT header first, so STOCK yields 13
         * items and ALL yields 61. The section items themselves are the static instances built
         * once at class load.
         */
        private KeyValueItem createGroup(AccountInfoAggregationType accountInfoAggregationType) {
            ArrayList<KeyValueItem> arrayList = new ArrayList<>();
            arrayList.add(new TextItem(AccountInfoField.TOTAL_ACCOUNT, R.layout.global_account_header_no_divider_key_view_model));
            switch (accountInfoAggregationType) {
                case STOCK:
                    arrayList.addAll(GlbAccountInfoViewHolder.stockFields);
                    break;
                case DERIVATIVES:
                    arrayList.addAll(GlbAccountInfoViewHolder.derivativesFields);
                    break;
                case OTHER:
                    arrayList.addAll(GlbAccountInfoViewHolder.othersFields);
                    break;
                // Covers ALL, which selects allFields.
                default:
                    arrayList.addAll(GlbAccountInfoViewHolder.allFields);
                    break;
            }
            LinearGroup group = LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, (List<KeyValueItem>) arrayList);
            return (KeyValueItem) group;
        }

        private TextItem createValues(AccountInfoField accountInfoField) {
            return new TextItem(accountInfoField, R.layout.global_account_values_key_view_model);
        }
    }

    /**
     * Both the key_values layout and the date text are required. A wrong class throws with the
     * name of the class found, and a missing view throws with the name of the resource id.
     */
    public GlbAccountInfoViewHolder(Context context, View view, EventListener eventListener, ValueFormatter formatter) {
        super(context, view, eventListener);
        this.formatter = formatter;
        View findViewById = view.findViewById(R.id.key_values);
        if (findViewById instanceof KeyValueLayout) {
            this.keyValueLayout = (KeyValueLayout) findViewById;
            View dateCandidate = view.findViewById(R.id.date);
            if (dateCandidate instanceof TextView) {
                this.dateView = (TextView) dateCandidate;
                this.valueFormatter = new AccountValueFormatter(context, this.formatter);
                // This early return is the only successful exit; every other path ends in a throw.
                return;
            } else if (dateCandidate != null) {
                throw new RuntimeException("Wrong id. Found: " + dateCandidate.getClass().getCanonicalName());
            }
        } else if (findViewById != null) {
            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        } else {
            throw new RuntimeException("View not found! " + view.getContext().getResources().getResourceName(R.id.key_values));
        }
        // Reached only when the key-value layout was found but the date view is absent.
        throw new RuntimeException("View not found! " + view.getContext().getResources().getResourceName(R.id.date));
    }

    /**
     * Any update that is not an AccountsResponse yields null. Otherwise the account is looked up by
     * the session's selected account id.
     */
    protected AccountItem toAccountData(Object obj) {
        if (obj instanceof AccountsResponse) {
            ElementList accounts = ((AccountsResponse) obj).getAccounts();
            DXMarketApplication application = getDashboardApplication();
            AccountSession loginInfo = application.getSessionState();
            return AccountDataHolder.findAccountById(accounts, loginInfo.getSelectedAccount());
        }
        return null;
    }

    @Override // com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
    public Object convertUpdate(Object obj) {
        return toAccountData(obj);
    }

    /**
     * The date shown is the device's current time at bind, not a time taken from the account.
     */
    public void bindAccountItem(AccountItem accountItem) {
        // One currency index per bind, shared by every row's value text and visibility flag.
        AccountCurrencyIndex accountCurrencyIndex = new AccountCurrencyIndex(accountItem);
        this.dateView.setText(this.formatter.formatDate(new Date().getTime()));
        AccountInfoAggregationType aggregationType = ((GlbAccountInfoDataHolder) getConfigData(GlbAccountInfoDataHolder.class)).getValue(GlbScreen.ACCOUNT_INFO);
        // Building a new ViewTree only on change keeps the existing rows when the type is
        // unchanged; a bind then just refreshes their properties.
        if (this.currentAggregation != aggregationType) {
            this.currentAggregation = aggregationType;
            this.keyValueLayout.setAdapter(new ViewTree(factory.createGroup(aggregationType)));
        }
        // Walks every AccountInfoField, headers included, not only the displayed ones. Fields
        // absent from the current group, such as BALANCE_USD under STOCK, come back null from find
        // and are skipped.
        for (AccountInfoField accountInfoField : AccountInfoField.values()) {
            KeyValueItem keyValueItem = this.keyValueLayout.getAdapter().find(accountInfoField);
            if (keyValueItem != null) {
                // Each bind replaces the row's whole property set: title, both colors, formatted
                // value and visibility. Only a flag of 8 from getVisibilityFlag hides the row; a
                // flag of 4 leaves it visible.
                keyValueItem.setProperties(new ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, this.valueFormatter.getTitle(accountInfoField)).put(TextItem.LABEL_COLOR_KEY, Integer.valueOf(getLabelColor(accountInfoField))).put(TextItem.VALUE_COLOR_KEY, Integer.valueOf(getValueColor(accountInfoField))).put(TextItem.VALUE_TEXT_KEY, AccountValueFormatter.getValueText$default(this.valueFormatter, accountInfoField, accountItem, accountCurrencyIndex, null, 8, null)).put(KeyValueItem.VISIBILITY_KEY, toVisibility(this.valueFormatter.getVisibilityFlag(accountInfoField, accountCurrencyIndex))).build());
            }
        }
    }

    @Override // com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
    public void bindData(Object obj) {
        // Expects the AccountItem type that convertUpdate produces.
        bindAccountItem((AccountItem) obj);
    }
}
