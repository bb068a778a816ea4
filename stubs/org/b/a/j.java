package org.b.a;

import android.widget.TextView;

/**
 * Stand-in for the scrambled name of Anko's view property setters (Anko is not served by the
 * registry): the members the code calls, each handing on to the view's own setter.
 */
public final class j {
    private j() {
    }

    /** textColor = color. */
    public static void a(TextView view, int color) {
        view.setTextColor(color);
    }

    /** textResource = resource id. */
    public static void b(TextView view, int resId) {
        view.setText(resId);
    }
}
