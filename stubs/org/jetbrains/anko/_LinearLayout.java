package org.jetbrains.anko;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for Anko's _LinearLayout (Anko is not served by the registry): a plain LinearLayout.
 */
public class _LinearLayout extends LinearLayout {
    public _LinearLayout(Context context) {
        super(context);
    }
}
