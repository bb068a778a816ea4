/*
 * Lists the gestures and data events a chart can receive and, through isAllowed, which of them the
 * chart accepts in each ChartState.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart;

public enum ChartGesture {
    SCROLL,
    FLING, STOP_FLING, ZOOM,
    TAP_ON_CHART, TAP_ON_STACK,
    FINGERS_UP,
    LONGTAP_ON_ITEM,
    DATA_CHANGED;

    /**
     * Example: ZOOM passes in NONE or ZOOMING but not in FLINGING. DATA_CHANGED passes in every
     * state. A null gesture fails at the switch with NullPointerException.
     */
    public static boolean isAllowed(ChartGesture gesture, ChartState state) {
        switch (gesture) {
            case FLING:
                return state == ChartState.NONE;
            case STOP_FLING:
                return state == ChartState.FLINGING;
            case ZOOM:
                return state == ChartState.NONE || state == ChartState.ZOOMING;
            case TAP_ON_CHART:
            case LONGTAP_ON_ITEM:
                return state == ChartState.NONE || state == ChartState.CROSS_HAIR;
            case TAP_ON_STACK:
                return state == ChartState.NONE;
            case FINGERS_UP:
                return state == ChartState.ZOOMING || state == ChartState.CROSS_HAIR;
            case DATA_CHANGED:
                return true;
            case SCROLL:
                return state == ChartState.NONE;
            // Reached by no listed constant, since every case above returns.
            default:
                return false;
        }
    }
}
