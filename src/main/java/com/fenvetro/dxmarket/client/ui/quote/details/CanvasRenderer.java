/*
 * Draws chart primitives for the ChartCanvas interface onto an Android Canvas that attach
 * supplies, so attach has to run before any drawing call. Stroke, dash, text and fill paints share
 * one colour set through setColor, while the gradient paint takes its two colours from moveTo and
 * its vertical extent from setGradientHeight. The path and the two rect buffers are reused from
 * call to call, and each drawing method refills them before it uses them. Some interface methods
 * map to other canvas operations than their names suggest, for example lineTo translates the
 * canvas and drawRect draws a single line.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.fenvetro.dxmarket.client.chart.ChartCanvas;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class CanvasRenderer implements ChartCanvas {

    protected android.graphics.Canvas canvas;
    /**
     * Scratch integer rect, filled by measureText with text bounds and by fillRect and strokeRect
     * with the rectangle to draw.
     */
    private Rect textBounds = new Rect();
    /**
     * Scratch float rect for round rects and corner arcs; each arcTo consumes it before the next
     * computeArcRect overwrites it.
     */
    private RectF rectBuffer = new RectF();
    private int width;
    private int height;

    /**
     * Start and end colours of the vertical gradient, set by moveTo; gradientHeight is the
     * gradient's bottom y in pixels.
     */
    private int gradientEnd;
    private int gradientStart;
    private int gradientHeight;
    /**
     * Last colour pushed into the paints; it starts at 0 (fully transparent), and the constructor
     * applies that value.
     */
    private int color;

    private Paint dashPaint;
    private Paint gradientPaint;
    private Paint fillPaint;
    private Paint textPaint;
    /**
     * Shared by drawRoundedPath and drawQuad, which both rewind it before building a new shape.
     */
    private final Path path = new Path();
    private Paint strokePaint = new Paint();

    public CanvasRenderer(float strokeWidth) {
        this(strokeWidth, Typeface.create("sans-serif", Typeface.NORMAL));
    }

    public CanvasRenderer(float strokeWidth, Typeface textFont) {
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(strokeWidth);

        // Dashes of 10 px drawn and 10 px skipped, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // Zero stroke width gives a hairline for any stroked text; the style here is fill.
        textPaint.setStrokeWidth(0);
        textPaint.setTypeface(textFont);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // No shader is set yet; moveTo or selectPaint mode 3 installs one before the paint draws a
        // gradient.
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        gradientPaint.setDither(true);

        // Pushes the field's initial 0 into every colour-sharing paint so they all start in a
        // known state.
        applyColor(color);
    }

    private int startAngle(int degrees, boolean orientation) {
        // Example: a centred arc (true) starts at the given angle, so 270 stays 270, while an
        // inward arc (false) starts 90 degrees earlier, so 270 becomes 180.
        return degrees + (orientation ? 0 : -90);
    }

    // Corner arc bounds: centred on the corner, or extending inwards by the given signs.
    private RectF computeArcRect(int x, int y, int radius, boolean orientation, int xSign, int ySign) {
        // Diameter of the inward arc's box; for x=10, y=10, radius 4 with signs (1,1) the box is
        // 10,10 to 18,18, and when centred it is 6,6 to 14,14.
        int d = radius + radius;
        return orientation
                ? ViewUtils.fillRectF(rectBuffer, x - radius, y - radius, x + radius, y + radius)
                : ViewUtils.fillRectF(rectBuffer, x, y, x + xSign * d, y + ySign * d);
    }

    /**
     * Outlines a rectangle with a 90-degree arc at each corner, visited in the order (x0,y0),
     * (x0,y1), (x1,y1), (x1,y0), then draws it with the given paint. A true flag gives a centred
     * arc swept +90 degrees, and a false flag gives an inward arc swept -90 degrees.
     */
    private void drawRoundedPath(Paint paint, int x0, int y0, int x1, int y1, int radius,
                                 boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        path.rewind();
        path.moveTo(x0 + radius, y0);
        path.arcTo(computeArcRect(x0, y0, radius, topLeft, 1, 1), startAngle(0, topLeft), directedAngle(90, topLeft));
        path.lineTo(x0, y1 - radius);
        path.arcTo(computeArcRect(x0, y1, radius, topRight, 1, -1), startAngle(270, topRight), directedAngle(90, topRight));
        path.lineTo(x1 - radius, y1);
        path.arcTo(computeArcRect(x1, y1, radius, bottomRight, -1, -1), startAngle(180, bottomRight), directedAngle(90, bottomRight));
        path.lineTo(x1, y0 + radius);
        path.arcTo(computeArcRect(x1, y0, radius, bottomLeft, -1, 1), startAngle(90, bottomLeft), directedAngle(90, bottomLeft));
        path.lineTo(x0 + radius, y0);
        canvas.drawPath(path, paint);
    }

    private int directedAngle(int angle, boolean orientation) {
        // Sign of the sweep: positive for a centred arc, negative for an inward one, matching
        // startAngle's shift.
        return orientation ? angle : -angle;
    }

    /**
     * The gradient paint is left out on purpose here, because its colours come from the gradient
     * fields.
     */
    private void applyColor(int color) {
        this.color = color;
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        textPaint.setColor(color);
        dashPaint.setColor(color);
    }

    // Mode 3 fills with a horizontal gradient, mode 2 fills solid, anything else strokes.
    private Paint selectPaint(int mode, int x0, int y0, int x1) {
        switch (mode) {
            case 3:
                // A new horizontal gradient from x0 to x1 along row y0 is built on every call and
                // replaces any vertical shader that moveTo set.
                gradientPaint.setShader(new LinearGradient(x0, y0, x1, y0, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
                return gradientPaint;
            case 2:
                return fillPaint;
        }
        return strokePaint;
    }

    /**
     * No state is cleared; the paints, colours and transform stay as they are.
     */
    public void reset() {
    }

    private void updateGradient() {
        // Vertical gradient from y=0 to gradientHeight; rows beyond either end are clamped to the
        // end colours.
        gradientPaint.setShader(new LinearGradient(0, 0, 0, gradientHeight, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int indexOfText(String str) {
        // Returns the advance width of the string in pixels, truncated to int.
        return (int)textPaint.measureText(str);
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
    }

    @Override
    public void setColor(int color) {
        // Skips the paint updates when the colour is unchanged; setColor(0) before any other
        // colour therefore does nothing.
        if (this.color != color) {
            applyColor(color);
        }
    }

    @Override
    public boolean isAntialiased() {
        return true;
    }

    @Override
    public void moveTo(int x, int y) {
        // Both coordinates are stored as colours (x as the gradient's start colour and y as its
        // end colour), and the shader is rebuilt with the current gradientHeight.
        this.gradientStart = x;
        this.gradientEnd = y;

        updateGradient();
    }

    @Override
    public void drawRect(int x0, int y0, int x1, int y1) {
        // Draws a line from (x0,y0) to (x1,y1) with the stroke paint, not a rectangle.
        canvas.drawLine(x0, y0, x1, y1, strokePaint);
    }

    @Override
    public void drawRectWithStroke(int x0, int y0, int x1, int y1, int radius) {
        canvas.drawRoundRect(ViewUtils.fillRectF(rectBuffer, x0, y0, x1, y1), radius, radius, strokePaint);
    }

    @Override
    public void drawRectWithCorners(int x0, int y0, int x1, int y1, int x2, int y2) {
        // Builds a filled triangle on a fresh Path each call, closed by the line back to (x0,y0).
        Path path = new Path();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x0, y0);
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void drawQuad(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3) {
        path.rewind();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void drawText(int x, int y, String str) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // FontMetrics.top is negative, so subtracting it moves the baseline below y and makes y
        // the top of the text; with top = -20, the baseline lands at y + 20. x is shifted left by
        // the leading.
        canvas.drawText(str, x - fontMetrics.leading, y - fontMetrics.top, textPaint);
    }

    /**
     * Must be called before any draw, since every drawing method writes to this canvas; width and
     * height are only stored for the getters.
     */
    public void attach(android.graphics.Canvas canvas, int width, int height) {
        this.canvas = canvas;
        this.width = width;
        this.height = height;
    }

    /**
     * A replacement dash paint gets the shared colour at the next applyColor call, which setColor
     * makes only when the colour changes.
     */
    protected void setDashPaint(Paint dashPaint) {
        this.dashPaint = dashPaint;
    }

    @Override
    public void setDashPattern(float[] pts) {
        // Draws the array as separate line segments, four floats (x0, y0, x1, y1) per segment,
        // using the stroke paint.
        canvas.drawLines(pts, strokePaint);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int measureText(String text) {
        // Returns the height of the string's tight pixel bounds, not its width; the result is
        // written into the shared textBounds.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    public void setTextSize(float textSize) {
        this.textPaint.setTextSize(textSize);
    }

    /**
     * Stores the height only; it takes effect when moveTo next rebuilds the gradient.
     */
    public void setGradientHeight(int height) {
        this.gradientHeight = height;
    }

    @Override
    public void lineTo(int x0, int y0) {
        // Shifts the canvas origin by (x0, y0); the shift adds to earlier ones and applies to
        // every later draw until the canvas is restored elsewhere.
        this.canvas.translate(x0, y0);
    }

    @Override
    public void fillRect(int x0, int y0, int x1, int y1) {
        canvas.drawRect(ViewUtils.fillRect(textBounds, x0, y0, x1, y1), fillPaint);
    }

    @Override
    public void fillRoundRect(int x0, int y0, int x1, int y1, int radius) {
        canvas.drawRoundRect(ViewUtils.fillRectF(rectBuffer, x0, y0, x1, y1), radius, radius, fillPaint);
    }

    @Override
    public void fillPolygon(int mode, int x0, int y0, int x1, int y1, int radius) {
        drawRoundedPath(selectPaint(mode, x0, y0, x1), x0, y0, x1, y1, radius, true, true, true, true);
    }

    @Override
    public void strokeRect(int x0, int y0, int x1, int y1) {
        // Draws with the gradient paint, whose style is left at the Paint default of fill.
        canvas.drawRect(ViewUtils.fillRect(textBounds, x0, y0, x1, y1), gradientPaint);
    }

    @Override
    public void strokeRoundRect(int x0, int y0, int x1, int y1, int radius) {
        canvas.drawRoundRect(ViewUtils.fillRectF(rectBuffer, x0, y0, x1, y1), radius, radius, gradientPaint);
    }

    @Override
    public void strokePolygon(int mode, int x0, int y0, int x1, int y1, int radius) {
        // Corners (x1,y1) and (x1,y0) get inward arcs swept -90 degrees, while the first two get
        // centred arcs as in fillPolygon.
        drawRoundedPath(selectPaint(mode, x0, y0, x1), x0, y0, x1, y1, radius, true, true, false, false);
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override
    public void clipRect(int x0, int y0, int x1, int y1) {
        // Draws a dashed segment from (x0,y0) to (x1,y1) with the dash paint; the canvas clip is
        // not changed.
        Path path = new Path();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        canvas.drawPath(path, dashPaint);
    }
}
