/*
 * Click listener that runs its stored action on each click and ignores clicks when the action is
 * null; ViewStateRenderer attaches one to the error view.
 */
package com.fenvetro.dxmarket.client.ui.generic.state;

import android.view.View;

final class RunnableClickListener implements View.OnClickListener {
    final CharSequence message;
    final Runnable runnable;

    RunnableClickListener(CharSequence message, Runnable runnable) {
        this.message = message;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View it) {
        Runnable action = this.runnable;
        if (action != null) {
            action.run();
        }

    }
}
