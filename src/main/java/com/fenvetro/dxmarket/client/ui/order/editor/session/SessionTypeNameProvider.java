/*
 * Maps a ProtectionMode to the string resource id shown as a session-type label: BUY gives the
 * morning label, SELL the evening label, BOTH the combined morning-and-evening label.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.session;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.protection.ProtectionMode;
import com.fenvetro.dxmobile.global.R;

public final class SessionTypeNameProvider {
    // Unknown values fall back to the morning session label.
    public final int getLabelResId(ProtectionMode session) {
        Intrinsics.checkNotNullParameter(session, "session");
        // Intrinsics.areEqual compares with equals, so the checks run in order and the first match
        // wins.
        return Intrinsics.areEqual(session, ProtectionMode.BUY) ? R.string.oe_morning_session_type :
                Intrinsics.areEqual(session, ProtectionMode.SELL) ? R.string.oe_evening_session_type :
                        Intrinsics.areEqual(session, ProtectionMode.BOTH) ? R.string.oe_morning_evening_session_type :
                                R.string.oe_morning_session_type;
    }
}
