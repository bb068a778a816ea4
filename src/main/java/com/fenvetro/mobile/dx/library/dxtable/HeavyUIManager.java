/*
 * Receives busy and idle signals from scrolling and animation; NO_OP ignores both and is what
 * TableScrollView uses by default.
 */
package com.fenvetro.mobile.dx.library.dxtable;

public interface HeavyUIManager {
    HeavyUIManager NO_OP = new HeavyUIManager() {
        @Override
        public void setIdle(boolean allowFlipping) {
        }

        @Override
        public void setBusy(boolean allowFlipping) {
        }
    };

    void setIdle(boolean allowFlipping);

    void setBusy(boolean allowFlipping);

}
