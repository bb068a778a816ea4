package org.b.a;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the scrambled name of Anko's custom view property setters (Anko is not served by
 * the registry): the members the code calls.
 */
public final class h {
    private h() {
    }

    /** textColorResource = colour resource id. */
    public static void a(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
