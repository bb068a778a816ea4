/*
 * Drives the handshake and auth-action flow for a StateModel by observing the shared
 * HandshakeSubscription. Session establishment sends a handshake filled in by the
 * RequestConfigurer and moves the level to 2, while failure or reset drops it back to 1. Handshake
 * data is checked for an auth state, handled by RetryHandler, and for an error passed to the
 * StatusListener. Other data is an auth action response, visited first by the owner's session
 * context and then by a SessionContext that sets the mode, and finally announced to
 * BindingCallbacks.
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.dxmarket.client.live.HandshakeSubscription;
import com.fenvetro.dxmarket.client.net.ConnectionListener;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.HandshakeRequest;
import com.fenvetro.dxmarket.model.ServerResponse;
import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.state.AuthStateTO;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.ListenerList;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class SessionConnection implements ConnectionListener, LiveObjectListener {

    private final StateModel session;
    /**
     * Carries ConnectionBinding and StateEvent objects to BindingCallbackAdapter instances.
     */
    private final ListenerList eventQueue = new ListenerList();
    private final HandshakeSubscription connection;
    private final RequestConfigurer requestConfigurer;
    private ConnectionCheck connectionCheck;
    private StatusListener statusHandler;

    public SessionConnection(DataRegistry registry, StateModel session,
                             RequestConfigurer requestConfigurer) {
        connection = HandshakeSubscription.getInstance(registry);
        connection.addObserver(this);
        this.session = session;
        this.requestConfigurer = requestConfigurer;
    }

    protected StateModel getSession() {
        return session;
    }

    protected void queueNotification(AuthActionTO request, AuthResultTO event) {
        // The binding fires before the processed event, so callbacks get the result before the
        // action is reported as removed.
        eventQueue.fire(new ConnectionBinding(request, event));
        eventQueue.fire(new StateEvent(StateEvent.UPDATE_PROCESSED, request));
    }

    public void addCallback(BindingCallback callback) {
        eventQueue.add(new BindingCallbackAdapter(callback));
    }

    public void setConnectionCheck(ConnectionCheck connectionCheck) {
        this.connectionCheck = connectionCheck;
    }

    public void setStatusHandler(StatusListener handler) {
        this.statusHandler = handler;
    }

    public void disconnect() {
        connection.removeObserver(this);
    }

    public void removeCallback(BindingCallback callback) {
        // Works with a new adapter because adapter equality follows the wrapped callback.
        eventQueue.remove(new BindingCallbackAdapter(callback));
    }

    @Override
    public void becomeInactive(DataSubscription monitor) {
        if (monitor instanceof ChartSubscription) {
            // Chart subscriptions here carry auth action requests; an inactive one is reported as
            // processed, and one that is no longer up to date is reported as added.
            AuthActionRequestTO request = (AuthActionRequestTO) monitor.getRequest();
            eventQueue.fire(new StateEvent(StateEvent.UPDATE_PROCESSED, request.getAction()));
        }
    }

    @Override
    public void becomeNotUpToDate(DataSubscription monitor) {
        if (monitor instanceof ChartSubscription) {
            AuthActionRequestTO request = (AuthActionRequestTO) monitor.getRequest();
            eventQueue.fire(new StateEvent(StateEvent.UPDATE_ADDED, request.getAction()));
        }
    }

    @Override
    public final void becomeUpToDate(DataSubscription monitor) {
    }

    public boolean checkConnection() {
        // False when no check has been set.
        return connectionCheck != null && connectionCheck.matches(this);
    }

    @Override
    public void onSessionFailed() {
        session.setLevel(1);
    }

    @Override
    public void dataChanged(DataSubscription monitor) {
        if (monitor instanceof HandshakeSubscription) {
            HandshakeSubscription handshake = (HandshakeSubscription) monitor;
            ServerResponse snapshot = handshake.saveToCache();
            AuthStateTO state = snapshot.getAuthState();
            // A default auth state or the default error instance means there is nothing to handle.
            if (!state.equals(AuthStateTO.DEFAULT)) {
                state.visit(new RetryHandler(this, snapshot));
            }
            // handle error
            ErrorInfo info = snapshot.getError();
            if (!info.equals(ErrorInfo.INSTANCE)) {
                statusHandler.onStatus(info);
            }
        } else {
            AuthActionResponseTO response = (AuthActionResponseTO) monitor.getSnapshot();
            AuthActionTO request = response.getRequest().getAction();
            AuthResultTO result = response.getActionResult();

            // The owner's visitor runs first, so its login state is already updated before
            // SessionContext changes the mode and state listeners fire.
            request.visit(session.getOwner().getSessionContext(), result);
            request.visit(createSessionContext(), result);
            queueNotification(request, result);
        }
    }

    @Override
    public void onSessionReset() {
        session.setLevel(1);
    }

    @Override
    public void onSessionEstablished() {
        // Example: state 33 (mode 32, level 1) becomes 34 after setLevel(2); the handshake goes
        // out before listeners see the new level.
        sendRequest();
        session.setLevel(2);
        if (session.getOwner().isAuthenticated()) {
            checkConnection();
        }
    }

    protected AuthActionVisitor createSessionContext() {
        return new SessionContext(session);
    }

    public void sendRequest() {
        HandshakeRequest request = connection.shouldNotify();
        // The pending mode is sent as the handshake's session id; recover resets it to 0 first.
        request.setSessionId(session.getPendingMode());
        requestConfigurer.configure(request);
        connection.request(request);
    }

    public void recover() {
        session.setPendingMode(0);
        sendRequest();
        // Ends the owner's login with a default result, then sets mode 16, turning state 34 into
        // 18.
        session.getOwner().getSessionContext().visitResult(AuthResultTO.DEFAULT);
        session.setMode(16);
    }
}
