/*
 * Infers soft keyboard visibility on each global layout by comparing the root view's height with
 * the visible window frame, and notifies the application only when the inferred state flips.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Rect windowFrame = new Rect();
    private final Context context;
    private final View rootView;
    private final int keyboardThreshold;

    private boolean keyboardOpen = false;

    public KeyboardVisibilityListener(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;

        // 100 dp in pixels, for example 200 px at density 2.
        keyboardThreshold = (int) (context.getResources().getDisplayMetrics().density * 100);
    }

    private DXMarketApplication getApp() {
        return (DXMarketApplication) context.getApplicationContext();
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(windowFrame);
        int rootHeight = rootView.getRootView().getHeight();
        int frameHeight = windowFrame.bottom - windowFrame.top;
        // Height hidden from the window, counted as keyboard: a 1920 px root with a 1200 px
        // visible frame gives 720 px, above a 200 px threshold, so the keyboard counts as open.
        int keyboardHeight = rootHeight - frameHeight;

        boolean oldKeyboardOpen = keyboardOpen;
        if (keyboardHeight > keyboardThreshold) {
            if (oldKeyboardOpen) {
                return;
            }
            keyboardOpen = true;
        } else {
            if (!oldKeyboardOpen) {
                return;
            }
            keyboardOpen = false;
        }

        getApp().notifyVisibility(keyboardOpen, keyboardHeight);
    }
}
