package org.jetbrains.anko;

import android.view.ViewGroup;

/**
 * Stand-in for Anko's layout parameter helpers (Anko is not served by the registry): the members
 * the code calls.
 */
public final class CustomLayoutPropertiesKt {
    private CustomLayoutPropertiesKt() {
    }

    public static int getMatchParent() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static int getWrapContent() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The same margin on all four sides. */
    public static void setMargin(ViewGroup.MarginLayoutParams params, int margin) {
        params.setMargins(margin, margin, margin, margin);
    }
}
