package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartCanvas;

/**
 * Simple functions to use with canvas.
 */
public final class CanvasHelpers {
    /**
     * Get the width of canvas.
     * @param canvas the canvas
     * @return number of points on canvas horizontally
     */
    public static int getCanvasWidth(final ChartCanvas canvas) {
        // This is the plain canvas width, with no scale applied.
        return canvas.getWidth();
    }

    /**
     * Draw a rounded marker centered at (x,y)
     * with half-size s.
     */
    public static void drawSquareMarker(final ChartCanvas canvas,
                                        final int x,
                                        final int y,
                                        final int s) {
        int leftx = x - s;
        int lefty = y - s;
        int rightx = x + s;
        int righty = y + s;
        // Passes the corners x±s and y±s, with s also used as the corner argument. For example, x
        // 10, y 20 and s 3 give the corners (7,17) and (13,23).
        canvas.fillRoundRect(leftx,
                             lefty,
                             rightx,
                             righty,
                             s);
    }

    /**
     * Draw the text in center of canvas.
     */
    public static void drawCenteredText(final ChartCanvas canvas,
                                        final String msg) {
        // indexOfText is taken as the text width and measureText as its height. For example, width
        // 200 and a text width of 40 give x 80.
        int x = (canvas.getWidth() - canvas.indexOfText(msg)) / 2;
        int y = (canvas.getHeight() - canvas.measureText(msg)) / 2;
        canvas.drawText(x, y, msg);
    }
}
