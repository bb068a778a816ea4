/*
 * Turns account fields read from an AccountCurrencyIndex into display strings. getValueText
 * chooses a format per field and asks getSuffix for a suffix based on the field's group. Numbers
 * are CompressedDecimal longs. Values that isUnavailable flags are shown as a dash, and the rest
 * are formatted with the account data format string. getVisibilityFlag hides balance rows whose
 * value is flagged or equals the encoded 1L. The currency symbol map is static, so every instance
 * shares it.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;

import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.dxmarket.model.KeyValueTO;
import com.fenvetro.dxmarket.api.order.metrics.MetricValue;
import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.HashMap;

public final class AccountValueFormatter {
    public static final Companion Companion = new Companion();
    private final Context context;
    private final ValueFormatter valueFormatter;
    /**
     * Static, and filled by the constructor. It is empty until the first instance is built, after
     * which later constructions put the same twenty entries again and overwrite them with equal
     * values.
     */
    private static final HashMap<AccountInfoField, String> currencySymbols;

    private final long getAccountValue(AccountCurrencyIndex account, String key) {
        KeyValueTO value = account.get(key);
        // A key missing from the index is read as 0L instead of failing.
        return value != null ? value.value() : 0L;
    }

    private final String getStringById(int stringResId) {
        String text = this.context.getString(stringResId);
        return text;
    }

    private final String formatAmount(Context context, long value, String suffix, ValueFormatter formatter) {
        String text;
        if (this.isUnavailable(value)) {
            text = context.getString(R.string.dash);
            return text;
        } else {
            // The long is decoded to a double before formatting. formatRawAmount, by contrast,
            // passes it still encoded to formatPercent.
            text = context.getString(R.string.account_data_format, formatter.formatDouble(CompressedDecimal.toDouble(value)), suffix);
            return text;
        }
    }

    private final String formatAmountOrLimit(Context context, long value, String suffix, ValueFormatter formatter, MetricValue limit) {
        long amount;
        // A non-null limit replaces the account value completely. For example, with a limit amount
        // of 5000 and an index value of 3000, the limit's 5000 is the amount formatted.
        if (limit != null) {
            amount = limit.getAmount();
        } else {
            amount = value;
        }

        return this.formatAmount(context, amount, suffix, formatter);
    }

    // Default-argument bridge: bit 8 of the mask means no transaction limit was passed
    public static String getValueText$default(AccountValueFormatter formatter, AccountInfoField key, AccountItem accountTO, AccountCurrencyIndex account, MetricValue limit, int mask, Object marker) {
        if ((mask & 8) != 0) {
            limit = null;
        }

        return formatter.getValueText(key, accountTO, account, limit);
    }

    private final String getSuffix(AccountInfoField key, AccountItem accountTO) {
        int group = key.getGroup();
        String suffix;
        String symbol;
        if (group == AccountKeyConstants.TYPE_CURRENCY) {
            symbol = accountTO.getCurrencyFormatPattern();
            // Strips the placeholder out of the account's currency pattern, so a pattern of
            // "$%priceValue%" leaves "$" as the suffix.
            suffix = symbol.replace("%priceValue%", "");
        } else if (group == AccountKeyConstants.TYPE_PERCENT) {
            suffix = this.getStringById(R.string.suffix_account_metric_percent);
        } else if (group == AccountKeyConstants.TYPE_BALANCE) {
            symbol = currencySymbols.get(key);
            // Balance fields with no entry in the map, or any lookup made before a constructor has
            // run, get an empty suffix.
            if (symbol == null) {
                symbol = "";
            }

            suffix = symbol;
        } else {
            suffix = AccountKeyConstants.EMPTY_SUFFIX;
        }

        return suffix;
    }

    private final boolean isUnavailable(long value) {
        // Both checks are made on the encoded long, and if either one holds the callers show a
        // dash.
        return CompressedDecimal.isExact(value) || CompressedDecimal.isZero(value);
    }

    private final String formatRawAmount(Context context, long value, String suffix, ValueFormatter formatter) {
        String text;
        if (this.isUnavailable(value)) {
            text = context.getString(R.string.dash);
            return text;
        } else {
            text = context.getString(R.string.account_data_format, formatter.formatPercent(value), suffix);
            return text;
        }
    }

    public final int getVisibilityFlag(AccountInfoField key, AccountCurrencyIndex account) {
        int visibility = 0;
        if (key.isBalance()) {
            long value = this.getAccountValue(account, key.getKey());
            // The returned 0 and 8 match Android's View.VISIBLE and View.GONE. Fields that are not
            // balances always get 0.
            if (this.isUnavailable(value) || CompressedDecimal.compare(1L, value) == 0) {
                visibility = 8;
            }
        }
        return visibility;
    }

    public final String getTitle(AccountInfoField key) {
        return this.getStringById(key.getTitleRes());
    }

    public final String getValueText(AccountInfoField key, AccountItem accountTO, AccountCurrencyIndex account, MetricValue limit) {
        String text;
        switch(key) {
            case MY_DERIVATIVES_ACCOUNT:
            case MY_CASH_ACCOUNT:
            case MY_OTHERS_ACCOUNT:
                // The three account header fields show no value text at all, whatever the account
                // holds.
                text = this.getStringById(R.string.empty);
                break;
            case STOCKS_OZKAYNAK:
                long value = this.getAccountValue(account, key.getKey());
                // The decoded value is divided by 100 and re-encoded before formatPercent. For
                // example, a decoded 25.0 becomes 0.25.
                text = this.formatRawAmount(this.context, CompressedDecimal.encode((double) CompressedDecimal.toDouble(value) / 100.0D), this.getSuffix(key, accountTO), this.valueFormatter);
                break;
            case STOCKS_TRANSACTION_LIMIT:
                // This is the only field that looks at the limit argument. Every other case
                // ignores it.
                text = this.formatAmountOrLimit(this.context, this.getAccountValue(account, key.getKey()), this.getSuffix(key, accountTO), this.valueFormatter, limit);
                break;
            default:
                text = this.formatAmount(this.context, this.getAccountValue(account, key.getKey()), this.getSuffix(key, accountTO), this.valueFormatter);
        }

        return text;
    }

    public AccountValueFormatter(Context context, ValueFormatter formatter) {
        super();
        this.context = context;
        this.valueFormatter = formatter;
        HashMap<AccountInfoField, String> symbols = currencySymbols;
        symbols.put(AccountInfoField.BALANCE_EUR, "€");
        symbols.put(AccountInfoField.BALANCE_CNH, "¥");
        symbols.put(AccountInfoField.BALANCE_RUB, "₽");
        symbols.put(AccountInfoField.BALANCE_GBP, "£");
        symbols.put(AccountInfoField.BALANCE_USD, "$");
        symbols.put(AccountInfoField.BALANCE_JPY, "¥");
        symbols.put(AccountInfoField.BALANCE_CHF, "CHF");
        symbols.put(AccountInfoField.BALANCE_AUD, "$");
        symbols.put(AccountInfoField.BALANCE_CAD, "$");
        symbols.put(AccountInfoField.BALANCE_NZD, "$");
        symbols.put(AccountInfoField.BALANCE_DKK, "kr");
        symbols.put(AccountInfoField.BALANCE_NOK, "kr");
        symbols.put(AccountInfoField.BALANCE_SEK, "kr");
        symbols.put(AccountInfoField.BALANCE_HKD, "$");
        symbols.put(AccountInfoField.BALANCE_HUF, "Ft");
        symbols.put(AccountInfoField.BALANCE_PLN, "zł");
        symbols.put(AccountInfoField.BALANCE_CZK, "Kč");
        symbols.put(AccountInfoField.BALANCE_MXN, "$");
        symbols.put(AccountInfoField.BALANCE_ZAR, "R");
        symbols.put(AccountInfoField.BALANCE_SGD, "$");
    }

    static {
        HashMap<AccountInfoField, String> symbols = new HashMap<>();
        currencySymbols = symbols;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
