/*
 * Returns fallback when CompressedDecimal.isZero reports the encoded supplied amount as zero,
 * otherwise supplied unchanged.
 */
package com.fenvetro.dxmarket.client.format;

import com.fenvetro.mobtr.api.CompressedDecimal;

public class AmountDefaults {
    public static long orDefault(long supplied, long fallback) {
        return CompressedDecimal.isZero(supplied) ? fallback : supplied;
    }
}
