/*
 * Holds a value that starts at a default and lets setValue report whether an assignment changed
 * it.
 */
package com.fenvetro.dxmarket.client.util;

public class TrackedValue<T> {

    private T value;

    private T defaultValue;

    public TrackedValue(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T getValue() {
        return value;
    }

    /**
     * Null resets to the default, and the result is true only when equals finds a difference: with
     * default 0 and value 5, setValue(null) gives 0 and true. The default must be non-null, since
     * value.equals is called.
     */
    public boolean setValue(T other) {

        if(other == null) {
            other = defaultValue;
        }

        if(!value.equals(other)) {
            value = other;

            return true;
        }

        return false;
    }
}
