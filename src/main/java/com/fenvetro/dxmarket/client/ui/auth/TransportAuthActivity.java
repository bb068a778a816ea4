/*
 * Base screen for auth flows that run through the transport service. refreshData starts and binds
 * the service, and onServiceConnected registers this screen as the connector's callback and builds
 * the dialog visitor that sees every event first. Auth actions added to and removed from the
 * connector show and hide one non-cancelable progress dialog. Connection bindings are visited so
 * that successful credential results are published on the event bus. onInitialize reverses the
 * registrations made in refreshData and onServiceConnected.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.res.R;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.auth.NoOpAuthActionVisitor;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.account.session.BindingCallback;
import com.fenvetro.dxmarket.client.account.session.ConnectionBinding;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.net.TransportService;
import com.fenvetro.dxmarket.client.ui.auth.event.AuthDataEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.AuthStateEvent;
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent;
import com.fenvetro.dxmarket.client.ui.generic.ConnectionError;
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.request.Action;

public abstract class TransportAuthActivity extends DataScreen implements ServiceConnection,
        BindingCallback, StateListener, ContentStateController.VisibilityProvider {
    /**
     * Controller for content state, which asks this screen for its visibility.
     */
    private ContentStateController navHelper;
    /**
     * Layout ids, filled from getResourceIds on the first getLayoutIds call and reused afterwards.
     */
    private int[] pageIds;
    /**
     * Non-null only between onServiceConnected and disconnectTransport; the dialog listener checks
     * it before touching the connector.
     */
    private TransportService.LocalBinder transportBinder;
    /**
     * Null until the service connects, so until then onEvent passes every event straight to the
     * base screen.
     */
    private Visitor dialogTask;
    /**
     * Holds at most one dialog; its dismiss listener clears the field so showLoading can create a
     * new one.
     */
    private ProgressDialog progressDialog;
    /**
     * Login from the last AuthDataEvent, handed to showError when a credentials result succeeds;
     * it is null if no such event came first.
     */
    private String userName;

    public TransportAuthActivity(Context context) {
        super(context);
        navHelper = new ContentStateController(context, this);
        navHelper.setVisibilityProvider(this);
    }

    /**
     * Builds a session action with the event bus, connector, credentials and agreements; the
     * caller runs it with toLabelRecords.
     */
    private Action createSession(SessionConnection connector, CredentialsTO credentials,
                                 ElementList agreements) {
        return getApp().getComponent().createSession(getApp(), getEventBus(), connector, credentials, agreements);
    }

    /**
     * Returns true only when a binder was held, and onInitialize unbinds the service only in that
     * case.
     */
    private boolean disconnectTransport() {
        if (transportBinder != null) {
            SessionConnection connector = transportBinder.getConnector();
            connector.removeCallback(this);
            transportBinder = null;
            return true;
        }
        return false;
    }

    protected abstract void showError(String userName);

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Undoes refreshData in reverse: first the activity-stack listener, then the connector
        // callback, then the service binding.
        getApp().getActivityStack().removeListener(this);
        if (disconnectTransport()) {
            getApp().unbindService(this);
        }
    }

    @NotNull
    @Override
    protected int[] getLayoutIds() {
        if (pageIds == null) {
            pageIds = getResourceIds();
        }
        return pageIds;
    }

    @NotNull
    @Override
    public ScreenState getScreenState() {
        return ScreenState.DEFAULT;
    }

    protected View createContentView(@NotNull Context context) {
        return createContent(LayoutInflater.from(context));
    }

    @Nullable
    protected Visitor createPresenter(@NotNull SessionConnection connector) {
        return getApp().getComponent().createTask(getApp(), new TransportDialogListener(), getEventBus(), connector);
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // Only a change of level counts, and reaching level 1 closes the progress dialog; any
        // other level leaves it as it is.
        int oldLevel = StateModel.extractLevel(oldState);
        int newLevel = StateModel.extractLevel(newState);
        if (oldLevel != newLevel) {
            if (newLevel == 1) {
                hideLoading();
            }
        }
    }

    @Override
    public void onAdded(@NotNull AuthActionTO auth) {
        // Paired with onRemoved, which hides the dialog again.
        showLoading();
    }

    @Override
    public void onEvent(@NotNull final ConnectionBinding binding) {
        // doNothing and visitCredentials are the only callbacks overridden here.
        binding.apply(new NoOpAuthActionVisitor() {

            @Override
            public void doNothing() {
                // Delivers the binding to the screen parts, then shows the dialog; showLoading
                // does nothing if one is already showing or the screen is not attached.
                notifyParts(binding);
                showLoading();
            }

            @Override
            public void visitCredentials(CredentialsTO credentials, AuthResultTO credentialsAuthResult) {
                // A failed result skips straight to doNothing.
                if (credentialsAuthResult.isSuccessful()) {
                    showError(userName);
                    getEventBus().dispatch(new AuthStateEvent(this, credentialsAuthResult.getData()));
                    // The push listener starts only while the login manager does not report a
                    // logged-in user.
                    if (!getApp().getLoginManager().isLoggedIn()) {
                        getApp().getComponent().getPushEventListener().onStart(getContext());
                    }
                }

                // Runs after both success and failure, so every credentials result notifies the
                // parts and shows the dialog.
                doNothing();
            }

        });
    }

    @Override
    protected void notifyParts(Object data) {
        // Requests the view before delegating when no parts exist yet, so data that arrives early
        // still has parts to go to.
        if (getScreenParts() == null) {
            getView();
        }
        super.notifyParts(data);
    }

    @Override
    public boolean onEvent(@NotNull Event event) {
        // Because && binds tighter than ||, the dialog visitor sees the event first, and the base
        // handler runs only if that visitor is absent or returns false.
        return dialogTask != null && event.visitIssueDetails(dialogTask) || super.onEvent(event);
    }

    @Override
    public void onRemoved(@NotNull AuthActionTO auth) {
        hideLoading();
    }

    @Nullable
    @Override
    protected DataSubscription getData() {
        // Has no data subscription; refreshData binds the transport service instead.
        return null;
    }

    @Nullable
    @Override
    protected ContentStateController getPresenter() {
        return navHelper;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Binding with flags 0 does not create the service, so startService must run first for the
        // connection to arrive.
        Intent intent = new Intent(getApp(), TransportService.class);
        getApp().startService(intent);
        getApp().bindService(intent, this, 0);
        getApp().getActivityStack().addListener(this);
    }

    @NotNull
    @Override
    protected final View createView() {
        return createContentView(getContext());
    }

    @Override
    public int getVisibility() {
        // Always reports 8, the value of View.GONE, to the content state controller.
        return 8;
    }

    @Override
    protected void showLoading() {
        // Creates a dialog only if none exists and the screen is attached.
        if (progressDialog == null && isAttached()) {
            progressDialog = new ProgressDialog(getContext(),
                    ThemeResources.getThemeAttrId(getContext(), R.attr.progressDialogStyle));
            progressDialog.setMessage(getContext().getString(R.string.progress_message));
            // The user cannot cancel it; only hideLoading closes it.
            progressDialog.setCancelable(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Expects the service to return its in-process LocalBinder.
        transportBinder = (TransportService.LocalBinder) service;
        SessionConnection connector = transportBinder.getConnector();
        connector.addCallback(this);
        // Connection checks go to the application's auth listener, not to this screen.
        connector.setConnectionCheck(getApp().getAuthListener());
        // From now on onEvent routes events to this visitor before the base screen.
        dialogTask = createPresenter(connector);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Drops the callback and binder, after which the dialog listener reports auth events as
        // handled without acting on them.
        disconnectTransport();
    }

    @Override
    protected void hideLoading() {
        // The dismiss call fires the listener that clears progressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles auth events for the dialog visitor; returning true keeps the base screen from also
     * handling an event.
     */
    private class TransportDialogListener extends DefaultEventVisitor {
        @Override
        public boolean visit(@NotNull AuthDataEvent event) {
            if (transportBinder == null) {
                return true;
            }
            // Clears the login manager's blocked flag before the session starts.
            getApp().getLoginManager().setBlocked(false);
            // Stored so that a later successful credentials result can pass it to showError.
            userName = event.getData().getLogin();
            // The session's toLabelRecords result decides whether the base screen also gets this
            // event.
            return createSession(transportBinder.getConnector(), event.getData(),
                    event.getAgreements()).toLabelRecords();
        }

        @Override
        public boolean visit(@NotNull LoginScreenEvent event) {
            if (transportBinder == null) {
                return true;
            }
            DXMarketApplication app = getApp();
            EventRegistry eventBus = getEventBus();
            // The FragmentEvent goes to every registered listener except this screen.
            eventBus.dispatchExcept(TransportAuthActivity.this, new FragmentEvent(this, true, false));
            SessionConnection connector = transportBinder.getConnector();
            app.getComponent().createAction(app, eventBus, connector).toLabelRecords();
            // Returns false so the LoginScreenEvent also reaches the base screen's handler.
            return false;
        }
    }

}
