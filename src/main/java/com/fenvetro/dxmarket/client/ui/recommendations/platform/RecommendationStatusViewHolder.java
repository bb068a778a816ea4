/*
 * Binds one recommendation status into a slider item by writing its localized label into the
 * inherited title view.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;

final class RecommendationStatusViewHolder extends DefaultInfiniteSliderItemViewHolder {
    public RecommendationStatusViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
    }

    public void setStatus(RecommendationStatus item) {
        TextView textView = getTitleView();
        textView.setText(getString(item.getLabelRes(), new Object[0]));
    }

    @Override
    public void bindData(Object item) {
        // Items reaching this holder come from RecommendationStatusAdapter, so the cast to
        // RecommendationStatus holds for them; an item of any other type would throw
        // ClassCastException.
        setStatus((RecommendationStatus) item);
    }
}
