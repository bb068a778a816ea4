/*
 * Fills a section header from its section object; configurePinnedHeader also passes it an offset.
 */
package com.fenvetro.dxmarket.client.ui.generic.list;

public interface SectionHeaderHolder {
    public void setOffset(int offset);
    public void bindSection(Object section);
}
