/*
 * Maps a divider choice to LinearLayout show-divider flags: every mode except NONE shows dividers
 * between children, and the two booleans add one before the first child and one after the last.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.widget.LinearLayout;

public enum DividerMode {

    NONE(false, false) {
        @Override
        int getFlags() {
            return LinearLayout.SHOW_DIVIDER_NONE;
        }
    },
    EXCLUDE_EXCLUDE(false, false),
    EXCLUDE_INCLUDE(false, true),
    INCLUDE_EXCLUDE(true, false),
    INCLUDE_INCLUDE(true, true);

    final boolean leading;
    final boolean trailing;

    DividerMode(boolean leading, boolean trailing) {
        this.leading = leading;
        this.trailing = trailing;
    }

    /**
     * INCLUDE_EXCLUDE, for example, yields MIDDLE | BEGINNING, while EXCLUDE_EXCLUDE yields MIDDLE
     * alone.
     */
    int getFlags() {
        return LinearLayout.SHOW_DIVIDER_MIDDLE |
                (leading ? LinearLayout.SHOW_DIVIDER_BEGINNING : 0) |
                (trailing ? LinearLayout.SHOW_DIVIDER_END : 0);
    }

}
