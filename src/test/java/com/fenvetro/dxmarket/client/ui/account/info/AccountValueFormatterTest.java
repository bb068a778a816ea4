package com.fenvetro.dxmarket.client.ui.account.info;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex;
import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.symbol.naming.SymbolNameMapper;
import com.fenvetro.dxmarket.client.ui.order.editor.TextBinder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.client.util.format.ValueFormatterImpl;
import com.fenvetro.dxmarket.model.KeyValueTO;
import com.fenvetro.dxmarket.model.account.AccountItem;
import com.fenvetro.mobtr.api.ElementList;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account screen's rows, from the account's key-value pairs as the server sends them: an
 * amount shows with the account's currency, a value the account lacks shows as a dash, and a
 * currency balance row shows only when the account holds that currency, with its symbol.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountValueFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ValueFormatter values =
        new ValueFormatterImpl(new AmountFormatter(new AbbreviationSuffixes()), new SymbolNameMapper(), TextBinder.NONE);
    private final AccountValueFormatter formatter = new AccountValueFormatter(context, values);

    /** An account with the "%priceValue% TL" pattern and the given key and value pairs. */
    private static AccountItem account(String... keysAndValues) throws Exception {
        ElementList currencies = new ElementList();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            KeyValueTO pair = new KeyValueTO();
            pair.setKey(keysAndValues[i]);
            pair.setValue(keysAndValues[i + 1]);
            currencies.add(pair);
        }
        AccountItem account = new AccountItem();
        // what only the server fills in
        for (String[] field : new String[][] {{"currencies", null}, {"currencyFormatPattern", "%priceValue% TL"}}) {
            Field f = AccountItem.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(account, field[1] == null ? currencies : field[1]);
        }
        return account;
    }

    @Test
    public void anAmountShowsInTheAccountsCurrencyAndAMissingOneAsADash() throws Exception {
        AccountItem account = account("TOTAL_ACCOUNT_SIZE", "1500.5");
        AccountCurrencyIndex index = AccountCurrencyIndex.of(account);
        assertEquals(values.formatDouble(1500.5) + " TL",
            formatter.getValueText(AccountInfoField.TOTAL_ACCOUNT, account, index, null));
        assertEquals("-", formatter.getValueText(AccountInfoField.CASH_T1, account, index, null));
    }

    @Test
    public void aBalanceRowShowsOnlyForACurrencyTheAccountHolds() throws Exception {
        AccountItem account = account("BALANCE_USD", "12500.5");
        AccountCurrencyIndex index = AccountCurrencyIndex.of(account);
        assertEquals(View.VISIBLE, formatter.getVisibilityFlag(AccountInfoField.BALANCE_USD, index));
        assertEquals(View.GONE, formatter.getVisibilityFlag(AccountInfoField.BALANCE_EUR, index));
        assertEquals(values.formatDouble(12500.5) + "$",
            formatter.getValueText(AccountInfoField.BALANCE_USD, account, index, null));
    }
}
