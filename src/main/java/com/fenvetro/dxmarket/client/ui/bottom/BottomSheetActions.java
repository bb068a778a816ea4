/*
 * Static helpers that set a BottomSheetBehavior's state directly; toggle reads the current state
 * and picks the other end.
 */
package com.fenvetro.dxmarket.client.ui.bottom;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Moves a bottom sheet between its collapsed and expanded states.
 */
public final class BottomSheetActions {

    private BottomSheetActions() {
    }

    public static void expand(BottomSheetBehavior<?> behaviour) {
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static void collapse(BottomSheetBehavior<?> behaviour) {
        behaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Only STATE_EXPANDED collapses the sheet; every other state, hidden or settling included,
     * expands it.
     */
    public static void toggle(BottomSheetBehavior<?> behaviour) {
        if (behaviour.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            collapse(behaviour);
        } else {
            expand(behaviour);
        }
    }
}
