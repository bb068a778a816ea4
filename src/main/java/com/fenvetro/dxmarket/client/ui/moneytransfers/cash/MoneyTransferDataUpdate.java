/*
 * An immutable update carrying a new string value for one form field, compared and hashed by both
 * the field and the value.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;

import java.util.Objects;

public final class MoneyTransferDataUpdate extends MoneyTransferUpdate {

    public final FormField getField() {
        return field;
    }

    public final String getValue() {
        return value;
    }

    public MoneyTransferDataUpdate(FormField field, String value) {
        super();
        this.field = field;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // An identical reference is equal at once; otherwise both the field and the value must
        // match, and two nulls count as equal.
        if (this != obj) {
            return (obj instanceof MoneyTransferDataUpdate) && Objects.equals(field, ((MoneyTransferDataUpdate)obj).field)
                && Objects.equals(value, ((MoneyTransferDataUpdate)obj).value);
        }
        return true;
    }

    @Override
    public int hashCode() {
        FormField formfield = field;
        // The hash is fieldHash * 31 + valueHash, with nulls counting as 0; for example, a null
        // field with an empty value hashes to 0.
        int i = ((formfield != null) ? formfield.hashCode() : 0) * 31;
        String s = value;
        return i + ((s != null) ? s.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MoneyTransferDataUpdate(field=" + field + ", value=" + value + ")";
    }

    private final FormField field;
    private final String value;
}
