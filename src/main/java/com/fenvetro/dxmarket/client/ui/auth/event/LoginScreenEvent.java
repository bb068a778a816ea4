/*
 * Carries a screen name from a source, and visitIssueDetails routes it to the Visitor overload for
 * this type.
 */
package com.fenvetro.dxmarket.client.ui.auth.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class LoginScreenEvent extends SourceEvent {
    private final String screenName;

    public LoginScreenEvent(Object source) {
        // Without an explicit name, the fixed login screen key is used, so getScreenName never
        // depends on the caller for the default.
        this(source, ".auth_root_screen_login");
    }

    public LoginScreenEvent(Object source, String screenName) {
        super(source);

        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
