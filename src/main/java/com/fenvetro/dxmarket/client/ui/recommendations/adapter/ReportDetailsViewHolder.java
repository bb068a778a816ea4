/*
 * Drives a report details screen backed by ReportDetailsViewModel. The constructor finds the
 * details text, trade button and alarm view, then gives content_view to a new StateManager with a
 * ViewStateRenderer so that loading state is drawn over that content. When a model is set,
 * onModelSet observes the last-update text and progress state, and sets the button style, click
 * actions and visibility from the model's current values. onStart calls the model's subscribe
 * after the base class start.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer;
import com.fenvetro.dxmarket.client.ui.generic.state.StateViews;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.ReportDetailsViewModel;
import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmobile.global.R;

public final class ReportDetailsViewHolder extends ViewHolder<ReportDetailsViewModel> {
    private final TextView detailsView;
    private final Button tradeButton;
    private final TextView alarmView;

    /**
     * The views are checked in the order details, trade, alarm, content_view. A missing id throws
     * a RuntimeException naming the resource, and a wrong type throws one naming the class found.
     * The state manager is configured only after all four checks pass.
     */
    public ReportDetailsViewHolder(View view, LifecycleOwner lifecycleOwner, String screenToken) {
        super(view, lifecycleOwner, screenToken, new StateManager());
        View details = view.findViewById(R.id.details);
        if ((details instanceof TextView)) {
            this.detailsView = (TextView) details;
            View trade = view.findViewById(R.id.trade);
            if ((trade instanceof Button)) {
                this.tradeButton = (Button) trade;
                View alarm = view.findViewById(R.id.alarm);
                if (alarm instanceof TextView) {
                    this.alarmView = (TextView) alarm;
                    StateViews views = getStateManager().getViews();
                    View contentView = view.findViewById(R.id.content_view);
                    if (contentView instanceof View) {
                        views.setContentView(contentView);
                        getStateManager().setRenderer((StateRenderer) new ViewStateRenderer());
                    } else if (contentView == null) {
                        Context context = view.getContext();
                        throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.content_view));
                    } else {
                        throw new RuntimeException("Wrong id. Found: " + contentView.getClass().getCanonicalName());
                    }
                } else if (alarm == null) {
                    Context context = view.getContext();
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.alarm));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + alarm.getClass().getCanonicalName());
                }
            } else if (trade == null) {
                Context context = view.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.trade));
            } else {
                throw new RuntimeException("Wrong id. Found: " + trade.getClass().getCanonicalName());
            }
        } else if (details == null) {
            Context context = view.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.details));
        } else {
            throw new RuntimeException("Wrong id. Found: " + details.getClass().getCanonicalName());
        }
    }

    @Override // com.fenvetro.dxmarket.client.arch.ViewHolder
    protected void onModelSet() {
        super.onModelSet();
        getModel().getLastUpdate().observe(getLifecycleOwner(), new ValueObserver<String>() {
            public final void onValue(String it) {
                detailsView.setText(it);
            }

            @Override
            public void onChanged(String it) {
                onValue(it);
            }
        });
        getModel().getProgressState().observe(getLifecycleOwner(), new ValueObserver<Boolean>() {
            public final void onValue(Boolean it) {
                // Unboxing the value means a null progress value throws NullPointerException.
                getStateManager().setLoading(it.booleanValue());
            }

            @Override
            public void onChanged(Boolean it) {
                onValue(it);
            }
        });
        // The single getBuy() value selects both the send drawable and the BUY or SELL label. It
        // is read once here, so a later change in the model shows only when onModelSet runs again.
        this.tradeButton.setBackground(getDrawable(getModel().getBuy() ? R.drawable.button_send_buy : R.drawable.button_send_sell));
        this.tradeButton.setText(getString(getModel().getBuy() ? R.string.buy_caps : R.string.sell_caps, new Object[0]));
        this.tradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModel().openOrderEditor();
            }
        });
        this.alarmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getModel().openAlertsEditor();
            }
        });
        // Trade and alarm are visible only while getOpened() is true and are gone otherwise. Like
        // getBuy(), this value is read once per model set and is not observed.
        ViewAnimationsKt.setVisibleOrGone(this.tradeButton, getModel().getOpened(), false, null, null);
        ViewAnimationsKt.setVisibleOrGone(this.alarmView, getModel().getOpened(), false, null, null);
    }

    @Override // com.fenvetro.dxmarket.client.arch.ViewHolder
    public void onStart() {
        super.onStart();
        getModel().subscribe();
    }
}
