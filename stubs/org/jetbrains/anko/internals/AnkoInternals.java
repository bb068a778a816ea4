package org.jetbrains.anko.internals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

/**
 * Stand-in for Anko's org.jetbrains.anko.internals.AnkoInternals (Anko is not served by the
 * registry): the members the code calls, for parents that are view groups or an AnkoContext.
 */
public final class AnkoInternals {
    public static final AnkoInternals INSTANCE = new AnkoInternals();

    private AnkoInternals() {
    }

    /** The context of the parent that a new view is added to. */
    public Context getContext(ViewManager manager) {
        if (manager instanceof ViewGroup) {
            return ((ViewGroup) manager).getContext();
        }
        if (manager instanceof org.jetbrains.anko.AnkoContext) {
            return ((org.jetbrains.anko.AnkoContext<?>) manager).getCtx();
        }
        throw new IllegalArgumentException(manager + " is the wrong parent");
    }

    /** The context itself when theme is 0, else the context wrapped with that theme. */
    public Context wrapContextIfNeeded(Context context, int theme) {
        return theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }

    /** Adds the view to the parent. */
    public <T extends View> void addView(ViewManager manager, T view) {
        if (manager instanceof ViewGroup) {
            ((ViewGroup) manager).addView(view);
            return;
        }
        if (manager instanceof org.jetbrains.anko.AnkoContext) {
            manager.addView(view, null);
            return;
        }
        throw new IllegalArgumentException(manager + " is the wrong parent");
    }
}
