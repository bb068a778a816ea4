/*
 * An immutable update attaching an error message to one form field, compared and hashed by both
 * the field and the error.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;

import java.util.Objects;

public final class MoneyTransferValidationErrorUpdate extends MoneyTransferUpdate {

    public final FormField getField() {
        return field;
    }

    public final String getError() {
        return error;
    }

    public MoneyTransferValidationErrorUpdate(FormField field, String error) {
        super();
        this.field = field;
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // An identical reference is equal at once; otherwise both the field and the error must
            // match, and two nulls count as equal.
            return (obj instanceof MoneyTransferValidationErrorUpdate) && Objects.equals(field, ((MoneyTransferValidationErrorUpdate)obj).field)
                && Objects.equals(error, ((MoneyTransferValidationErrorUpdate)obj).error);
        }
        return true;
    }

    @Override
    public int hashCode() {
        FormField formfield = field;
        // The hash is fieldHash * 31 + errorHash, with nulls counting as 0; for example, a null
        // field with a null error hashes to 0.
        int i = ((formfield != null) ? formfield.hashCode() : 0) * 31;
        String s = error;
        return i + ((s != null) ? s.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MoneyTransferValidationErrorUpdate(field=" + field + ", error=" + error + ")";
    }

    private final FormField field;
    private final String error;
}
