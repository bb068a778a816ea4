/*
 * Appends the literal letters K, M or B to an already formatted number, the hooks AmountFormatter
 * uses for thousands, millions and billions.
 */
package com.fenvetro.dxmarket.client.format;

public class AbbreviationSuffixes implements SuffixAppender {
    @Override
    public String appendK(String withoutSuffix) {
        return withoutSuffix + "K";
    }

    @Override
    public String appendM(String withoutSuffix) {
        return withoutSuffix + "M";
    }

    @Override
    public String appendB(String withoutSuffix) {
        return withoutSuffix + "B";
    }
}
