/*
 * News list presenter for the categories view model that renders items with a detailed adapter.
 * Its constructor wires the state manager to an error text and a progress bar found in the layout.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.ui.generic.state.StateViews;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;
import com.fenvetro.dxmobile.global.R;

public final class NewsListView extends NewsListPresenter<NewsCategoriesViewModel> {
    @Override
    protected NewsAdapter createAdapter(NewsBaseViewModel model, boolean withDivider) {
        // The same detailed adapter and row layout are used whether or not a divider is asked for.
        return new NewsDetailedAdapter(getContext(), R.layout.gedik_list_item_news, model);
    }

    public NewsListView(View view, LifecycleOwner lifecycleOwner, String screenToken) {
        super(view, lifecycleOwner, screenToken, true);
        StateViews views = getStateManager().getViews();
        View errorView = view.findViewById(R.id.news_list_error_view);
        // The error view must exist and be a TextView. A missing view fails with its resource
        // name, and a view of another type fails with its class name.
        if (errorView instanceof TextView) {
            views.setErrorView((TextView) errorView);
            StateViews stateViews = getStateManager().getViews();
            View progressView = view.findViewById(R.id.news_list_progress_bar);
            if (progressView instanceof View) {
                stateViews.setProgressView(progressView);
                // The renderer is installed only after both the error view and the progress view
                // have been found.
                getStateManager().setRenderer(new ViewStateRenderer());
            } else if (progressView == null) {
                Context context = view.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.news_list_progress_bar));
            } else {
                throw new RuntimeException("Wrong id. Found: " + progressView.getClass().getCanonicalName());
            }
        } else if (errorView == null) {
            Context context = view.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.news_list_error_view));
        } else {
            throw new RuntimeException("Wrong id. Found: " + errorView.getClass().getCanonicalName());
        }
    }
}
