/*
 * Converts domain objects into FieldValue pairs of id key and display name, and also builds and
 * reads pairs for free-typed text. A pair typed by hand gets an empty key, so checks that look at
 * keys can tell it apart from an item picked from a list.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.model.moneytransfer.transfer.Bank;
import com.fenvetro.dxmarket.model.moneytransfer.transfer.BankAccount;
import com.fenvetro.dxmarket.moneytransfer.City;
import com.fenvetro.dxmarket.moneytransfer.Country;
import com.fenvetro.mobtr.api.TransferObject;

public class FieldKeys {
    private static FieldValue keyFromBank(Bank bank) {
        return new FieldValue(bank.getId(), bank.getName());
    }

    private static FieldValue keyFromBankAccount(BankAccount bankAccount) {
        return new FieldValue(bankAccount.getId(), bankAccount.getName());
    }

    private static FieldValue keyFromCity(City city) {
        // City exposes its id through getIdAsString, while the other types use getId.
        return new FieldValue(city.getIdAsString(), city.getName());
    }

    private static FieldValue keyFromCountry(Country country) {
        return new FieldValue(country.getId(), country.getName());
    }

    /**
     * Tests the types in a fixed order and returns on the first match. Anything that is not a
     * Country, City, BankAccount or Bank, including null, throws IllegalArgumentException.
     */
    public static FieldValue keyOf(TransferObject o) {
        if (o instanceof Country)
            return keyFromCountry((Country) o);
        if (o instanceof City)
            return keyFromCity((City) o);
        if (o instanceof BankAccount)
            return keyFromBankAccount((BankAccount) o);
        if (o instanceof Bank)
            return keyFromBank((Bank) o);
        throw new IllegalArgumentException("Unsupported type " + o);
    }

    /**
     * Example: "Paris" becomes key "" with value "Paris", so validating its key with
     * EmptyValueValidator fails.
     */
    public static FieldValue keyOfValue(String value) {
        return new FieldValue("", value);
    }

    public static String valueOfKey(FieldValue param) {
        return param.getValue();
    }

    /**
     * Looks only at the display value, not the key, and returns true when that value is "".
     */
    public static boolean isEmptyKey(FieldValue key) {
        return "".equals(key.getValue());
    }
}
