/*
 * Holds the form's field values in a Hashtable keyed by FormField.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

import java.util.Hashtable;

public class FormStore {
    private final Hashtable values;

    FormStore(Hashtable values) {
        this.values = values;
    }

    /**
     * A missing field reads as FieldValue.EMPTY rather than null, so callers can call getValue or
     * getKey without a null check.
     */
    public FieldValue get(FormField field) {
        if (has(field))
            return (FieldValue) values.get(field);
        else
            return FieldValue.EMPTY;
    }

    /**
     * Hashtable rejects null values, so a cleared field has to be stored as FieldValue.EMPTY or
     * removed.
     */
    void put(FormField field, FieldValue value) {
        values.put(field, value);
    }

    /**
     * Returns null when the field was not present.
     */
    public FieldValue remove(FormField field) {
        return (FieldValue) values.remove(field);
    }

    boolean has(FormField field) {
        return values.containsKey(field);
    }
}
