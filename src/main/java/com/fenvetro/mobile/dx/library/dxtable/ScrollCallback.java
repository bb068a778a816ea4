/*
 * Callback reporting a view's horizontal and vertical scroll offsets.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.view.View;

public interface ScrollCallback {
    void onScroll(View scrollView, int scrollX, int scrollY);
}
