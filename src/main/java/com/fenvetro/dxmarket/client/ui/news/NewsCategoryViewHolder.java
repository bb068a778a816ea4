/*
 * Fills one news list row with an item's title, summary, formatted time and icon. Taps on the row
 * are reported to a click listener together with that item.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.util.animation.StringExtensionsKt;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.news.NewsItem;
import com.fenvetro.dxmobile.global.R;
import com.squareup.picasso.Picasso;

public final class NewsCategoryViewHolder extends NewsItemViewHolder {
    private final NewsItemClickListener clickListener;
    private final ValueFormatter dateFormatter;
    /**
     * The same row view handed to the superclass, kept here for the view lookups in bind.
     */
    private final View itemView;

    @Override
    public void bind(final NewsItem newsItem, int i) {
        TextView titleView = (TextView) this.itemView.findViewById(R.id.news_title);
        titleView.setText(newsItem.getTitle());
        TextView detailsView = (TextView) this.itemView.findViewById(R.id.news_details);
        detailsView.setText(newsItem.getSummary());
        TextView dateView = (TextView) this.itemView.findViewById(R.id.news_date);
        // formatDateSmart on the injected formatter turns the item's time into the row's date
        // text.
        dateView.setText(this.dateFormatter.formatDateSmart(newsItem.getTime()));
        // A blank icon URL is turned into null, so Picasso loads nothing and the document
        // placeholder stays in the image view.
        Picasso.get().load(StringExtensionsKt.nullIfBlank(newsItem.getIconUrl())).placeholder(R.drawable.global_ic_icon_document_with_padding).into((ImageView) this.itemView.findViewById(R.id.news_category_icon));
        // A new click listener is set on each bind, so a reused row reports the item it shows now,
        // not one it showed before.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NewsCategoryViewHolder.access$getClickListener$p(NewsCategoryViewHolder.this).onNewsItemClick(newsItem);
            }
        });
    }

    public NewsCategoryViewHolder(View view, NewsItemClickListener newsItemClickListener, ValueFormatter valueFormatter) {
        super(view, valueFormatter, newsItemClickListener);
        this.itemView = view;
        this.clickListener = newsItemClickListener;
        this.dateFormatter = valueFormatter;
    }

    /**
     * Static accessor the click handler uses to reach the private listener field.
     */
    public static final NewsItemClickListener access$getClickListener$p(NewsCategoryViewHolder newsCategoryViewHolder) {
        return newsCategoryViewHolder.clickListener;
    }
}
