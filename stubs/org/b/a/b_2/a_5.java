package org.b.a.b_2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the scrambled name of Anko's plain view factories (Anko is not served by the
 * registry): the factories the code calls.
 */
public final class a_5 {
    private a_5() {
    }

    /** The image view factory. */
    public static Function1<Context, ImageView> a() {
        return ImageView::new;
    }

    /** The progress bar factory. */
    public static Function1<Context, ProgressBar> b() {
        return ProgressBar::new;
    }

    /** The text view factory. */
    public static Function1<Context, TextView> c() {
        return TextView::new;
    }
}
