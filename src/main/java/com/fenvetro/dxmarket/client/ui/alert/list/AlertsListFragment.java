/*
 * Runs the alerts screen: it subscribes to the shared alerts feed, builds the list and filter
 * slider parts, and handles the events they raise. onEvent offers each event to actionListener,
 * then to the ContentStateController, then to the base screen, stopping at the first that returns
 * true. Tapping an alert opens a dialog describing its condition; confirming it runs a
 * LongValueAction and reports a refused result as a message. Filter changes arrive through
 * AlertsListDataHolder, whose listener is added in refreshData and removed in onInitialize. Each
 * change replays the data sources.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.model.alert.settings.AlertSettingsResponse;
import com.fenvetro.dxmarket.client.actions.LongValueAction;
import com.fenvetro.dxmarket.client.live.AlertsSubscription;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertInstrumentEvent;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent;
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTimeEvent;
import com.fenvetro.dxmarket.client.ui.alert.slider.AlertFilterSliderViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionNotifier;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.LoadingDialog;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode;
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.notification.ConditionDescriber;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.ui.order.listeners.AbstractOrderStateListener;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.core.DataSubscription;

public class AlertsListFragment extends DataScreen {
    /**
     * This controller is also returned by getPresenter, so the base screen and onEvent use the
     * same instance.
     */
    private final ContentStateController eventHandler;
    private AlertDialog dialog;

    /**
     * Formatter from the application component, passed to ConditionDescriber to write prices in
     * the dialog message.
     */
    private final ValueFormatter priceFormatter;

    public AlertsListFragment(Context context) {
        super(context);
        this.eventHandler = new ContentStateController(context, this);
        this.priceFormatter = this.getApp().getComponent().getValueFormatter();
    }

    /**
     * The visit overrides below return true for the events they consume, which stops the chain in
     * onEvent.
     */
    private final Visitor actionListener = new DefaultEventVisitor() {
        @Override
        public boolean visit(final AlertInstrumentEvent event) {
            String message = new ConditionDescriber(AlertsListFragment.this.getContext(), AlertsListFragment.this.priceFormatter)
                    .describe(event.getInstrument());
            // Confirming builds an AlertTimeEvent from the instrument's alert id and hands it
            // straight to actionListener rather than posting it through onEvent. Declining only
            // closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(AlertsListFragment.this.getContext())
                    .setTitle(R.string.title_hint)
                    .setMessage(message)
                    .setPositiveButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            (new AlertTimeEvent(AlertsListFragment.this, event.getInstrument().getAlertId()))
                                    .visitIssueDetails(AlertsListFragment.this.actionListener);
                        }
                    })
                    .setNegativeButton(R.string.action_cancel_no, null);
            // An open dialog is dismissed before the new one is stored in the field. The dismiss
            // listener sets the field back to null.
            if (AlertsListFragment.this.dialog != null) {
                AlertsListFragment.this.dialog.dismiss();
            }
            AlertsListFragment.this.dialog = builder.create();
            AlertsListFragment.this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AlertsListFragment.this.dialog = null;
                }
            });
            AlertsListFragment.this.dialog.show();
            return true;
        }

        @Override
        public boolean visit(AlertTimeEvent event) {
            DefaultPresenter presenter = new DefaultPresenter(AlertsListFragment.this.getContext());
            // The listener reports the ORDER_CANCEL_LOADING screen state and casts each changed
            // snapshot to AlertSettingsResponse. The cast throws if the subscription delivers
            // another type.
            AbstractOrderStateListener stateListener = new AbstractOrderStateListener(createDataProvider()) {
                @Override
                protected ScreenState getScreen() {
                    return ScreenState.ORDER_CANCEL_LOADING;
                }

                @Override
                public void dataChanged(DataSubscription source) {
                    AlertSettingsResponse snapshot = (AlertSettingsResponse) source.getSnapshot();
                    // A cancel that the server refused posts a message; a done one posts none.
                    if (!snapshot.getResult().isSuccess()) {
                        AlertsListFragment.this.onEvent(new StyledMessage(AlertsListFragment.this, R.string.alert_cancel_failed));
                    }
                }
            };
            // The event's time value goes to the action, which runs against the new presenter and
            // reports to stateListener.
            LongValueAction action = new LongValueAction(presenter, stateListener, event.getTime());
            action.execute();
            return true;
        }

        @Override
        public boolean visit(ConfigNode node) {
            // Only FILTER_CHANGED from AlertsListDataHolder triggers work here. The slider is
            // notified with its filter token, and dataChanged is replayed for each data source so
            // the current data is processed again under the new filter. The superclass still sees
            // every node, this one included.
            if (node.getConfig() instanceof AlertsListDataHolder && "FILTER_CHANGED".equals(node.getKey())) {
                AlertsListFragment.this.notifyParts(AlertFilterSliderViewHolder.filterToken);
                for (DataSubscription data : AlertsListFragment.this.getDataSources()) {
                    AlertsListFragment.this.dataChanged(data);
                }
            }
            return super.visit(node);
        }
    };

    /**
     * Each call makes a new notifier and LoadingDialog, so every cancel request gets its own
     * loading indicator.
     */
    private ConnectionNotifier createDataProvider() {
        return new ConnectionNotifier(this.getContext(), this.getApp(), new LoadingDialog(this.getContext(), null));
    }

    @Override
    protected void onInitialize() {
        // After the base initialisation, the screen stops listening to AlertsListDataHolder and
        // dismisses any open dialog. refreshData adds the listener again.
        super.onInitialize();
        this.getConfig(AlertsListDataHolder.class).removeListener(this);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
        // Menu id 344 is the id that onMenuItemSelected matches. The item is always shown in the
        // action bar.
        menu.add(0, 344, 0, R.string.detail_action_new)
                .setIcon(R.drawable.ic_add_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Other ids go to the base screen. The add item posts an AlertTextEvent on the event bus
        // and consumes the selection.
        if (item.getItemId() != 344) {
            return super.onMenuItemSelected(item);
        } else {
            this.getEventBus().post(new AlertTextEvent(this, ""));
            return true;
        }
    }

    @Override
    public boolean onEvent(Event event) {
        // The short-circuit order matters: an event consumed by actionListener never reaches the
        // controller or the base screen.
        return event.visitIssueDetails(this.actionListener) ||
                this.eventHandler.onEvent(event) ||
                super.onEvent(event);
    }

    @Override
    protected BaseViewHolder[] createParts(View root) {
        return new BaseViewHolder[]{
                new AlertsListViewHolder(this.getContext(), root, this),
                new AlertFilterSliderViewHolder(this.getContext(), root, this)
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_alert;
    }

    /**
     * Loading is shown when a source reports it is not up to date and hidden when it reports it
     * is.
     */
    @Override
    public void becomeNotUpToDate(DataSubscription source) {
        this.showLoading();
    }

    @Override
    public void becomeUpToDate(DataSubscription source) {
        this.hideLoading();
    }

    @Override
    protected DataSubscription getData() {
        // The feed comes from AlertsSubscription.getInstance, keyed on the application's transport
        // registry.
        return AlertsSubscription.getInstance(this.getApp().getTransportRegistry());
    }

    @Override
    protected ContentStateController getPresenter() {
        return this.eventHandler;
    }

    @Override
    protected void refreshData() {
        // After the base refresh, the screen listens to AlertsListDataHolder and pushes the filter
        // token to the slider so it shows the current filter.
        super.refreshData();
        this.getConfig(AlertsListDataHolder.class).addListener(this);
        this.notifyParts(AlertFilterSliderViewHolder.filterToken);
    }
}
