/*
 * Models the chart's interaction mode as a small state machine. In NONE the chart is idle, and it
 * is busy while it is flinging, while fingers are zooming, or while a crosshair is shown. The
 * static next function maps a current state and a gesture to the following state.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart;

public enum ChartState {
    NONE, FLINGING, ZOOMING, CROSS_HAIR;

    // Returns the state after the gesture; throws if the gesture is not allowed in the given state
    public static ChartState next(ChartState state, ChartGesture gesture) {
        // A null state throws NullPointerException here, before any case is tried.
        switch (state) {
            // From the idle state, every gesture except STOP_FLING and FINGERS_UP is accepted.
            // Taps, scrolls and data changes keep the chart idle.
            case NONE:
                switch (gesture) {
                    case FLING:
                        return FLINGING;
                    case TAP_ON_STACK:
                    case TAP_ON_CHART:
                    case DATA_CHANGED:
                    case SCROLL:
                        return NONE;
                    case ZOOM:
                        return ZOOMING;
                    case LONGTAP_ON_ITEM:
                        return CROSS_HAIR;
                    default:
                        throw new IllegalStateException("Action " + gesture + " cannot be performed in state " + state);
                }
            // A fling can only be ended by STOP_FLING; data changes leave it running.
            case FLINGING:
                switch (gesture) {
                    case DATA_CHANGED:
                        return FLINGING;
                    case STOP_FLING:
                        return NONE;
                    default:
                        throw new IllegalStateException("Action " + gesture + " cannot be performed in state " + state);
                }
            // Repeated ZOOM events stay in ZOOMING until FINGERS_UP returns the chart to NONE.
            case ZOOMING:
                switch (gesture) {
                    case ZOOM:
                    case DATA_CHANGED:
                        return ZOOMING;
                    case FINGERS_UP:
                        return NONE;
                    default:
                        throw new IllegalStateException("Action " + gesture + " cannot be performed in state " + state);
                }
            // Example: LONGTAP_ON_ITEM from NONE gives CROSS_HAIR, then FINGERS_UP gives NONE. A
            // tap while the crosshair is shown throws.
            case CROSS_HAIR:
                switch (gesture) {
                    case DATA_CHANGED:
                        return CROSS_HAIR;
                    case FINGERS_UP:
                        return NONE;
                    default:
                        throw new IllegalStateException("Action " + gesture + " cannot be performed in state " + state);
                }
            default:
                throw new IllegalStateException("Action " + gesture + " cannot be performed in state " + state);
        }
    }
}
