package org.b.a.a_2;

import android.content.Context;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

import org.jetbrains.anko._LinearLayout;

/**
 * Stand-in for the scrambled name of Anko's custom view factories (Anko is not served by the
 * registry): the factory the code calls.
 */
public final class a_5 {
    private a_5() {
    }

    /** The vertical layout factory. */
    public static Function1<Context, _LinearLayout> a() {
        return context -> {
            _LinearLayout layout = new _LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            return layout;
        };
    }
}
