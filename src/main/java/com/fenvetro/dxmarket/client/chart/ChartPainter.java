/*
 * Paints a price chart onto a ChartCanvas: close-based series bodies, volume columns, indicator
 * shapes, price-axis ticks, a wrapped legend, a crosshair with tooltip, and price callouts. Every
 * horizontal position comes from computeBarLayout, which splits a bar slot of width w into a
 * padding and a half width, so the centre of bar i is w * i + halfWidth + padding. The public
 * series painters each pass a fixed style code to drawSeriesBody, which walks the visible index
 * range and draws from each previous point to the current one. drawCrosshair snaps the cursor,
 * draws its lines and time tag, then calls drawTooltip. drawTooltip fills cachedLabelWidth on its
 * first call and reuses it afterwards.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.mobtr.collections.ObjectArrayList;

/**
 * Static drawing helpers over ChartCanvas. Rectangle calls take two corner points, not a width and
 * height, so equal coordinates draw a line. The only shared state is cachedLabelWidth.
 */
public class ChartPainter
{

    /**
     * -1 means "not measured yet". drawTooltip sets it to the widest indicator label plus one
     * getVisibleCount padding and only measures while it is still -1. Nothing in this class resets
     * it, so a later change of indicator labels keeps the first width.
     */
    private static int cachedLabelWidth = -1;

    /**
     * Turns a panel x into a bar index. It adds the marker index, removes the padding and half
     * width, divides by the bar width and clamps the result to [0, last - 1]. Example with bar
     * width 6: computeBarLayout gives padding 3 and half width 1, so with marker 0 and x 20 the
     * index is (20 - 3 - 1) / 6 = 2.
     */
    private static int clampIndex(final PriceBounds range, final ChartSettings settings, final int x)
    {
        // The price formatter's precision value serves as the bar width here, as it does in
        // drawCrosshair.
        int[] spacing = computeBarLayout(settings.getPriceFormatter().getPrecisionValue());
        int x0 = spacing[0];
        int xq = spacing[1];
        // The division is between ints, so the fraction is dropped, truncating toward zero, before
        // the value is widened to double. A negative quotient is then lifted to 0 by the clamp.
        // When last is 0 the clamp also yields 0.
        double rawIdx = (double) ((settings.getMarkerIndexValue() + x - x0 - xq) / settings.getPriceFormatter().getPrecisionValue());
        rawIdx = Math.max(0, Math.min(rawIdx, range.getLast() - 1));
        return (int) rawIdx;
    }

    /**
     * Builds one legend entry per point of the series, using the level's text and the palette
     * colour for its start code. It ends with ChartText.EMPTY, which drawWrappedLabels turns into
     * a separator gap. It returns null for a series without points. drawChart only calls it for
     * series with more than one point.
     */
    public static ObjectArrayList buildLabels(final ChartSeries group,
                                              final ChartStyle scale)
    {
        final ObjectArrayList labels = new ObjectArrayList(4);
        if (group.getPointCount() == 0) {
            return null;
        }
        for (int i = 0; i < group.getPointCount(); i++) {
            final ChartLevel level = group.getStyle(i);
            labels.append(new ChartText(level.getText(), scale.getPalette().colorForCode(level.getStart())));
        }
        labels.append(ChartText.EMPTY);
        return labels;
    }

    /**
     * Maps an indicator's index to a field of bar idx: 0 open, 1 high, 2 low, 3 close, 4 volume.
     * Volume uses the volume formatter and the rest use the price formatter. Any other index gives
     * an empty string. drawTooltip relies on index 3 being the close when it picks the callout
     * text.
     */
    private static String formatValue(final IndexedLabel extra,
                                      final int idx,
                                      final SeriesData data,
                                      final ChartSettings cs)
    {
        switch (extra.getIndex()) {
            case 0:
                return cs.getPriceFormatter()
                        .formatPrice(data.openAt(idx));
            case 1:
                return cs.getPriceFormatter()
                        .formatPrice(data.highAt(idx));
            case 2:
                return cs.getPriceFormatter()
                        .formatPrice(data.lowAt(idx));
            case 3:
                return cs.getPriceFormatter()
                        .formatPrice(data.closeAt(idx));
            case 4:
                return cs.getVolumeFormatter()
                        .formatPrice(data.volumeAt(idx));
            default:
                return "";
        }
    }

    /**
     * Lays labels out left to right starting at (x, y0). The width of each text comes from
     * canvas.indexOfText. A label moves to a new line when its right end would pass rightLimit,
     * measured from x rather than from 0.
     */
    private static void drawWrappedLabels(final int x,
                                          final int y0,
                                          final int rightLimit,
                                          final ChartCanvas canvas,
                                          final ObjectArrayList labels)
    {
        // wSep is the gap an EMPTY entry adds between groups. gap is added after every drawn
        // label.
        final int wSep = canvas.indexOfText("_");
        final int gap = canvas.indexOfText(".");
        final double fontHeight = canvas.measureText("0");
        // Lines are 1.5 times the height of "0" apart, so a height of 10 gives 15 pixels.
        final int lineSpacing = (int) (fontHeight * 1.5);
        int y = y0;
        int cursorX = x;
        for (int i = 0; i < labels.size(); i++) {
            final ChartText extra = (ChartText) labels.get(i);
            // Empty entries only advance the cursor. They never wrap the line and are never drawn.
            if (extra.isEmpty()) {
                cursorX += wSep;
                continue;
            }
            // The cursorX != x test keeps a label that is wider than rightLimit from wrapping
            // forever. It is drawn alone at the start of a line instead.
            if ((cursorX != x) && ((cursorX - x) + canvas.indexOfText(extra.text) > rightLimit)) {
                cursorX = x;
                y += lineSpacing;
            }
            drawLabel(cursorX, y, canvas, extra);
            cursorX += canvas.indexOfText(extra.text) + gap;
        }
    }

    /**
     * Leaves the label's colour set on the canvas. Any caller drawing afterwards must set its own
     * colour.
     */
    private static void drawLabel(final int x,
                                  final int y,
                                  final ChartCanvas canvas,
                                  final ChartText extra)
    {
        canvas.setColor(extra.value);
        canvas.drawText(x, y, extra.text);
    }

    /**
     * Draws the close prices of {@code bounds} in one of four styles: 0 = OHLC bars, 1 = candles,
     * 2 = line, 3 = area filled down to {@code top + height + bottomOffset}.
     */
    private static void drawSeriesBody(final int type,
                                       final PriceBounds bounds,
                                       final AxisRange range,
                                       final ChartCanvas canvas,
                                       final int upColor,
                                       final int downColor,
                                       final int unused,
                                       final int barWidth,
                                       final int top,
                                       final int height,
                                       final int bottomOffset,
                                       final int step)
    {
        // The loop covers [first, last). An empty range draws nothing.
        final int first = bounds.getFirst();
        final int last = bounds.getLast();
        if (first == last) {
            return;
        }
        // Rounds the start down to a multiple of step, so the sampled indices are the same
        // multiples whatever first is. For example, first 7 with step 3 starts at 6.
        int idx = first / step * step;
        final SeriesData data = bounds.getSeriesData();
        int[] spacing = computeBarLayout(barWidth);
        int x0 = spacing[0];
        int xq = spacing[1];

        double prevVal;
        int prevX;
        // At index 0 there is no earlier bar. Style 0 uses an infinite previous close so the first
        // bar is coloured by the direction toward bar 1: +infinity gives downColor, and -infinity
        // gives upColor when close[0] <= close[1]. The other styles reuse close[0], so the first
        // bar compares equal (upColor) and the first segment has zero length.
        if (idx == 0) {
            if (type == 0) {
                prevVal = Double.POSITIVE_INFINITY;
                if (data.getCount() > 1 && !(data.closeAt(0) > data.closeAt(1))) {
                    prevVal = Double.NEGATIVE_INFINITY;
                }
            }
            else {
                prevVal = data.closeAt(idx);
            }
            prevX = barWidth * idx + xq + x0;
        }
        else {
            prevVal = data.closeAt(idx - 1);
            prevX = (idx - 1) * barWidth + xq + x0;
        }
        // A NaN previous close puts prevY at top. prevY is only used by styles 2 and 3.
        int prevY = top + (!Double.isNaN(prevVal) ? range.yFor(prevVal, height) : 0);
        // x is the centre of bar idx and stays in step with idx through the loop's update clause.
        int x = barWidth * idx + xq + x0;
        for (; idx < last; idx += step, x += barWidth * step) {
            final double curVal = data.closeAt(idx);
            // A NaN close skips drawing but leaves prev unchanged, so the next valid point
            // connects back across the gap to the last valid one. The for update still advances
            // idx and x.
            if (Double.isNaN(curVal)) {
                continue;
            }
            final int curY = top + range.yFor(curVal, height);
            // The default colour compares this close with the previous close. Candles replace it
            // with an open-versus-close colour.
            canvas.setColor(prevVal <= curVal ? upColor : downColor);
            switch (type) {
                case 0:
                case 1: {
                    final double openVal = data.openAt(idx);
                    final double highVal = data.highAt(idx);
                    final double lowVal = data.lowAt(idx);
                    if (Double.isNaN(openVal) ||
                            Double.isNaN(highVal) ||
                            Double.isNaN(lowVal)) {
                        // A NaN open, high or low only leaves the switch. The prev values below
                        // are still updated from this bar's close.
                        break;
                    }
                    final int openY = top + range.yFor(openVal, height);
                    final int highY = top + range.yFor(highVal, height);
                    final int lowY = top + range.yFor(lowVal, height);
                    if (type == 0) {
                        // OHLC bar: a vertical high-low stroke, an open tick of length xq to the
                        // left and a close tick to the right.
                        canvas.drawRect(x, highY, x, lowY);
                        canvas.drawRect(x - xq, openY, x, openY);
                        canvas.drawRect(x, curY, x + xq, curY);
                    }
                    else {
                        canvas.setColor(openVal <= curVal ? upColor : downColor);
                        // Narrow slots have half width 0 and get only the wick. For example, bar
                        // width 2 gives padding 1 and xq (2 - 1 - 1) / 2 = 0.
                        if (xq > 0) {
                            canvas.fillRect(x - xq, curY, x + xq, openY);
                        }
                        canvas.drawRect(x, highY, x, lowY);
                    }
                    break;
                }
                case 2:
                    // Connects the previous point to the current one.
                    canvas.drawRect(x, curY, prevX, prevY);
                    break;
                case 3: {
                    if (prevY != Integer.MAX_VALUE) {
                        final int bottomY = top + height + bottomOffset;
                        // Fills the quadrilateral under the segment, from the previous point and
                        // the current point down to bottomY.
                        canvas.drawQuad(x, curY, prevX, prevY, prevX, bottomY, x, bottomY);
                    }
                    break;
                }
                default:
                    break;
            }
            // The prev values are only updated for non-NaN closes, which lets the next segment
            // bridge NaN bars.
            prevX = x;
            prevY = curY;
            prevVal = curVal;
        }
    }

    /**
     * Draws {@code text} in a filled box beside the point ({@code x}, {@code y}) with a triangular pointer to
     * it. The box moves to the left of the point when it would pass {@code limX} and is not drawn when it
     * still does not fit.
     */
    private static void drawCallout(final ChartCanvas cs,
                                    final int x,
                                    final int y,
                                    final int size,
                                    final int limX,
                                    final int padding,
                                    final int tail,
                                    final String text,
                                    final int bgColor,
                                    final int textColor)
    {
        // The box is size pixels tall and centred vertically on y. By default it starts half a
        // size to the right of the point, and tailX sits at its left edge.
        final int half = size / 2;
        int rectLeft = x + half;
        final int rectTop = y - half;
        final int rectWidth = cs.indexOfText(text) + padding;
        final int rectBottom = rectTop + size;
        final int tailY = rectBottom + tail;
        int tailX;
        // Flips the box to the left when its right end would pass limX; it then ends half a size
        // left of x. Example: x 100, size 10, text width 40 and padding 6 give a width of 46. With
        // limX 140 the right end 151 is too far, so the box moves to 49. The callers that pass
        // Integer.MAX_VALUE never flip.
        if (x + rectWidth + half > limX) {
            tailX = (x - half) + tail;
            rectLeft = x - rectWidth - half;
        }
        else {
            tailX = rectLeft;
        }
        final int minX = Math.min(rectLeft, Math.min(x, tailX));
        // Visibility is judged from the leftmost of box, point and tail. A box that still passes
        // limX, or starts left of 0, is skipped entirely.
        boolean visible = (minX + rectWidth + half) <= limX && minX >= 0;
        if (visible) {
            cs.setColor(bgColor);
            cs.fillRect(rectLeft, rectTop, rectWidth + rectLeft, rectBottom);
            // The pointer is drawn through the marked point and two points on column tailX, from
            // the box top to tail pixels below the box bottom.
            cs.drawRectWithCorners(x, y, tailX, rectTop, tailX, tailY);
            cs.setColor(textColor);
            // The text is inset by half the padding on the left, so the padding is split evenly on
            // both sides of the text.
            cs.drawText(rectLeft + padding / 2, rectTop, text);
        }
    }

    /**
     * Draws a time label box centred horizontally on x, running from y down by height. The box is
     * as wide as the formatted timestamp plus one getVisibleCount padding, and the text is inset
     * by half of that padding.
     */
    private static void drawTag(final ChartCanvas cs,
                                final ChartStyle style,
                                final ChartSettings settings,
                                final int x,
                                final int y,
                                final int height,
                                final TimeScale formatter,
                                final int index)
    {
        String text = formatter.formatTimestamp(index);
        int rectW = cs.indexOfText(text) + settings.getVisibleCount();
        int rectX = x - rectW / 2;
        cs.setColor(style.getLabelBackgroundColor());
        cs.fillRect(
                rectX,
                y,
                rectW + rectX,
                height + y
        );
        cs.setColor(style.getLabelTextColor());
        cs.drawText(rectX + settings.getVisibleCount() / 2, y, text);
    }

    /**
     * Shifts the marker point left by layout.getTop() and labels it "text: price". The callout may
     * not pass getMinDigitsValue, the same right edge the crosshair's horizontal line runs to.
     */
    private static void drawValueMarker(final ChartCanvas cs,
                                        final ChartStyle style,
                                        final PanelLayout layout,
                                        final double price,
                                        final int x,
                                        final int y,
                                        final int textColor,
                                        final IndexedText extra)
    {
        final int rx = x - layout.getTop();
        final String label = extra.getText() + ": " + layout.getFormatter().formatPrice(price);
        drawCallout(cs, rx, y, layout.getSpacing(), layout.getFormatter().getMinDigitsValue(), layout.getBottom(),
                layout.getRight(), label, style.getLabelBackgroundColor(), textColor);
    }

    /**
     * Paints with style 1, which drawSeriesBody draws as filled candle bodies with wicks, one bar
     * per index.
     */
    public static void drawLineSeries(final PriceBounds gr,
                                      final ChartCanvas cs,
                                      final int upColor,
                                      final int downColor,
                                      final int barWidth,
                                      final int top,
                                      final int height)
    {
        drawSeriesBody(
                1,
                gr,
                gr.getPriceRangeValue(),
                cs,
                upColor,
                downColor,
                0,
                barWidth,
                top,
                height,
                0,
                1);
    }


    /**
     * Paints with style 2, which drawSeriesBody draws as connected close-to-close segments,
     * sampling every step-th bar.
     */
    public static void drawAreaSeries(final PriceBounds gr,
                                      final ChartCanvas cs,
                                      final int upColor,
                                      final int downColor,
                                      final int barWidth,
                                      final int top,
                                      final int height,
                                      final int step)
    {
        drawSeriesBody(
                2,
                gr,
                gr.getPriceRangeValue(),
                cs,
                upColor,
                downColor,
                0,
                barWidth,
                top,
                height,
                0,
                step);
    }


    /**
     * Draws the close line split by a baseline price. Each piece is coloured by whether it lies
     * above or below the baseline's pixel row, and a segment that crosses the row is cut at the
     * crossing point.
     */
    public static void drawCrossingSeries(final PriceBounds data,
                                          final ChartCanvas cs,
                                          final int upColor,
                                          final int downColor,
                                          final int barWidth,
                                          final int top,
                                          final int height,
                                          final int step,
                                          final double baseline)
    {
        if (baseline == Double.NaN) {
            return;
        }
        final int first = data.getFirst();
        final int last = data.getLast();
        final AxisRange gr = data.getPriceRangeValue();
        if (first == last) {
            return;
        }
        int idx = first / step * step;
        final SeriesData g = data.getSeriesData();
        int[] layout = computeBarLayout(barWidth);
        int x0 = layout[0];
        int xq = layout[1];
        double prevVal;
        int lastX;
        // At index 0 the previous x is 0 rather than a bar centre. The first segment therefore
        // runs from the left edge to bar 0's centre at close[0]'s height.
        if (idx == 0) {
            prevVal = g.closeAt(idx);
            lastX = barWidth * idx;
        }
        else {
            prevVal = g.closeAt(idx - 1);
            lastX = (idx - 1) * barWidth + xq + x0;
        }
        int traceY = top + (Double.isNaN(prevVal) ? 0 : gr.yFor(prevVal, height));
        // baseY is the baseline's pixel row. The colour choices below give upColor to points whose
        // y is smaller than baseY.
        final int baseY = top + (Double.isNaN(baseline) ? 0 : gr.yFor(baseline, height));
        int prevX = barWidth * idx + xq + x0;
        for (; idx < last; idx += step, prevX += barWidth * step) {
            final double curVal = g.closeAt(idx);
            if (Double.isNaN(curVal)) {
                continue;
            }
            final int curY = top + gr.yFor(curVal, height);
            final double base = baseY;
            cs.setColor(prevVal > base ? upColor : downColor);
            final double startX = lastX;
            final double startY = traceY;
            final double endX = prevX;
            final double endY = curY;
            // The segment is written as the line dy * X + dx * Y + delta = 0 through (startX,
            // startY) and (endX, endY).
            final double splitDy = startY - endY;
            final double splitDx = endX - startX;
            final double delta = startX * endY - endX * startY;
            // The inclusive test counts an endpoint lying on the baseline as a crossing. splitDy
            // != 0 keeps a horizontal segment out of the division, and such a segment falls to the
            // single-colour branch.
            final boolean split = (endY <= base && startY >= base) || (startY <= base && endY >= base);
            if (split && splitDy != 0.0) {
                // x where the segment meets the baseline
                final double splitX = -(splitDx * base / splitDy + delta / splitDy);
                // Each half is coloured by the side of its own outer endpoint.
                cs.setColor(startY < base ? upColor : downColor);
                final int splitRawX = (int) splitX;
                cs.drawRect((int) startX, (int) startY, splitRawX, baseY);
                cs.setColor(endY < base ? upColor : downColor);
                cs.drawRect(splitRawX, baseY, (int) endX, (int) endY);
            }
            else {
                // A segment that does not cross takes the colour of its current end.
                cs.setColor(curY < baseY ? upColor : downColor);
                cs.drawRect(prevX, curY, lastX, traceY);
            }
            // As in drawSeriesBody, NaN closes do not update these values, so the line bridges
            // gaps.
            traceY = curY;
            lastX = prevX;
            prevVal = curVal;
        }
    }

    /**
     * Runs drawSeriesShapes between two canvas.lineTo calls that take opposite offsets, (dx, dy)
     * before and (-dx, -dy) after.
     */
    public static void drawTranslatedSeries(final PriceBounds bounds,
                                            final ChartCanvas canvas,
                                            final int dx,
                                            final int dy,
                                            final ChartSeries series,
                                            final AxisRange range,
                                            final int height,
                                            final int count,
                                            final ChartStyle style,
                                            final int barWidth)
    {
        canvas.lineTo(dx, dy);
        drawSeriesShapes(bounds, series, range, height, canvas, count, style, barWidth);
        canvas.lineTo(-dx, -dy);
    }

    /**
     * Draws volume columns for [first, last) against the volume range. Unlike drawSeriesBody there
     * is no step rounding, and columns run from each volume's y down to bottom. Nothing is drawn
     * when the range is invalid.
     */
    public static void drawMarkers(final PriceBounds setting,
                                   final ChartCanvas g,
                                   final ChartStyle o,
                                   final int barWidth,
                                   final int bottom)
    {

        int idx = setting.getFirst();
        final int last = setting.getLast();
        if (idx == last) {
            return;
        }
        final FixedAxisRange q = setting.getVolumeRange();
        if (!q.isValid()) {
            return;
        }
        final SeriesData w = setting.getSeriesData();
        int[] layout = computeBarLayout(barWidth);
        int e = layout[0];
        int h = layout[1];
        final int color = o.getVolumeColor();
        final int gradientColor = o.getVolumeGradientColor();
        // Two different colours select the moveTo/strokeRect path; equal colours use a plain fill.
        final boolean gradient = color != gradientColor;
        final boolean t = o.isVolumeOutlineVisible();
        final int a = o.getVolumeOutlineColor();
        // vX is the centre of bar idx. Columns span 2 * h pixels around it, and vX advances by one
        // bar width with each index.
        int vX = (barWidth * idx) + h + e;
        while (idx < last) {
            final double volume = w.volumeAt(idx);
            if (!Double.isNaN(volume)) {
                final int y = q.yFor(volume, bottom);
                if (gradient) {
                    g.moveTo(color, gradientColor);
                    g.strokeRect(vX - h, y, vX + h, bottom);
                }
                else {
                    g.setColor(color);
                    g.fillRect(vX - h, y, vX + h, bottom);
                }
                // The outline is a one-pixel strip across the top of the column, since fillRect
                // receives the same y twice.
                if (t) {
                    g.setColor(a);
                    g.fillRect(vX - h, y, vX + h, y);
                }
            }
            idx++;
            vX += barWidth;
        }
    }



    /**
     * Snaps the crosshair to the chart and draws its vertical and horizontal lines, the time tag
     * under the panels and the tooltip. It returns before drawing anything when no close value is
     * found for the line's height.
     */
    public static void drawCrosshair(final PriceBounds setting,
                                     final ChartCanvas g,
                                     final ChartStyle s,
                                     final ChartSettings settings)
    {
        final int last = setting.getLast();
        int[] layout = computeBarLayout(settings.getPriceFormatter().getPrecisionValue());
        final int e = layout[0];
        final int h = layout[1];
        final int halfCursor = s.getCursorSize() / 2;
        // The cursor x is clamped to [0, panel right edge - half the cursor size]. When that upper
        // bound is negative, the later lower clamp wins and x becomes 0.
        int cursorX = (int) settings.getMinValue();
        final int maxX = settings.getPriceFormatter().getMinDigitsValue() - halfCursor;
        if (cursorX > maxX) {
            cursorX = maxX;
        }
        if (cursorX < 0) {
            cursorX = 0;
        }
        // x becomes the smaller of the cursor and the centre of the bar under it, so a cursor
        // right of a bar's centre snaps back to that centre.
        final int i = clampIndex(setting, settings, cursorX);
        int x = settings.getPriceFormatter().getPrecisionValue() * i + h + e - settings.getMarkerIndexValue();
        if (cursorX <= x) {
            x = cursorX;
        }
        // The cursor y is shifted up by getBarCount and clamped to [0, panel height +
        // getBarCount]. The tooltip uses this value, while lineY sets the horizontal line.
        int y = (int) settings.getMaxValue() - settings.getBarCount();
        if (y < 0) {
            y = 0;
        }
        if (y > settings.getPriceFormatter().getPrecision() + settings.getBarCount()) {
            y = settings.getPriceFormatter().getPrecision() + settings.getBarCount();
        }
        int volHeight;
        // volHeight adds the volume panel's height and margins only when a volume range exists.
        // The vertical line and the tag are pushed below it.
        if (setting.getVolumeRange().isValid()) {
            volHeight = settings.getVolumeFormatter().getHeightValue()
                    + settings.getVolumeFormatter().getPrecision() + settings.getVolumeFormatter().getDigits();
        }
        else {
            volHeight = 0;
        }
        final double markerX = settings.getMarkerIndexValue() + x;
        final double barWidth = settings.getPriceFormatter().getPrecisionValue();
        // Bar under the snapped x, found with floor division and clamped to [0, last - 1].
        int index = (int) Math.max(0.0, Math.min(Math.floor(markerX / barWidth), last - 1));
        final AxisRange gr = setting.getPriceRangeValue();
        double lineY;
        // On bar 0 there is no left neighbour, so the line sits exactly at close[0].
        if (index < 1) {
            final double value = setting.getSeriesData().closeAt(index);
            if (!Double.isNaN(value)) {
                lineY = gr.yFor(value, settings.getPriceFormatter().getPrecision()) + settings.getPriceFormatter().getHeightValue();
            }
            else {
                lineY = Double.NaN;
            }
        }
        else {
            index--;
            final int x1 = settings.getPriceFormatter().getPrecisionValue() * index + h + e - settings.getMarkerIndexValue();
            final double value1 = setting.getSeriesData().closeAt(index);
            if (!Double.isNaN(value1)) {
                final int y1 = gr.yFor(value1, settings.getPriceFormatter().getPrecision()) + settings.getPriceFormatter().getHeightValue();
                // Picks the second neighbour for interpolation. If bar index lies right of x, the
                // one before it is used; otherwise the one after. With index reduced by one first,
                // the result stays at most last - 1.
                if (x1 > x && index > 0) {
                    index--;
                }
                else {
                    index++;
                }
                final int x2 = settings.getPriceFormatter().getPrecisionValue() * index + h + e - settings.getMarkerIndexValue();
                final double value2 = setting.getSeriesData().closeAt(index);
                if (!Double.isNaN(value2)) {
                    final int y2 = gr.yFor(value2, settings.getPriceFormatter().getPrecision()) + settings.getPriceFormatter().getHeightValue();
                    // y of the segment between the two neighbouring closes at the crosshair's x
                    final double dt = x1 * y2 - x2 * y1 + y1 * x - y2 * x;
                    final double div = x1 - x2;
                    lineY = dt / div;
                }
                else {
                    lineY = Double.NaN;
                }
            }
            else {
                lineY = Double.NaN;
            }
        }
        if (Double.isNaN(lineY)) {
            return;
        }
        g.setColor(s.getLineColor());
        g.drawRect(
                x,
                settings.getPriceFormatter().getHeightValue(),
                x,
                settings.getPriceFormatter().getPrecision() + settings.getPriceFormatter().getHeightValue() + volHeight
                        + settings.getWidthValue());
        final int lineYInt = (int) lineY;
        g.drawRect(
                0,
                lineYInt,
                settings.getPriceFormatter().getMinDigitsValue(),
                lineYInt
        );
        // The group size is read for the neighbour index left by the interpolation step, not for
        // the bar under the cursor.
        final int groupSize = setting.getSeriesData().getGroupSize(index);
        drawTag(
                g,
                s,
                settings,
                x,
                settings.getPriceFormatter().getPrecision() + settings.getPriceFormatter().getHeightValue()
                        + settings.getWidthValue() + volHeight,
                settings.getVisibleCountValue(),
                settings.getSource(),
                groupSize);
        drawTooltip(
                setting,
                g,
                s,
                settings,
                x,
                y,
                lineYInt
        );
    }

    /**
     * Shows a box with one label/value row per indicator for the bar at x. It opens right of the
     * cursor in the left half of the panel and left of it otherwise, and below the cursor when y
     * is within the box height and above it otherwise. The close row's text is also drawn as a
     * callout at the panel's right edge on row lineY.
     */
    private static void drawTooltip(final PriceBounds setting,
                                    final ChartCanvas g,
                                    final ChartStyle s,
                                    final ChartSettings v,
                                    final int x,
                                    final int y,
                                    final int lineY)
    {
        final String[] values = new String[v.getIndicators().length];
        // Measured only while the cache is unset. With no indicators the field stays -1 and is
        // measured again on every call.
        if (cachedLabelWidth == -1) {
            for (int i = 0; i < v.getIndicators().length; i++) {
                int labelW = g.indexOfText(v.getIndicators()[i].getLabel()) + v.getVisibleCount();
                if (labelW > cachedLabelWidth) {
                    cachedLabelWidth = labelW;
                }
            }
        }
        final int idx = clampIndex(setting, v, x);
        int maxTextW = 0;
        for (int i = 0; i < v.getIndicators().length; i++) {
            values[i] = formatValue(
                    v.getIndicators()[i],
                    idx,
                    setting.getSeriesData(),
                    v);
            final int textW = g.indexOfText(values[i]) + v.getVisibleCount();
            if (textW > maxTextW) {
                maxTextW = textW;
            }
        }
        // Three paddings, the label column and the widest value, rounded down to a multiple of 4.
        // For example, padding 4, label 40 and value 50 give 102, which becomes 100.
        final double rawWidth = v.getVisibleCount() * 3 + cachedLabelWidth + maxTextW;
        final int tooltipW = (int) (rawWidth / 4.0D) * 4;
        final int tooltipH = v.getVisibleCountValue() * v.getIndicators().length + v.getVisibleCount() * 2;
        // dirX and dirY are +1 or -1. They decide both which side of the cursor the offset goes
        // and which way the box extends from it.
        int dirX = x < v.getPriceFormatter().getMinDigitsValue() / 2 ? 1 : -1;
        int dirY = y <= tooltipH ? 1 : -1;
        int exOffX = x + v.getOffsetValue() * dirX;
        int exOffY = y + v.getOffsetValue() * dirY;
        int anchorX = tooltipW * dirX + exOffX;
        int anchorY = tooltipH * dirY + exOffY;
        g.setColor(s.getLabelBackgroundColor());
        g.fillRect(
                exOffX,
                exOffY,
                anchorX,
                anchorY
        );
        // Text starts at the box's top-left corner, found with min over both corners, whatever the
        // direction was.
        int textX = Math.min(exOffX, anchorX) + v.getVisibleCount();
        int textY = Math.min(exOffY, anchorY) + v.getVisibleCount();
        g.setColor(s.getLabelTextColor());
        String closeText = null;

        for (int j = 0; j < v.getIndicators().length; ++j) {
            if (v.getIndicators()[j].getIndex() == 3) {
                closeText = values[j];
            }
            g.drawText(
                    textX,
                    v.getVisibleCountValue() * j + textY,
                    v.getIndicators()[j].getLabel());
            // Values form a second column that starts at the cached label width, so all values
            // share one left edge.
            g.drawText(
                    cachedLabelWidth + textX + v.getVisibleCount(),
                    v.getVisibleCountValue() * j + textY,
                    values[j]);
        }

        if (closeText != null) {
            // limX is Integer.MAX_VALUE, so this callout always stays to the right of the panel
            // edge.
            drawCallout(
                    g,
                    v.getPriceFormatter().getMinDigitsValue(),
                    lineY,
                    v.getVisibleCountValue(),
                    Integer.MAX_VALUE,
                    v.getVisibleCount(),
                    v.getVisibleEnd(),
                    closeText,
                    s.getLabelBackgroundColor(),
                    s.getLabelTextColor());
        }
    }

    /**
     * Marks the highest and lowest price of the visible range (or the highest and lowest close when the layout
     * asks for it) with a callout for each label of the layout.
     */
    public static void drawValueLabels(final PriceBounds gr,
                                       final ChartCanvas canvas,
                                       final ChartStyle cs,
                                       final PanelLayout layout)
    {
        // Bar centres come from computeBarLayout, and negative x is clamped to 0. Rows are offset
        // by the formatter's height value, the top of the price panel.
        int[] spacing = computeBarLayout(layout.getFormatter().getPrecisionValue());
        int x0 = spacing[0];
        int xq = spacing[1];
        // Layout code 2 switches from the high/low extremes to the closing extremes.
        final boolean byClose = layout.getLeft() == 2;
        final int lowIndex;
        if (byClose) {
            lowIndex = gr.getMinCloseIndex();
        }
        else {
            lowIndex = gr.getLowIndex();
        }
        final int highIndex;
        if (byClose) {
            highIndex = gr.getMaxCloseIndex();
        }
        else {
            highIndex = gr.getHighIndex();
        }
        final SeriesData data = gr.getSeriesData();
        final double lowVal;
        if (byClose) {
            lowVal = data.closeAt(lowIndex);
        }
        else {
            lowVal = data.lowAt(lowIndex);
        }

        final double highVal = byClose ? gr.getSeriesData().closeAt(highIndex) : gr.getSeriesData().highAt(highIndex);

        // Nothing is drawn when either extreme is NaN.
        if (!Double.isNaN(highVal) && !Double.isNaN(lowVal)) {
            final double lowX = Math.max(0, layout.getFormatter().getPrecisionValue() * lowIndex + xq + x0);
            final double highX = Math.max(0, layout.getFormatter().getPrecisionValue() * highIndex + xq + x0);
            final AxisRange range = gr.getPriceRangeValue();
            final double highY = range.yFor(highVal, layout.getFormatter().getPrecision());
            final double lowY = range.yFor(lowVal, layout.getFormatter().getPrecision());
            final int textColor = cs.getLabelTextColor();

            for (int i = 0; i < layout.getLabels().length; ++i) {
                IndexedText indexedText = layout.getLabels()[i];
                // Label index 1 marks the high and index 2 the low. Labels with any other index
                // are ignored.
                switch (indexedText.getIndex()) {
                    case 1:
                        drawValueMarker(
                                canvas, cs, layout, highVal, (int) highX,
                                (int) highY + layout.getFormatter().getHeightValue(),
                                textColor, indexedText);
                        break;
                    case 2:
                        drawValueMarker(
                                canvas, cs, layout, lowVal, (int) lowX,
                                (int) lowY + layout.getFormatter().getHeightValue(),
                                textColor, indexedText);
                        break;
                }
            }
        }
    }

    /**
     * Draws a horizontal line at the series' reference value plus a small price flag, but only when the
     * line falls inside the price panel.
     */
    public static void drawReferenceLine(final PriceBounds setting,
                                         final ChartCanvas canvas,
                                         final ChartStyle s,
                                         final AxisSettings axis)
    {
        // The reference price is read from getFirstIndex. A NaN value means there is no line.
        final double baseline = setting.getSeriesData().getFirstIndex();
        if (Double.isNaN(baseline)) {
            return;
        }
        final double y = setting.getPriceRangeValue().yFor(baseline, axis.getFormatter().getPrecision()) + axis.getFormatter().getHeightValue();
        final double x1 = axis.getFormatter().getMinDigitsValue();
        final int botY = axis.getFormatter().getHeightValue() + axis.getFormatter().getPrecision();
        // The line is shown only between half of axis.getTop() and the bottom of the price panel.
        final boolean visible = y >= axis.getTop() / 2 && y <= botY;
        if (visible) {
            canvas.setColor(s.getLineColor());
            final int ly = (int) y;
            canvas.drawRect(0, ly, (int) x1, ly);
            final int flagText = s.getFlagTextColor();
            final int n = setting.getSeriesData().getLength();
            int flagBg;
            // The flag colour follows getLength: 1 selects the up colour, 2 the down colour, and
            // anything else the neutral flag colour.
            if (n == 1) {
                flagBg = s.getUpFlagColor();
            }
            else if (n == 2) {
                flagBg = s.getDownFlagColor();
            }
            else {
                flagBg = s.getFlagColor();
            }

            final String flagStr = axis.getFormatter().formatPrice(baseline);
            // The flag starts at the panel's right edge. Integer.MAX_VALUE as the limit keeps it
            // on the right side.
            drawCallout(
                    canvas,
                    axis.getFormatter().getMinDigitsValue(),
                    ly,
                    axis.getTop(),
                    Integer.MAX_VALUE,
                    axis.getBottom(),
                    axis.getLeft(),
                    flagStr,
                    flagBg,
                    flagText);
        }
    }

    /**
     * Draws every style entry of the series. Each entry's getEnd value shifts the drawn indices to
     * [max(0, first - offset), min(count, last - offset)). Type 3 draws a histogram from the zero
     * line coloured by sign, type 4 draws round dots, and any other type draws segments from the
     * previous bar centre to the current one.
     */
    private static void drawSeriesShapes(final PriceBounds setting,
                                         final ChartSeries series,
                                         final AxisRange range,
                                         final int height,
                                         final ChartCanvas g,
                                         final int count,
                                         final ChartStyle style,
                                         final int barWidth)
    {

        int first = setting.getFirst();
        final int last = setting.getLast();
        if (first == last) {
            return;
        }
        int[] layout = computeBarLayout(barWidth);
        int e = layout[0];
        int xq = layout[1];
        for (int s = 0; s < series.getPointCount(); ++s) {
            first = setting.getFirst();
            final ChartLevel level = series.getStyle(s);
            final int type = level.getValue();
            final int color = style.getPalette().colorForCode(level.getStart());
            final int offset = level.getEnd();
            final int start = Math.max(0, first - offset);
            final int end = Math.min(count, last - offset);
            // Pixel row of value 0. It is the base of the type 3 histogram bars.
            final int zeroY = range.yFor(0.0D, height);
            double prevVal;
            if (first == 0) {
                prevVal = series.valueAt(s, first);
                ++first;
            }
            else {
                prevVal = series.valueAt(s, first - 1);
            }

            g.setColor(color);
            final boolean aa = g.isAntialiased();
            float[] points = null;
            // Antialiased type 2 lines are gathered into one float array of four coordinates per
            // segment and handed to setDashPattern after the loop instead of being drawn one by
            // one.
            if (type == 2 && aa) {
                points = new float[(end - start + 1) * 4];
            }

            int curX = barWidth * start + xq + e;
            for (int idx = start; idx < end; ++idx, curX += barWidth) {
                final double curVal = series.valueAt(s, idx);
                if (!Double.isNaN(curVal)) {
                    final int curY = range.yFor(curVal, height);
                    if (type == 3) {
                        g.setColor(curVal > 0.0D ? style.getPositiveColor() : style.getNegativeColor());
                        g.drawRect(curX, zeroY, curX, curY);
                        g.setColor(color);
                        // Also draws a short zero-line piece spanning the previous bar slot, so
                        // the histogram has a visible base.
                        g.drawRect(curX - barWidth, zeroY, curX, zeroY);
                    }
                    else if (type == 4) {
                        final int size = style.getPointSize();
                        final int half = size / 2;
                        g.setColor(color);
                        // The dot is a rounded square pointSize wide, centred on the point. Its
                        // corner value is size - half, so size 5 gives half 2 and corner 3.
                        g.fillRoundRect(curX - half, curY - half, curX + size - half, curY + size - half, size - half);
                    }
                    else if (!Double.isNaN(prevVal)) {
                        final int prevY = range.yFor(prevVal, height);
                        if (type == 2 && aa) {
                            // The shift binds after the minus, so pos is (idx - start) * 4. Slots
                            // for points that draw no segment stay 0.
                            final int pos = idx - start << 2;
                            points[pos] = curX - barWidth;
                            points[pos + 1] = prevY;
                            points[pos + 2] = curX;
                            points[pos + 3] = curY;
                        }
                        else {
                            g.drawRect(curX - barWidth, prevY, curX, curY);
                        }
                    }
                }
                // Unlike drawSeriesBody, a NaN value replaces prevVal. The next point then draws
                // no segment, leaving a gap.
                prevVal = curVal;
            }

            if (aa && points != null) {
                g.setDashPattern(points);
            }
        }
    }

    /**
     * Draws horizontal grid lines with price labels, starting at the first tick and adding the
     * tick step until the row rises above the panel top. The loop only ends if each step moves y
     * toward top.
     */
    public static void drawHorizontalGrid(final PriceFormatter f)
    {
        if (!f.getRange().isValid()) {
            return;
        }
        final int precision = f.getPrecision();
        final int gridColor = f.getScale().getLineColor();
        final int gridTextColor = f.getScale().getTextColor();
        int textHeight = f.getSettings().measureText("0.00");
        // Layout mode 2 doubles the text height passed to computeLevels, which asks for wider tick
        // spacing.
        if (f.getScale().getLayoutMode() == 2) {
            textHeight *= 2;
        }
        final TickStep ts = f.getRange().computeLevels(precision, textHeight, f.getSeriesData().getPointCount());
        if (ts == null) {
            return;
        }
        double value = ts.getFirstValue();
        if (Double.isNaN(value)) {
            return;
        }
        final int top = f.getHeightValue();
        int y = f.getRange().yFor(value, precision) + top;
        final int right = f.getMinDigitsValue() - 1;
        final int textX = right + 5;

        while (y >= top) {
            f.getSettings().setColor(gridColor);
            // Inverted formatters draw the line with clipRect instead of drawRect.
            if (f.isInverted()) {
                f.getSettings().clipRect(0, y, right, y);
            }
            else {
                f.getSettings().drawRect(0, y, right, y);
            }
            if (f.isEnabled()) {
                final String label = f.formatPrice(value);
                f.getSettings().setColor(gridTextColor);
                // Labels are centred vertically on their grid line and sit 5 pixels right of the
                // line's end.
                f.getSettings().drawText(textX, y - textHeight / 2, label);
            }
            value += ts.getStep();
            y = f.getRange().yFor(value, precision) + top;
        }
    }

    /**
     * Draws the labels of all series starting from the top-left corner, wrapping onto the next line when
     * the width given by the context is reached.
     */
    public static void drawChart(final ChartContext gc)
    {
        // Each series contributes its name entry. Series with more than one point also add their
        // per-point entries and a trailing separator from buildLabels.
        final ObjectArrayList labels = new ObjectArrayList();
        for (int i = 0; i < gc.getSeries().length; i++) {
            final ChartSeries series = gc.getSeries()[i];
            labels.add(buildSeriesLabel(series, gc.getScale()));
            if (series.getPointCount() > 1) {
                labels.addAll(labels.size(), buildLabels(series, gc.getScale()));
            }

        }

        drawWrappedLabels(0, 0, gc.getIndex(), gc.getCanvas(), labels);
    }



    /**
     * Splits a bar slot of width {@code w} into a left padding and the half width of the bar drawn in it.
     * Returns {@code {padding, halfWidth, 1}}.
     */
    public static int[] computeBarLayout(final int w)
    {
        // Example: w 10 gives padding 5 and half width (10 - 1 - 5) / 2 = 2, so bar i is centred
        // at 10 * i + 7. w 1 gives 0 and 0. None of this class's callers read the third element.
        int x0 = indexForColumns(w);
        final int xq = (w - 1 - x0) / 2;
        return new int[]{x0, xq, 1};
    }

    /**
     * Returns the padding for a slot width. Widths 1 to 8 use the table, wider widths depend on
     * parity, and zero or negative widths give 0.
     */
    private static int indexForColumns(int columns) {
        switch (columns) {
            case 1:  return 0;
            case 2:  return 1;
            case 3:  return 0;
            case 4:  return 1;
            case 5:  return 2;
            case 6:  return 3;
            case 7:  return 4;
            case 8:  return 3;

            default:
                if (columns > 8) {
                    return (columns % 2 == 0) ? 5 : 4;
                }
                return 0;
        }
    }
    /**
     * Builds "name(m1,m2,...)" from the first getOffset markers. For example, name MA with markers
     * 5 and 10 becomes "MA(5,10)". A series with several points gets a trailing colon and the
     * plain text colour. A single-point series is coloured like its only style entry.
     */
    private static ChartText buildSeriesLabel(final ChartSeries series,
                                              final ChartStyle scale)
    {
        String text = series.getName();
        int color;
        if (series.getOffset() > 0) {
            text = text + "(";
        }

        int i = 0;
        while (i < series.getOffset()) {
            if (i > 0) {
                text = text + ",";
            }
            text = text + series.getMarker(i).getLabel();
            ++i;
        }
        if (series.getOffset() > 0) {
            text = text + ")";
        }
        if (series.getPointCount() > 1) {
            text = text + ":";
            color = scale.getTextColor();
        }
        else {
            color = scale.getPalette().colorForCode(series.getStyle(0).getStart());
        }
        return new ChartText(text, color);
    }

    public static void drawBarSeries(final PriceBounds gr,
                                     final ChartCanvas cs,
                                     final int upColor,
                                     final int downColor,
                                     final int barWidth,
                                     final int top,
                                     final int height)
    {
        drawSeriesBody(
                0,
                gr,
                gr.getPriceRangeValue(),
                cs,
                upColor,
                downColor,
                0,
                barWidth,
                top,
                height,
                0,
                1
        );
    }

    /**
     * Paints the price-axis strip to the right of the panel and writes tick labels into it. It
     * draws no grid lines, and the tick loop works like drawHorizontalGrid's.
     */
    public static void drawValueGrid(final PriceFormatter formatter)
    {
        final AxisRange r = formatter.getRange();
        if (!r.isValid()) {
            return;
        }
        int left = formatter.getMinDigitsValue();
        final int precision = formatter.getPrecision();
        final int top = formatter.getHeightValue();
        final int gridTextColor = formatter.getScale().getTextColor();
        final int bgColor = formatter.getScale().getAxisBackgroundColor();
        final ChartCanvas c = formatter.getSettings();
        c.setColor(bgColor);
        // The background spans getStepValue pixels from the panel edge and the full chart height.
        c.fillRect(left, 0, formatter.getStepValue() + left, formatter.getMaxDigitsValue() + precision);
        int fontHeight = c.measureText("0.00");
        if (formatter.getScale().getLayoutMode() == 2) {
            fontHeight *= 2;
        }

        final TickStep ts = r.computeLevels(precision, fontHeight, formatter.getSeriesData().getPointCount());
        if (ts == null) {
            return;
        }
        double tickValue = ts.getFirstValue();
        if (Double.isNaN(tickValue)) {
            return;
        }
        int currentY = r.yFor(tickValue, precision) + top;
        --left;
        // After the decrement this is edge + 4, the same text column as drawHorizontalGrid's right
        // + 5.
        final int textX = left + 5;

        while (currentY >= top) {
            final String priceLabel = formatter.formatPrice(tickValue);
            c.setColor(gridTextColor);
            c.drawText(textX, currentY - fontHeight / 2, priceLabel);

            tickValue += ts.getStep();
            currentY = r.yFor(tickValue, precision) + top;
        }

    }

    /**
     * Paints with style 3, the filled area under the closes down to top + height + bottomOffset.
     * The same colour is passed for up and down, so the fill is uniform.
     */
    public static void drawScatterSeries(final PriceBounds gr,
                                         final ChartCanvas cs,
                                         final int color,
                                         final int barWidth,
                                         final int top,
                                         final int height,
                                         final int bottomOffset)
    {
        drawSeriesBody(
                3,
                gr,
                gr.getPriceRangeValue(),
                cs,
                color,
                color,
                0,
                barWidth,
                top,
                height,
                bottomOffset,
                1);
    }
}
