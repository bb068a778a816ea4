/*
 * Base presenter for news lists. It sets up a RecyclerView with a divider and registers it as the
 * content view. When the model is set, it creates the adapter and observes news updates, progress,
 * message and loading events, translating each into content, loading, empty or retryable error
 * states. Subscribing and unsubscribing the model follow onStart and onStop. Every observer
 * ignores events unless the presenter still holds the model it was registered for.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmarket.client.util.animation.TextExtensionsKt;
import com.fenvetro.dxmarket.app.R;

import java.util.Objects;

public abstract class NewsListPresenter<T extends NewsBaseViewModel> extends ViewHolder<T> {
    private final RecyclerView recyclerView;
    private final boolean showDivider;

    /**
     * Both parameters are ignored. The layout comes from the showDivider field and the model from
     * getModel(). Subclasses may override this to supply another adapter.
     */
    protected NewsAdapter createAdapter(NewsBaseViewModel model, boolean withDivider) {
        return new NewsAdapter(getContext(), this.showDivider ? R.layout.newsItemWithDivider : R.layout.newsItemWithoutDivider, (NewsBaseViewModel) getModel());
    }

    @Override
    protected void onModelSet() {
        NewsAdapter adapter = createAdapter((NewsBaseViewModel) getModel(), this.showDivider);
        this.recyclerView.setAdapter(adapter);
        // The model is captured here so that observers left over from a replaced model return
        // early instead of touching this adapter or the state manager.
        final Object boundModel = getModel();
        ((NewsBaseViewModel) getModel()).getNewsState().observe(getLifecycleOwner(), new ValueObserver<NewsUpdate>() {
            public final void onUpdate(NewsUpdate newsUpdate) {
                if (NewsListPresenter.this.getModel() != boundModel) return;
                // Content is shown before the update is applied, so the list stays visible while
                // the adapter changes.
                NewsListPresenter.this.getStateManager().showContent();
                adapter.applyUpdate(newsUpdate);
            }

            @Override
            public void onChanged(NewsUpdate newsUpdate) {
                onUpdate(newsUpdate);
            }
        });
        ((NewsBaseViewModel) getModel()).getProgressState().observe(getLifecycleOwner(), new ValueObserver<Boolean>() {
            public final void onProgress(boolean inProgress) {
                if (NewsListPresenter.this.getModel() != boundModel) return;
                NewsListPresenter.this.getStateManager().setLoading(inProgress);
                // Once progress ends with no items in the adapter, the empty message is shown with
                // no retry action.
                if (!inProgress && adapter.getItems().getItems().isEmpty()) {
                    NewsListPresenter.this.getStateManager().showError(NewsListPresenter.this.getString(R.string.newsEmpty, new Object[0]), null);
                }
            }

            @Override
            public void onChanged(Boolean value) {
                onProgress(value);
            }
        });
        ((NewsBaseViewModel) getModel()).getMessageEvents().observe(getLifecycleOwner(), new ValueObserver<Object>() {
            @Override
            public final void onChanged(Object event) {
                if (NewsListPresenter.this.getModel() != boundModel) return;
                // A message event shows the load-failed text with the retry label highlighted. The
                // retry action calls onReset on whatever model is current when it runs, which is
                // not necessarily the captured one.
                NewsListPresenter.this.getStateManager().showError(TextExtensionsKt.highlightText(NewsListPresenter.this.getContext(), NewsListPresenter.this.getString(R.string.newsLoadFailed, new Object[0]), NewsListPresenter.this.getString(R.string.newsRetry, new Object[0])), new Runnable() {
                    @Override
                    public final void run() {
                        NewsListPresenter.this.getModel().onReset();
                    }
                });
            }
        });
        ((NewsBaseViewModel) getModel()).getLoadingEvents().observe(getLifecycleOwner(), new ValueObserver<Object>() {
            @Override
            public final void onChanged(Object event) {
                if (NewsListPresenter.this.getModel() != boundModel) return;
                // A reset replaces the items, so the list is rebuilt from the model.
                adapter.refresh3();
                // After the rebuild, any items show content. With none, the empty message appears
                // only if progress is exactly false: a null value (never set) or true leaves the
                // state unchanged, since Objects.equals(false, null) is false.
                if (NewsListPresenter.this.getModel().getItemCount() > 0) {
                    NewsListPresenter.this.getStateManager().showContent();
                } else if (Objects.equals(false, NewsListPresenter.this.getModel().getProgressState().getValue())) {
                    NewsListPresenter.this.getStateManager().showError(NewsListPresenter.this.getString(R.string.newsEmpty, new Object[0]), null);
                }
            }
        });
    }

    /**
     * Model updates flow only between onStart and onStop, so a stopped screen receives no pushes.
     */
    @Override
    public void onStart() {
        ((NewsBaseViewModel) getModel()).subscribe();
    }

    @Override
    public void onStop() {
        ((NewsBaseViewModel) getModel()).unsubscribe();
    }

    /**
     * The list uses a vertical linear layout with a divider padded from dimension resources and
     * colored from the theme's dividerColor attribute. A missing newsList view throws with its
     * resource name, and one of another type throws with the class actually found.
     */
    public NewsListPresenter(View rootView, LifecycleOwner lifecycleOwner, String screenToken, boolean showDivider) {
        super(rootView, lifecycleOwner, screenToken, new StateManager());
        this.showDivider = showDivider;
        View listView = rootView.findViewById(R.id.newsList);
        if (listView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listView;
            int dividerColor = ThemeResources.getColorAttr(getContext(), R.attr.dividerColor);
            Context context = getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            Context decorationContext = getContext();
            recyclerView.addItemDecoration(new DividerDecoration.Builder(decorationContext).setStartPadding(R.dimen.dividerStartPadding).setEndPadding(R.dimen.dividerEndPadding).setColor(dividerColor).build());
            this.recyclerView = recyclerView;
            getStateManager().getViews().setContentView(this.recyclerView);
        } else if (listView == null) {
            Context context = rootView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsList));
        } else {
            throw new RuntimeException("Wrong id. Found: " + listView.getClass().getCanonicalName());
        }
    }
}
