/*
 * Declares three ActionType constants, issue, edit and attach, numbered 1 to 3 in declaration
 * order.
 */
package com.fenvetro.dxmarket.client.analytics2;

import com.fenvetro.dxmarket.client.messaging.model.ActionType;

public final class IssueActions {

    public static final ActionType issue = new ActionType("issue", 1);
    public static final ActionType edit = new ActionType("edit", 2);
    public static final ActionType attach = new ActionType("attach", 3);

}
