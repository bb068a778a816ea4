/*
 * Row holder for one news item. The constructor binds the title, summary and time text views once,
 * and bind fills them from a NewsItem and routes row clicks to the supplied listener.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.news.NewsItem;
import com.fenvetro.dxmarket.app.R;

public class NewsItemViewHolder extends BaseViewHolder<NewsItem> {
    private final ValueFormatter formatter;
    private final NewsItemClickListener listener;
    private final TextView summaryView;
    private final TextView titleView;
    private final TextView timeView;

    /**
     * Lookups run in order: title, summary, time. The first missing view throws with its resource
     * name, and one of the wrong type throws with the class actually found, so a bad row layout
     * fails at creation rather than at bind.
     */
    public NewsItemViewHolder(View itemView, ValueFormatter formatter, NewsItemClickListener listener) {
        super(itemView);
        this.formatter = formatter;
        this.listener = listener;
        View titleCandidate = itemView.findViewById(R.id.newsTitle);
        if (titleCandidate instanceof TextView) {
            this.titleView = (TextView) titleCandidate;
            View summaryCandidate = itemView.findViewById(R.id.newsSummary);
            if (summaryCandidate instanceof TextView) {
                this.summaryView = (TextView) summaryCandidate;
                View timeCandidate = itemView.findViewById(R.id.newsTime);
                if (timeCandidate instanceof TextView) {
                    this.timeView = (TextView) timeCandidate;
                    return;
                }
                if (timeCandidate == null) {
                    Context context = itemView.getContext();
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsTime));
                }
                throw new RuntimeException("Wrong id. Found: " + timeCandidate.getClass().getCanonicalName());
            }
            if (summaryCandidate == null) {
                Context context = itemView.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsSummary));
            }
            throw new RuntimeException("Wrong id. Found: " + summaryCandidate.getClass().getCanonicalName());
        }
        if (titleCandidate == null) {
            Context context = itemView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsTitle));
        }
        throw new RuntimeException("Wrong id. Found: " + titleCandidate.getClass().getCanonicalName());
    }

    @Override
    public void bind(NewsItem newsItem, int position) {
        this.titleView.setText(newsItem.getTitle());
        this.summaryView.setText(newsItem.getSummary());
        // The time is rendered through the shared ValueFormatter's formatDateSmart rather than as
        // a raw value.
        this.timeView.setText(this.formatter.formatDateSmart(newsItem.getTime()));
        // A new click listener is set on every bind and replaces the previous one, so a recycled
        // row always reports the item it was bound to most recently.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The item is captured at bind time, so the listener receives that item even if
                // the row's position changes afterwards.
                NewsItemViewHolder.this.listener.onNewsItemClick(newsItem);
            }
        });
    }
}
