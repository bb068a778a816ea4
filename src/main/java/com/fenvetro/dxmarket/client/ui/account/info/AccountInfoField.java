/*
 * Lists the rows of the account info screen, each pairing a string resource title with an optional
 * data key, a display group from AccountKeyConstants and two flags. Every shorter constructor
 * delegates to the five-argument one and fills in defaults. With only a title, the key is null and
 * the group is TYPE_NONE, as for MY_CASH_ACCOUNT, MY_DERIVATIVES_ACCOUNT and MY_OTHERS_ACCOUNT.
 * With a title and key, the group is TYPE_CURRENCY. The getters expose these values through the
 * ViewKey contract.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey;
import com.fenvetro.dxmobile.global.R;

/** Major acc info fields. */
public enum AccountInfoField implements ViewKey {
    /**
     * Built with the two-argument constructor, so its group is TYPE_CURRENCY and both flags are
     * false.
     */
    TOTAL_ACCOUNT(R.string.my_account_total_account_size, "TOTAL_ACCOUNT_SIZE"),
    /**
     * Title-only constant: getKey returns null and getGroup returns TYPE_NONE, so callers reading
     * keys must allow for null.
     */
    MY_CASH_ACCOUNT(R.string.my_account_stocks_title),
    STOCKS_PORTFOLIO(R.string.my_account_stocks_portfolio, "STOCKS_PORTFOLIO"),
    CASH_T0(R.string.my_account_stocks_cash_t0, "STOCKS_CASH_TO"),
    CASH_T1(R.string.my_account_stocks_cash_t1, "STOCKS_CASH_T1"),
    CASH_T2(R.string.my_account_stocks_cash_t2, "STOCKS_CASH_T2"),
    STOCKS_LIVE_PL(R.string.my_account_stocks_live_pl, "STOCKS_FPL"),
    STOCKS_SHORT_SELL_LIMIT(R.string.my_account_stocks_short_sell_limit, "STOCKS_SHORT_SELL_LIMIT"),
    /**
     * Key strings are not uniform, since some carry a KEY_ prefix and others do not; getKey
     * returns each one exactly as written here.
     */
    STOCKS_TRANSACTION_LIMIT(R.string.my_account_stocks_equity_transaction_limit, "KEY_STOCKS_TRANSACTION_LIMIT"),
    STOCKS_TRADE_VOLUME(R.string.my_account_stocks_day_trade_volume, "STOCKS_DAY_TRADE_VOLUME"),
    STOCKS_POSITIONS_COST(R.string.my_account_stocks_position_cost, "STOCKS_POSITIONS_COST"),
    STOCKS_CREDIT_LIMIT(R.string.metric_credit_limit, "STOCKS_CREDIT_LIMIT"),
    /**
     * The three-argument form lets this row use TYPE_PERCENT instead of the currency default, with
     * both flags false.
     */
    STOCKS_OZKAYNAK(R.string.metric_margin_ratio, "STOCKS_OZKAYNAK", AccountKeyConstants.TYPE_PERCENT),
    MY_DERIVATIVES_ACCOUNT(R.string.my_account_derivatives_title),
    FUTURES_CASH(R.string.my_account_futures_cash, "FUTURES_CASH"),
    FUTURES_USABLE_COLLATERAL(R.string.my_account_futures_usable_collateral, "KEY_FUTURES_USABLE_COLLATERAL"),
    FUTURES_BUYING_POWER(R.string.my_account_futures_buying_power, "FUTURES_BUYING_POWER"),
    FUTURES_FPL(R.string.my_account_futures_live_pl, "FUTURES_FPL"),
    FUTURES_RISK_LEVEL(R.string.my_account_futures_risk_level, "KEY_FUTURES_RISK_LEVEL"),
    FUTURES_INITIAL_REQUIREMENTS(R.string.my_account_futures_initial_requirements, "KEY_FUTURES_INITIAL_REQUIREMENTS"),
    FUTURES_REQUIRED_COLLATERAL(R.string.my_account_futures_required_collateral, "KEY_FUTURES_REQUIRED_COLLATERAL"),
    FUTURES_MAINTENANCE_REQUIREMENTS(R.string.my_account_futures_maintenance_requirements, "KEY_FUTURES_MAINTENANCE_REQUIREMENTS"),
    /**
     * The five-argument form sets the currency group with isBalance false and isFuturesSum true;
     * the constants on the lines from here through FUTURES_FUTURES_DAY_TRADE_VOLUME are the only
     * ones with isFuturesSum true.
     */
    FUTURES_CUSTODY_MARGIN_CALL_AMOUNT(R.string.my_account_futures_custody_margin_call_amount, "KEY_FUTURES_CUSTODY_MARGIN_CALL_AMOUNT", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SUM_SCAN_VALUE(R.string.my_account_futures_sum_scan_value, "KEY_FUTURES_SUM_SCAN_VALUE", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SCAN_RISK(R.string.my_account_futures_scan_risk, "KEY_FUTURES_SCAN_RISK", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SUM_CUSTODY_CALC(R.string.my_account_futures_sum_custody_calc, "KEY_FUTURES_SUM_CUSTODY_CALC", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SUM_ORGANIZATION(R.string.my_account_futures_sum_organization, "KEY_FUTURES_SUM_ORGANIZATION", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SUM_ORGANIZATION_CALC(R.string.my_account_futures_sum_organization_calc, "KEY_FUTURES_SUM_ORGANIZATION_CALC", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_NON_CASH(R.string.my_account_futures_non_cash, "KEY_FUTURES_NON_CASH", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_NON_CASH_ORG(R.string.my_account_futures_non_cash_org, "KEY_FUTURES_NON_CASH_ORG", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SUM_SPREAD_VALUE(R.string.my_account_futures_sum_spread_value, "KEY_FUTURES_SUM_SPREAD_VALUE", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_SUM_SHORT_OPTION_MINIMUM(R.string.my_account_futures_sum_short_option_minimum, "KEY_FUTURES_SUM_SHORT_OPTION_MINIMUM", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_AVAILABLE_NET_OPTION(R.string.my_account_futures_available_net_option, "KEY_FUTURES_AVAILABLE_NET_OPTION", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_WAITING_PREMIUM(R.string.my_account_futures_waiting_premium, "KEY_FUTURES_WAITING_PREMIUM", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_DELIVERY_CHARGE(R.string.my_account_futures_delivery_charge, "KEY_FUTURES_DELIVERY_CHARGE", AccountKeyConstants.TYPE_CURRENCY, false, true),
    FUTURES_FUTURES_DAY_TRADE_VOLUME(R.string.my_account_futures_futures_day_trade_volume, "KEY_FUTURES_FUTURES_DAY_TRADE_VOLUME", AccountKeyConstants.TYPE_CURRENCY, false, true),
    MY_OTHERS_ACCOUNT(R.string.my_account_others_title),
    /**
     * The OTHERS_ rows use the two-argument form, so they take the currency group and neither flag
     * is set.
     */
    OTHERS_FON(R.string.my_account_stocks_fon, "STOCKS_FON"),
    OTHERS_BPP(R.string.my_account_stocks_bpp, "BPP"),
    OTHERS_BOND(R.string.my_account_stocks_bond, "BOND"),
    /**
     * The four-argument form gives TYPE_BALANCE with isBalance true and isFuturesSum false; the
     * BALANCE_ constants through BALANCE_TRY are the only ones with isBalance true.
     */
    BALANCE_EUR(R.string.balance_eur, "BALANCE_EUR", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_USD(R.string.balance_usd, "BALANCE_USD", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_GBP(R.string.balance_gbp, "BALANCE_GBP", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_CNH(R.string.balance_cnh, "BALANCE_CNH", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_RUB(R.string.balance_rub, "BALANCE_RUB", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_JPY(R.string.balance_jpy, "BALANCE_JPY", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_CHF(R.string.balance_chf, "BALANCE_CHF", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_AUD(R.string.balance_aud, "BALANCE_AUD", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_CAD(R.string.balance_cad, "BALANCE_CAD", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_NZD(R.string.balance_nzd, "BALANCE_NZD", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_DKK(R.string.balance_dkk, "BALANCE_DKK", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_NOK(R.string.balance_nok, "BALANCE_NOK", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_SEK(R.string.balance_sek, "BALANCE_SEK", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_HKD(R.string.balance_hkd, "BALANCE_HKD", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_HUF(R.string.balance_huf, "BALANCE_HUF", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_PLN(R.string.balance_pln, "BALANCE_PLN", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_CZK(R.string.balance_czk, "BALANCE_CZK", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_MXN(R.string.balance_mxn, "BALANCE_MXN", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_ZAR(R.string.balance_zar, "BALANCE_ZAR", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_SGD(R.string.balance_sgd, "BALANCE_SGD", AccountKeyConstants.TYPE_BALANCE, true),
    BALANCE_TRY(R.string.balance_try, "BALANCE_TRY", AccountKeyConstants.TYPE_BALANCE, true);

    /**
     * Android string resource id for the row label.
     */
    private final int titleRes;
    /**
     * Null only for the title-only constants.
     */
    private final String key;
    /**
     * One of the AccountKeyConstants TYPE_ values, chosen by the constructor overload used.
     */
    private final int group;
    private final boolean isBalance;
    private final boolean isFuturesSum;

    /**
     * Canonical constructor; each other overload ends up here with its defaults filled in.
     */
    AccountInfoField(int titleRes, String key, int group, boolean isBalance, boolean isFuturesSum) {
        this.titleRes = titleRes;
        this.key = key;
        this.group = group;
        this.isBalance = isBalance;
        this.isFuturesSum = isFuturesSum;
    }

    /**
     * Four-argument overload that fixes isFuturesSum to false.
     */
    AccountInfoField(int titleRes, String key, int group, boolean isBalance) {
        this(titleRes, key, group, isBalance, false);
    }

    /**
     * Three-argument overload for a custom group with both flags false.
     */
    AccountInfoField(int titleRes, String key, int group) {
        this(titleRes, key, group, false, false);
    }

    /**
     * Two-argument overload that defaults the group to TYPE_CURRENCY.
     */
    AccountInfoField(int titleRes, String key) {
        this(titleRes, key, AccountKeyConstants.TYPE_CURRENCY, false, false);
    }

    /**
     * Title-only overload that yields a null key and the TYPE_NONE group.
     */
    AccountInfoField(int titleRes) {
        this(titleRes, null, AccountKeyConstants.TYPE_NONE, false, false);
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Returns null for title-only constants.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns the group chosen by the constructor overload, for example TYPE_PERCENT for
     * STOCKS_OZKAYNAK.
     */
    public int getGroup() {
        return group;
    }

    public boolean isBalance() {
        return isBalance;
    }

    public boolean isFuturesSum() {
        return isFuturesSum;
    }
}
