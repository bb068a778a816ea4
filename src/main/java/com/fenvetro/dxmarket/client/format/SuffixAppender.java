/*
 * Suffix hooks for thousands, millions and billions, called by AmountFormatter.formatAbbreviated.
 */
package com.fenvetro.dxmarket.client.format;

public interface SuffixAppender {
    public String appendK(String withoutSuffix);

    public String appendM(String withoutSuffix);

    public String appendB(String withoutSuffix);
}
