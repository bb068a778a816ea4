/*
 * Drives a market depth screen from its view model. The constructor finds the content, bid and ask
 * views and makes both lists forward depth changes to the model. onModelSet observes the model's
 * depth data, maps each value to a ViewState and shows it through the state manager, filling the
 * lists only for the visible state. onStart and onStop pair subscribe with unsubscribe, and every
 * callback reads the model through getModel() when it fires rather than capturing it.
 */
package com.fenvetro.dxmarket.client.ui.market.depth;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.state.StateViews;
import com.fenvetro.dxmarket.client.ui.tabs.TabSelectedObserver;
import com.fenvetro.dxmarket.client.util.animation.TextExtensionsKt;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.depth.MarketDepthData;
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO;
import com.fenvetro.dxmarket.resources.R;

public class MarketDepthPresenter extends ViewHolder<MarketDepthViewModel> {

    /**
     * Symbol of the instrument in the latest non-null depth data; starts empty and is updated even
     * when that data carries an error.
     */
    private String instrumentSymbol = "";
    private final MarketDepthView bidsView;
    private final MarketDepthView asksView;

    /**
     * Builds highlighted title and message text for the three error-like states; VISIBLE and
     * PROGRESS have no text and throw, so only showState's error branches call it.
     */
    private CharSequence getStateMessage(ViewState viewState) {
        String tittle;
        String message;
        switch (viewState) {
            case EMPTY:
                tittle = getString(R.string.market_depth_empty);
                message = getString(R.string.market_depth_empty);
                break;
            case UNAUTHORIZED:
                tittle = getString(R.string.market_depth_unauthorized_title);
                message = getString(R.string.market_depth_unauthorized_message);
                break;
            case INSUFFICIENT_PERMISSIONS:
                tittle = getString(R.string.market_depth_insufficient_permissions_title);
                message = getString(R.string.market_depth_insufficient_permissions_message);
                break;
            default:
                throw new IllegalArgumentException("Error message cannot be provided for " + viewState);
        }
        return TextExtensionsKt.highlightText(getContext(), tittle, message);
    }

    /**
     * The insufficient-permissions panel's action calls buyData on the model, the unauthorized
     * panel's action calls register, and the empty panel gets no action.
     */
    private void showState(ViewState newState) {
        switch (newState) {
            case VISIBLE:
                getStateManager().showContent();
                break;
            case INSUFFICIENT_PERMISSIONS:
                getStateManager().showError(getStateMessage(newState), () -> getModel().buyData());
                break;
            case UNAUTHORIZED:
                getStateManager().showError(getStateMessage(newState), () -> getModel().register());
                break;
            case EMPTY:
                getStateManager().showError(getStateMessage(newState), null);
                break;
            case PROGRESS:
                getStateManager().showProgress();
                break;
        }
    }

    /**
     * Requires rootView to contain market_depth_content plus MarketDepthView instances at
     * market_depth_bids and market_depth_asks; a failed lookup throws a RuntimeException naming
     * the missing resource id, or the class found when a bid or ask view has another type.
     */
    public MarketDepthPresenter(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken);

        StateViews views = getStateManager().getViews();
        {
            View firstCandidate = rootView.findViewById(R.id.market_depth_content);
            if (firstCandidate instanceof View) {
                views.setContentView(firstCandidate);
            } else {
                if (firstCandidate == null) {
                    Context context = rootView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.market_depth_content));
                }
                throw new RuntimeException("Wrong id. Found: " + firstCandidate.getClass().getCanonicalName());
            }
        }
        {
            View firstCandidate = rootView.findViewById(R.id.market_depth_bids);
            if (firstCandidate instanceof MarketDepthView) {
                bidsView = (MarketDepthView) firstCandidate;
            } else {
                if (firstCandidate == null) {
                    Context context = rootView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.market_depth_bids));
                }
                throw new RuntimeException("Wrong id. Found: " + firstCandidate.getClass().getCanonicalName());
            }

            View secondCandidate = rootView.findViewById(R.id.market_depth_asks);
            if (secondCandidate instanceof MarketDepthView) {
                asksView = (MarketDepthView) secondCandidate;
                // Forwards bid-list depth changes with their flags to the model, rejecting a null
                // row first.
                MarketDepthListener bidsListener = new MarketDepthListener() {
                    @Override
                    public void onDepthChanged(MarketDepthSideDataTO marketDepthSideDataTO, boolean bidSide, boolean askSide) {
                        Intrinsics.checkParameterIsNotNull(marketDepthSideDataTO, "marketDepthSideDataTO");
                        getModel().onDepthChanged(marketDepthSideDataTO, bidSide, askSide);
                    }
                };
                bidsView.setListenerDelegate(bidsListener);
                MarketDepthView asksView = MarketDepthPresenter.this.asksView;
                {
                    // Same forwarding as the bid listener, so the model receives both sides
                    // through one method and tells them apart by the flags.
                    MarketDepthListener asksListener = new MarketDepthListener() {
                        @Override
                        public void onDepthChanged(MarketDepthSideDataTO marketDepthSideDataTO, boolean bidSide, boolean askSide) {
                            Intrinsics.checkParameterIsNotNull(marketDepthSideDataTO, "marketDepthSideDataTO");
                            getModel().onDepthChanged(marketDepthSideDataTO, bidSide, askSide);
                        }
                    };
                    asksView.setListenerDelegate(asksListener);
                    // Ends the constructor once both views are wired; the code after this block
                    // runs only when the ask view is missing or of another type.
                    return;
                }
            }
            if (secondCandidate == null) {
                Context context = rootView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.market_depth_asks));
            }
            throw new RuntimeException("Wrong id. Found: " + secondCandidate.getClass().getCanonicalName());
        }
    }

    /**
     * Both observers are registered against the lifecycle owner, so LiveData delivers depth values
     * and tab selections only while that owner is active.
     */
    @Override
    protected void onModelSet() {
        LiveData liveData = getModel().getMarketDepthLiveData();
        LifecycleOwner lifecycleOwner = getLifecycleOwner();
        Observer marketDepthObserver = new Observer() {
            // Null means still loading; a defined error selects INSUFFICIENT_PERMISSIONS or
            // UNAUTHORIZED by exact error code, and EMPTY for any other code; no error with both
            // sides empty is EMPTY; otherwise both lists are refilled and the state is VISIBLE.
            public void applyData(MarketDepthData data) {
                ViewState viewState;
                MarketDepthData received = data;
                if (received == null) {
                    viewState = ViewState.PROGRESS;
                } else {
                    MarketDepthData depthData = received;
                    MarketDepthPresenter self = MarketDepthPresenter.this;
                    Quote quote = depthData.getQuote();
                    // Each Intrinsics check throws when the getter returned null, so data lacking
                    // a quote, instrument, symbol or error object stops the update before any
                    // state is shown.
                    Intrinsics.checkExpressionValueIsNotNull(quote, "it.quote");
                    Instrument instrument = quote.getInstrument();
                    Intrinsics.checkExpressionValueIsNotNull(instrument, "it.quote.instrument");
                    String symbol = instrument.getSymbol();
                    Intrinsics.checkExpressionValueIsNotNull(symbol, "it.quote.instrument.symbol");
                    self.instrumentSymbol = symbol;
                    ErrorInfo error = depthData.getErrorTO();
                    Intrinsics.checkExpressionValueIsNotNull(error, "it.errorTO");
                    // The error wins over rows: data with a defined error and non-empty bids still
                    // shows an error panel and leaves the lists as they were.
                    if (!error.isUndefined()) {
                        ErrorInfo definedError = depthData.getErrorTO();
                        Intrinsics.checkExpressionValueIsNotNull(definedError, "it.errorTO");
                        if (Intrinsics.areEqual("error_insufficient_permissions", definedError.getErrorCode())) {
                            viewState = ViewState.INSUFFICIENT_PERMISSIONS;
                        } else {
                            ErrorInfo nonPermissionError = depthData.getErrorTO();
                            Intrinsics.checkExpressionValueIsNotNull(nonPermissionError, "it.errorTO");
                            if (Intrinsics.areEqual("error_unauthorized", nonPermissionError.getErrorCode())) {
                                viewState = ViewState.UNAUTHORIZED;
                            } else {
                                viewState = ViewState.EMPTY;
                            }
                        }
                    } else if (depthData.getBids().isEmpty() && depthData.getAsks().isEmpty()) {
                        viewState = ViewState.EMPTY;
                    } else {
                        MarketDepthView bidsView = MarketDepthPresenter.this.bidsView;
                        SimpleSectionedItems<MarketDepthSideDataTO> bidItems = SimpleSectionedItems.create(depthData.getBids(), MarketDepthSideDataTO.class);
                        Intrinsics.checkExpressionValueIsNotNull(bidItems, "SimpleListDataContainer.\u2026thSideDataTO::class.java)");
                        bidsView.setListDataContainer(bidItems);
                        MarketDepthView asksView = MarketDepthPresenter.this.asksView;
                        SimpleSectionedItems<MarketDepthSideDataTO> askItems = SimpleSectionedItems.create(depthData.getAsks(), MarketDepthSideDataTO.class);
                        Intrinsics.checkExpressionValueIsNotNull(askItems, "SimpleListDataContainer.\u2026thSideDataTO::class.java)");
                        asksView.setListDataContainer(askItems);
                        viewState = ViewState.VISIBLE;
                    }
                }
                // Reached on every path, so each delivered value, including null, updates the
                // shown state.
                showState(viewState);
            }

            @Override
            public void onChanged(Object obj) {
                // The raw Observer receives Object, so this cast assumes the LiveData holds
                // MarketDepthData and throws ClassCastException for any other type.
                applyData((MarketDepthData) obj);
            }
        };
        liveData.observe(lifecycleOwner, marketDepthObserver);
        // Hands bottom-tab selection updates to a TabSelectedObserver built from this screen's
        // state manager, the label Depth and the same tab model.
        getModel().getBottomTabModel().getTabSelectedUpdate().observe(getLifecycleOwner(), new TabSelectedObserver(getStateManager(), "Depth", getModel().getBottomTabModel()));
    }

    /**
     * Subscribes each time the screen starts; onStop undoes it, keeping subscribe and unsubscribe
     * calls balanced.
     */
    @Override
    public void onStart() {
        getModel().subscribe();
    }

    @Override
    public void onStop() {
        getModel().unsubscribe();
    }

    /**
     * States chosen by applyData; only EMPTY, UNAUTHORIZED and INSUFFICIENT_PERMISSIONS have
     * message text.
     */
    enum ViewState {
        PROGRESS,
        EMPTY,
        VISIBLE,
        UNAUTHORIZED,
        INSUFFICIENT_PERMISSIONS
    }
}
