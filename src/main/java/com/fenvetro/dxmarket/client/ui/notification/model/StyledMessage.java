/*
 * Icon message that also carries an ErrorInfo style, which defaults to ErrorInfo.INSTANCE when no
 * style is given.
 */
package com.fenvetro.dxmarket.client.ui.notification.model;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.ErrorInfo;

/**
 * @brief The notification model with style support
 */
public class StyledMessage extends IconMessage {

    private ErrorInfo style = ErrorInfo.INSTANCE;

    public StyledMessage(Object source, int iconRes) {
        super(source, iconRes);
    }

    public StyledMessage(Object source, int iconRes, ErrorInfo style) {
        super(source, iconRes);
        this.style = style;
    }

    public StyledMessage(Object source, ErrorInfo errorInfo) {
        // Passes empty text, so for this form getText() returns an empty string and getTextRes()
        // returns 0.
        super(source, "");
        this.style = errorInfo;
    }

    public StyledMessage(Object source, String text) {
        super(source, text);
    }

    public ErrorInfo getStyle() {
        return style;
    }

    @Override
    public boolean visitIssueDetails(Visitor aVisitor) {
        return aVisitor.visit(this);
    }

}
