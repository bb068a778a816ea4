/*
 * Notification model holding text, optional action text and an action listener, built through
 * Builder because the constructor and setters are private. The builder fills only text and action,
 * so persistent, the dismiss listener and type keep their defaults of false, null and MESSAGE.
 * SnackbarNotification reads the fields through the getters to pick duration, layout and action.
 * SwipeNotification reads them to build its styled text.
 */
package com.fenvetro.dxmarket.client.ui.notification.model;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * @brief The notification item with actionText and listener support.
 */
public class SnackbarMessage extends NotificationItem {

    private CharSequence text;
    private CharSequence actionText;
    private boolean persistent;
    private View.OnClickListener actionListener;
    private PopupMenu.OnDismissListener dismissListener;
    /**
     * SnackbarNotification picks its layout from this value, and MESSAGE gives the plain snackbar.
     */
    private MessageType type = MessageType.MESSAGE;

    private SnackbarMessage(Object source) {
        super(source);
    }

    public static Builder builder(Object source) {
        return new Builder(source);
    }

    private void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    private void setText(CharSequence text) {
        this.text = text;
    }

    private void setActionText(CharSequence actionText) {
        this.actionText = actionText;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public boolean visitIssueDetails(Visitor aVisitor) {
        return aVisitor.visit(this);
    }

    public CharSequence getActionText() {
        return actionText;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public PopupMenu.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public MessageType getType() {
        return type;
    }

    /**
     * @brief Builder for snackbar message
     */
    public static class Builder {

        /**
         * One instance per builder, and build() returns this same object, so builder calls made
         * after build() still change a message already handed out.
         */
        private final SnackbarMessage item;

        public Builder(Object source) {
            item = new SnackbarMessage(source);
        }

        public Builder text(CharSequence text) {
            item.setText(text);
            return this;
        }

        /**
         * Null or empty actionText means no action; SnackbarNotification then adds no action
         * button.
         */
        public Builder action(CharSequence actionText, View.OnClickListener listener) {
            item.setActionText(actionText);
            item.setActionListener(listener);
            return this;
        }

        public SnackbarMessage build() {
            return item;
        }
    }

    public enum MessageType {
        MESSAGE,
        LIQUIDATION_MESSAGE
    }
}
