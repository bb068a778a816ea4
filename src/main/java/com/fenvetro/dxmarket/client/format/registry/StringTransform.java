/*
 * One candidate conversion for FormatterRegistry; returning null passes the input on to the next
 * registered transform.
 */
package com.fenvetro.dxmarket.client.format.registry;

public interface StringTransform {
    public String transform(String value);
}
