/*
 * Base for actions built on AbstractInsistentAction that takes only the data registry from the
 * ActionContext, leaving its executor, state model and listener unread.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.request.AbstractInsistentAction;

public abstract class ContextualAction extends AbstractInsistentAction {

    public ContextualAction(ActionContext component, LiveObjectListener listener) {
        super(component.getSession(), listener);
    }
}
