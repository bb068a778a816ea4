/*
 * Notification model carrying either an icon resource or a text with an optional click listener,
 * handed to a Visitor through visitIssueDetails.
 */
package com.fenvetro.dxmarket.client.ui.notification.model;

import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * @brief The notification model with icon support
 */
public class IconMessage extends NotificationItem {

    /**
     * Set only by the int constructor; it stays 0 for the text constructors.
     */
    private int iconRes;
    private CharSequence text;
    private View.OnClickListener clickListener;

    public IconMessage(Object source, int iconRes) {
        super(source);
        this.iconRes = iconRes;
    }

    public IconMessage(Object source, CharSequence text) {
        super(source);
        this.text = text;
    }

    public IconMessage(Object source, CharSequence text, View.OnClickListener clickListener) {
        super(source);
        this.text = text;
        this.clickListener = clickListener;
    }

    @Override
    public boolean visitIssueDetails(Visitor aVisitor) {
        // The call binds to the visitor's overload for this type.
        return aVisitor.visit(this);
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Returns iconRes, not a text resource, and returns 0 for messages built from text.
     */
    public int getTextRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
