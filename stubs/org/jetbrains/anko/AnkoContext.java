package org.jetbrains.anko;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

/**
 * Stand-in for Anko's AnkoContext (Anko is not served by the registry): the view manager that a
 * built tree is added to. It keeps the one root view added to it, and adds that view to its
 * owner only when asked to set the content.
 */
public final class AnkoContext<T extends ViewGroup> implements ViewManager {
    public static final Companion Companion = new Companion();

    private final Context ctx;
    private final T owner;
    private final boolean setContentView;
    private View view;

    private AnkoContext(Context context, T owner, boolean setContentView) {
        this.ctx = context;
        this.owner = owner;
        this.setContentView = setContentView;
    }

    /** The context that the views built for this manager are made with. */
    public Context getCtx() {
        return ctx;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        if (this.view != null) {
            throw new IllegalStateException("View is already set: " + this.view);
        }
        this.view = view;
        if (setContentView) {
            if (params == null) {
                owner.addView(view);
            } else {
                owner.addView(view, params);
            }
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeView(View view) {
        throw new UnsupportedOperationException();
    }

    public static final class Companion {
        private Companion() {
        }

        public <T extends ViewGroup> AnkoContext<T> create(Context context, T owner, boolean setContentView) {
            return new AnkoContext<>(context, owner, setContentView);
        }
    }
}
