/*
 * Builder helpers that create a TableScrollView, run an init block on it and add it to an Anko
 * ViewManager. The $default variant resolves omitted arguments from a bit mask, then delegates.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.content.Context;
import android.view.ViewManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko.internals.AnkoInternals;

public final class TableScrollViewKt {

    public static TableScrollView tableScrollView$default(ViewManager viewManager, int theme, Function1 init, int mask, Object obj) {
        // Bit 0 of mask marks theme as omitted, so it becomes 0.
        if ((mask & 1) != 0) {
            theme = 0;
        }
        return tableScrollView(viewManager, theme, (Function1<? super TableScrollView, Unit>) init);
    }

    public static final TableScrollView tableScrollView(ViewManager viewManager, int theme, Function1<? super TableScrollView, Unit> init) {
        // The context is wrapped with the theme first. init runs before the view is added to its
        // parent.
        Context context = AnkoInternals.INSTANCE.wrapContextIfNeeded(AnkoInternals.INSTANCE.getContext(viewManager), theme);
        TableScrollView tableScrollView = new TableScrollView(context);
        init.invoke(tableScrollView);
        AnkoInternals.INSTANCE.addView(viewManager, tableScrollView);
        return tableScrollView;
    }
}
