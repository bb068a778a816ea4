/*
 * Base for views that show notification messages anchored to a given view. It resolves each
 * message's text from either a string resource or raw text, then hands it to the subclass's
 * showMessage or showClickable. setListener stores the callback that NotificationQueue installs so
 * it can be told when a message has finished.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.misc.ListActionHandler;
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage;
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage;
import com.fenvetro.dxmarket.client.util.ServerMessages;
import com.fenvetro.dxmarket.resources.R;

public abstract class BaseNotificationView implements ListActionHandler {

    protected final Context context;
    protected final View view;

    /**
     * When run, the callback that NotificationQueue installs clears the queue's busy state and
     * shows the next pending message.
     */
    protected ListCallback listener;


    public BaseNotificationView(View anchorView) {
        this.context = anchorView.getContext();
        this.view = anchorView;
    }

    @Override
    public void onSortApplied(StyledMessage message) {
        // A text resource id of 0 means there is no resource, so the message's raw text is used
        // instead.
        CharSequence action = message.getTextRes() != 0
                ? context.getString(message.getTextRes())
                : message.getText();
        // The server message looked up from the message style is appended straight after the
        // action text with no separator, and the result is shown with the error icon.
        String detailed = ServerMessages.getServerMessage(context, message.getStyle());
        showMessage(action + detailed, R.drawable.ic_notification_error, message.getClickListener());
    }

    /**
     * Icon messages go to showClickable with the same resource-or-text choice, keeping the
     * message's click listener.
     */
    public void showNotification(IconMessage message) {
        CharSequence text = message.getTextRes() != 0
                ? context.getString(message.getTextRes())
                : message.getText();
        showClickable(text, message.getClickListener());
    }

    public void setListener(ListCallback callback) {
        listener = callback;
    }

    protected abstract void showMessage(final CharSequence message,
                                        final int errorImageRes,
                                        final View.OnClickListener onActionClick);

    protected abstract void showClickable(CharSequence message, View.OnClickListener onClick);
}
