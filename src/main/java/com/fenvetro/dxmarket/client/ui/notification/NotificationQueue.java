/*
 * Makes notification messages show one at a time across a primary and a secondary view. Messages
 * are offered to a FIFO queue. showNext polls one when the queue is not busy and sends it through
 * a visitor to dispatchItem, which picks a view and calls its show method. When the view's
 * callback runs, it clears busy and current and pulls the next message. pause and resume hold a
 * message in current without showing it, and onRefresh detaches both views and drops the pending
 * messages.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.misc.ListActionHandler;
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.NotificationItem;
import com.fenvetro.dxmarket.client.ui.notification.model.NotificationPosition;
import com.fenvetro.dxmarket.client.ui.notification.model.SnackbarMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;

import java.util.LinkedList;
import java.util.Queue;

public class NotificationQueue implements ListActionHandler {

    private Queue<Event> pending;
    /**
     * The message being shown, or the one held while paused; the view callback sets it back to
     * null.
     */
    private Event current;
    private BaseNotificationView primaryView;
    private BaseNotificationView secondaryView;
    private BaseNotificationView activeView;
    /**
     * Set when a message is dispatched and cleared by the view callback, or at once when no view
     * is available; while set, showNext does nothing.
     */
    private boolean busy;
    private boolean paused;
    private DXMarketApplication app;

    /**
     * Maps each of the three message types to dispatchItem, and each one returns true.
     */
    private DefaultEventVisitor dispatcher = new DefaultEventVisitor() {
        @Override
        public boolean visit(SnackbarMessage message) {
            dispatchItem(message);
            return true;
        }

        @Override
        public boolean visit(StyledMessage message) {
            dispatchItem(message);
            return true;
        }

        @Override
        public boolean visit(IconMessage message) {
            dispatchItem(message);
            return true;
        }
    };

    private void dispatchItem(NotificationItem message) {
        NotificationPosition position = NotificationPosition
                .fromValue(app.getActiveConfig().userPlatformNotificationsPosition().get());
        // TOP selects the secondary view; any other configured position selects the primary view.
        activeView = position == NotificationPosition.TOP ? secondaryView : primaryView;
        // Only alert and order notifications follow the configured position.
        if (!(message.getSource() instanceof AlertNotifier) && !(message.getSource() instanceof OrderNotifier)) {
            activeView = primaryView;
        }

        // With no view, the message is not shown and busy is cleared, so the next offer or view
        // callback can move on.
        if (activeView != null) {
            // Snackbar messages go to onFilterApplied and styled messages to onSortApplied;
            // anything else is cast to IconMessage.
            if (message instanceof SnackbarMessage) {
                activeView.onFilterApplied((SnackbarMessage) message);
            } else if (message instanceof StyledMessage) {
                activeView.onSortApplied((StyledMessage) message);
            } else {
                activeView.showNotification((IconMessage) message);
            }
        } else {
            busy = false;
        }
    }

    public NotificationQueue(DXMarketApplication app) {
        pending = new LinkedList<>();
        busy = false;
        paused = false;
        this.app = app;
    }

    private void attachView(BaseNotificationView view) {
        if (view != null) {
            // Each attached view gets its own callback, which releases the queue and moves on to
            // the next pending message.
            view.setListener(new ListCallback() {
                @Override
                public void run() {
                    busy = false;
                    current = null;
                    showNext();
                }
            });
        }
    }

    private void showNext() {
        // If busy, nothing happens. If paused with a message already held, the held message is
        // kept and not replaced.
        if (busy || (paused && current != null)) {
            return;
        }
        // While paused, one message is polled and stays in current for resume to
        // show.
        current = pending.poll();
        // While paused with nothing held, the message is polled into current but not dispatched
        // until resume.
        if (current != null && !paused) {
            busy = true;
            current.visitIssueDetails(dispatcher);
        }
    }

    /**
     * Dispatches whatever is held in current; with nothing held it only clears paused and polls
     * nothing, so pending messages wait for the next offer or view callback.
     */
    public void resume() {
        paused = false;
        if (current != null) {
            busy = true;
            current.visitIssueDetails(dispatcher);
        }
    }

    @Override
    public void onFilterApplied(SnackbarMessage message) {
        pending.offer(message);
        showNext();
    }

    @Override
    public void onSortApplied(StyledMessage message) {
        pending.offer(message);
        showNext();
    }

    public void enqueue(final IconMessage message) {
        pending.offer(message);
        showNext();
    }

    public void setPrimaryView(BaseNotificationView view) {
        // If the outgoing view is the one last used for showing, it is told to refresh before it
        // is replaced.
        if (primaryView != null && primaryView == activeView) {
            primaryView.onRefresh();
        }
        primaryView = view;
        attachView(view);
    }

    public void pause() {
        paused = true;
    }

    public void setSecondaryView(BaseNotificationView view) {
        if (secondaryView != null && secondaryView == activeView) {
            secondaryView.onRefresh();
        }
        secondaryView = view;
        attachView(view);
    }

    @Override
    public void onRefresh() {
        // Clearing both views refreshes whichever one was active; pending messages are dropped,
        // while current and busy are left as they are.
        setPrimaryView(null);
        setSecondaryView(null);
        pending.clear();
    }
}
