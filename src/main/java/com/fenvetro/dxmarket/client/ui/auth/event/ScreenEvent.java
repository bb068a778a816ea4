/*
 * Same shape as LoginScreenEvent: it carries a screen name, falls back to the login screen key,
 * and dispatches to its own Visitor overload.
 */
package com.fenvetro.dxmarket.client.ui.auth.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class ScreenEvent extends SourceEvent {

    private String screenName;

    public ScreenEvent(Object source) {
        // The one-argument form fills in the login screen key, so screenName is set on both paths.
        this(source, ".auth_root_screen_login");
    }

    public ScreenEvent(Object source, String screenName) {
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
