/*
 * An immutable update that enables or disables one form field, compared and hashed by both the
 * field and the flag.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;

import java.util.Objects;

public final class MoneyTransferStateUpdate extends MoneyTransferUpdate {

    public final FormField getField() {
        return field;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public MoneyTransferStateUpdate(FormField field, boolean enabled) {
        super();
        this.field = field;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // An identical reference is equal at once; otherwise the fields must match (two nulls
            // count as equal) and the flags must be the same.
            return (obj instanceof MoneyTransferStateUpdate) && Objects.equals(field, ((MoneyTransferStateUpdate)obj).field)
                && enabled == ((MoneyTransferStateUpdate)obj).enabled;
        }
        return true;
    }

    @Override
    public int hashCode() {
        FormField formfield = field;
        int i = (formfield != null) ? formfield.hashCode() : 0;
        boolean flag = enabled;
        int j;
        // Both branches reduce the flag to 0 or 1, so the hash is fieldHash * 31 + (enabled ? 1 :
        // 0); for example, a null field that is enabled hashes to 1.
        if (!flag) {
            j = ((flag ? 1 : 0));
        } else {
            j = 1;
        }
        return j + i * 31;
    }

    @Override
    public String toString() {
        return "MoneyTransferStateUpdate(field=" + field + ", isEnabled=" + enabled + ")";
    }

    private final FormField field;
    private final boolean enabled;
}
