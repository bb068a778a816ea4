/*
 * Event carrying which SettingItem was tapped, plus its source; visitIssueDetails
 * double-dispatches to the visitor overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

final public class SettingSelectedEvent extends SourceEvent {
    private final SettingItem setting;

    public SettingSelectedEvent(Object source, SettingItem setting) {
        super(source);
        this.setting = setting;
    }

    public SettingItem getSetting() {
        return this.setting;
    }

    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
