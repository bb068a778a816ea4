/*
 * Required-field check: null or "" yields the empty-value message, and any other string yields
 * null, which means valid.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import com.fenvetro.dxmarket.client.format.registry.StringTransform;

public class EmptyValueValidator implements StringTransform {
    private final ValidationMessages messages;

    public EmptyValueValidator(ValidationMessages messages) {
        this.messages = messages;
    }

    @Override
    public String transform(String s) {
        if (s != null && !s.isEmpty())
            return null;
        return messages.getEmptyMessage();
    }
}
