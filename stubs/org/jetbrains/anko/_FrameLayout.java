package org.jetbrains.anko;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Anko's _FrameLayout (Anko is not served by the registry): a plain FrameLayout.
 */
public class _FrameLayout extends FrameLayout {
    public _FrameLayout(Context context) {
        super(context);
    }
}
