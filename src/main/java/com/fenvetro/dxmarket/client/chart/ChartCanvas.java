/*
 * Abstracts a drawing surface for the chart, with integer pixel primitives for rectangles, rounded
 * rectangles, triangles, quads, paths built with moveTo and lineTo, text drawing and measurement,
 * clipping and size queries.
 */
package com.fenvetro.dxmarket.client.chart;

public interface ChartCanvas {

    boolean isAntialiased();

    void setColor(int color);

    /**
     * Color and dash pattern are set by their own calls rather than passed with each shape.
     */
    void setDashPattern(float[] pattern);

    void fillRect(int x, int y, int width, int height);

    void strokeRect(int x, int y, int width, int height);

    /**
     * The polygon methods take exactly three points, and drawQuad takes four.
     */
    void fillPolygon(int x1, int y1, int x2, int y2, int x3, int y3);

    void clipRect(int x, int y, int width, int height);

    void fillRoundRect(int x, int y, int width, int height, int arcWidth);

    void strokeRoundRect(int x, int y, int width, int height, int arcWidth);

    void drawRectWithStroke(int x, int y, int width, int height, int arcWidth);

    void drawRectWithCorners(int x, int y, int width, int height, int arcWidth, int arcHeight);

    void strokePolygon(int x1, int y1, int x2, int y2, int x3, int y3);

    void drawRect(int x, int y, int width, int height);

    void drawQuad(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4);

    void drawText(int x, int y, String text);

    void moveTo(int x, int y);

    void lineTo(int x, int y);

    int getHeight();

    int getWidth();

    int measureText(String text);

    int indexOfText(String lines);
}
