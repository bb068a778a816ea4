/*
 * Carries label state shared by every drawLabel call. The constructor fixes the canvas, geometry
 * and the pad and gap colors for one layout run, while shape, colors, text and offsets are
 * overwritten before each label. A value that a caller does not set is carried over from the
 * previous label.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.dxmarket.client.chart.ChartCanvas;

class LayoutState {

    private final ChartCanvas canvas;
    private final int start;
    private final int width;
    private final int spacing;
    private final int barWidth;
    private final int pad;
    private final int gap;

    private String label;
    /**
     * Holds the shape code drawLabel switches on: 1, 2 or 3, while -1 and other values draw no
     * box.
     */
    private int top;
    private int bottom;
    /**
     * Holds the second text color, or -1 for a single-color label.
     */
    private int center;
    /**
     * Holds the extra distance the box is moved left of start.
     */
    private int extraLeft;
    /**
     * Holds the vertical centre of the label box.
     */
    private int extraRight;

    LayoutState(ChartCanvas canvas, int start, int width, int spacing, int barWidth, int pad,
                int gap) {
        this.canvas = canvas;
        this.start = start;
        this.width = width;
        this.spacing = spacing;
        this.barWidth = barWidth;
        this.pad = pad;
        this.gap = gap;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int type) {
        this.top = type;
    }

    public void setLabel(String string) {
        label = string;
    }

    public ChartCanvas getCanvas() {
        return canvas;
    }

    public void setBottom(int color) {
        this.bottom = color;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setCenter(int color) {
        this.center = color;
    }

    public int getGap() {
        return gap;
    }

    public void setExtraLeft(int x) {
        extraLeft = x;
    }

    public int getPad() {
        return pad;
    }

    public void setExtraRight(int y) {
        extraRight = y;
    }

    public int getBottom() {
        return bottom;
    }

    public int getCenter() {
        return center;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getStart() {
        return start;
    }

    public int getExtraLeft() {
        return extraLeft;
    }

    public int getExtraRight() {
        return extraRight;
    }
}
