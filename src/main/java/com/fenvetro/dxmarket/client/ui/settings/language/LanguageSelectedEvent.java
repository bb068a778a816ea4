/*
 * Event carrying the AppLanguage chosen in the language list, plus its source; visitIssueDetails
 * routes it to the visitor overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.settings.language;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.util.AppLanguage;

public final class LanguageSelectedEvent extends SourceEvent {
    /**
     * The language read from the list's checked row when confirm was pressed.
     */
    private final AppLanguage language;

    public LanguageSelectedEvent(Object source, AppLanguage language) {
        super(source);
        this.language = language;
    }

    public AppLanguage getLanguage() {
        return this.language;
    }

    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
