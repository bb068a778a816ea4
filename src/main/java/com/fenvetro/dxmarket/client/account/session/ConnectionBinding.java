/*
 * Pairs an auth action with its result so a callback can replay it later; apply calls the action's
 * visit with the given visitor and the stored result.
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.AuthResultTO;

public class ConnectionBinding {

    private final AuthActionTO source;
    private final AuthResultTO target;

    public ConnectionBinding(AuthActionTO source, AuthResultTO target) {
        this.source = source;
        this.target = target;
    }

    public void apply(AuthActionVisitor consumer) {
        source.visit(consumer, target);
    }
}
