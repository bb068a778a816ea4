/*
 * Immutable pair of a key, such as a selected item's id, and the text shown for it. Equality and
 * hash cover both parts.
 */
package com.fenvetro.dxmarket.client.moneytransfers.form;

public class FieldValue {
    /**
     * Shared pair with an empty key and value, returned for fields that have no stored value.
     */
    public static final FieldValue EMPTY = new FieldValue("", "");
    private final String value;
    private final String key;

    /**
     * Takes the key first and the value second, which is the opposite of the order the fields are
     * declared in.
     */
    public FieldValue(String key, String value) {
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FieldValue that = (FieldValue) o;

        // Two pairs with the same text but different keys are not equal.
        if (!value.equals(that.value)) return false;
        return key.equals(that.key);

    }

    @Override
    public int hashCode() {
        int result = value.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }
}
