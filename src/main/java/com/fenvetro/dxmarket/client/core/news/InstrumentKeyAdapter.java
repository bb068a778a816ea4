/*
 * Keys, matches and orders NewsItem objects: identity comes from getId and ordering from getRank,
 * ascending.
 */
package com.fenvetro.dxmarket.client.core.news;

import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.model.news.NewsItem;

public class InstrumentKeyAdapter implements KeyedComparator {

    @Override
    public String keyOf(Object item) {
        return ((NewsItem) item).getId();
    }

    @Override
    public boolean matches(Object o1, Object o2) {
        NewsItem item1 = (NewsItem) o1;
        NewsItem item2 = (NewsItem) o2;
        return item1.getId().equals(item2.getId());
    }

    @Override
    public int compare(Object o1, Object o2) {
        NewsItem item1 = (NewsItem) o1;
        NewsItem item2 = (NewsItem) o2;
        // Equal ranks give 0 even for different ids, so this ordering does not separate such
        // items.
        return item1.getRank() < item2.getRank() ? -1 : (item1.getRank() == item2.getRank() ? 0 : 1);
    }
}
