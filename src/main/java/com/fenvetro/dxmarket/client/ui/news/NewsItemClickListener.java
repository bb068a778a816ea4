/*
 * Callback invoked with a row's news item when that row is tapped.
 */
package com.fenvetro.dxmarket.client.ui.news;

import com.fenvetro.dxmarket.model.news.NewsItem;

public interface NewsItemClickListener {
    void onNewsItemClick(NewsItem newsItem);
}
