/*
 * Draws price labels for a list of label groups in four passes that share one LayoutState. The
 * first pass draws a level line for every member and a band for a selected item of kind 1. The
 * second draws one combined label per eligible group, keeping labels from overlapping. The third
 * labels the selected item, and the last lists the members of the first flagged group with several
 * members one by one. drawLabel reads all geometry, colors and text from the LayoutState, so each
 * pass sets every per-label field before each drawLabel call.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.dxmarket.client.chart.AxisRange;
import com.fenvetro.dxmarket.client.chart.ChartCanvas;
import com.fenvetro.dxmarket.client.chart.PriceFormatter;
import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class ItemLabelRenderer implements LayoutListener {

    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Clamps y into 0..maxX, then shifts it by minX. With minX 10 and maxX 100, y -5 gives 10, y
     * 40 gives 50 and y 150 gives 110. Callers compare the result with minX + y to tell whether y
     * was already in range.
     */
    private int clampX(int y, int minX, int maxX) {
        return minX + Math.max(0, Math.min(y, maxX));
    }

    /**
     * Maps the item kind to the shape code drawLabel switches on: kind 1 gets shape 2 (rounded
     * rectangle) and kind 2 gets shape 1 (filled polygon). Any other kind throws, so every item
     * labelled here must be of kind 1 or 2.
     */
    private static int itemTypeCode(LabelItem e) {
        switch (e.getId()) {
            case 1:
                return 2;
            case 2:
                return 1;
        }
        throw new IllegalArgumentException("No such item type = " + e.getId());
    }

    /**
     * Lays the label out leftwards from the axis: the right edge is start minus three spacings
     * minus extraLeft, and the box is width tall and centred on extraRight. Its left edge sits
     * past the text by two spacings and two fifths of width. With width 40, spacing 2, start 300,
     * extraLeft 0, extraRight 100 and text 50 wide, the box spans x 224 to 294 and y 80 to 120,
     * and the text starts at x 234, y 81.
     */
    private static void drawLabel(LayoutState state) {
        ChartCanvas canvas = state.getCanvas();
        int pad = state.getPad();
        int intColor = state.getCenter();
        int edgeColor = state.getBottom();
        int gap = state.getGap();
        int spacing = state.getSpacing();
        int width = state.getWidth();
        int gapWidth = width / 5;
        int textWidth = canvas.indexOfText(state.getLabel());
        int primaryX1 = state.getStart() - spacing * 3 - state.getExtraLeft();
        int primaryY1 = state.getExtraRight() - width / 2;
        int primaryY2 = primaryY1 + width;
        int primaryX2 = primaryX1 - textWidth;
        int extraX = primaryX2 - spacing * 2 - 2 * gapWidth;
        int shape = state.getTop();
        // Each shape draws the pad color one pixel lower first, then the body, then the gap color
        // on top. Any other shape value, such as -1, draws no box, only the text.
        switch (shape) {
            case 1:
                canvas.setColor(pad);
                canvas.fillPolygon(1, extraX, primaryY1 + 1,
                                      primaryX1, primaryY2 + 1, gapWidth);
                canvas.setColor(edgeColor);
                // A center color other than -1 passes both colors to moveTo and draws variant 3,
                // or the stroked rectangle for shape 2; with -1 the edge color is used alone.
                if (intColor != -1) {
                    canvas.moveTo(edgeColor, intColor);
                    canvas.fillPolygon(3, extraX, primaryY1, primaryX1,
                                          primaryY2, gapWidth);
                } else
                    canvas.fillPolygon(2, extraX, primaryY1, primaryX1,
                                          primaryY2, gapWidth);
                canvas.setColor(gap);
                canvas.fillPolygon(1, extraX, primaryY1, primaryX1,
                                      primaryY2, gapWidth);
                break;
            case 2:
                canvas.setColor(pad);
                canvas.fillRoundRect(extraX, primaryY1 + 1, primaryX1, primaryY2 + 1,
                                     gapWidth);
                if (intColor != -1) {
                    canvas.moveTo(edgeColor, intColor);
                    canvas.strokeRoundRect(extraX, primaryY1, primaryX1, primaryY2, gapWidth);
                } else {
                    canvas.setColor(edgeColor);
                    canvas.fillRoundRect(extraX, primaryY1, primaryX1, primaryY2, gapWidth);
                }
                canvas.setColor(gap);
                canvas.drawRectWithStroke(extraX, primaryY1, primaryX1, primaryY2, gapWidth);
                break;
            case 3:
                canvas.setColor(pad);
                canvas.strokePolygon(1, extraX, primaryY1 + 1, primaryX1, primaryY2 + 1,
                                        gapWidth);
                canvas.setColor(edgeColor);
                if (intColor != -1) {
                    canvas.moveTo(edgeColor, intColor);
                    canvas.strokePolygon(3, extraX, primaryY1,
                                            primaryX1, primaryY2,
                                            gapWidth);
                } else
                    canvas.strokePolygon(2, extraX, primaryY1, primaryX1, primaryY2,
                                            gapWidth);
                canvas.setColor(gap);
                canvas.strokePolygon(1, extraX, primaryY1, primaryX1, primaryY2,
                                        gapWidth);
        }
        canvas.setColor(state.getBarWidth());
        canvas.drawText(primaryX2 - spacing - gapWidth,
                                primaryY1 + spacing / 2,
                                state.getLabel());
    }

    @Override
    public void onLayout(PriceFormatter priceFormatter, ObjectArrayList flags, LabelTextFormatter labelTextFormatter) {
        AxisRange range = priceFormatter.getRange();
        // An invalid axis range draws nothing.
        if (!range.isValid())
            return;
        // height is the offset added to every slot, and top is the largest slot clampX allows
        // before that offset.
        int height = priceFormatter.getHeightValue();
        ChartStyle currentScale = priceFormatter.getScale();
        int buyColor = currentScale.getSellColor();
        int sellColor = currentScale.getBuyColor();
        int gap = currentScale.getGap();
        int pad = currentScale.getPad();
        int sellTextColor = currentScale.getSellTextColor();
        int buyTextColor = currentScale.getBuyTextColor();
        int barWidth = currentScale.getBarWidth();
        int buyLineColor = currentScale.getBuyLineColor();
        int sellLineColor = currentScale.getSellLineColor();
        int buyBackgroundColor = currentScale.getBuyBackgroundColor();
        int sellBackgroundColor = currentScale.getSellBackgroundColor();
        int spacing = currentScale.getSpacing();
        ChartCanvas canvas = priceFormatter.getSettings();
        int top = priceFormatter.getPrecision();
        // Label height, twice the measured width of the sample text; it also sets the spacing of
        // stacked labels below.
        int width = canvas.measureText("0.00") * 2;
        int start = priceFormatter.getMinDigitsValue() - 1;
        LayoutState state = new LayoutState(canvas, start, width, spacing, barWidth, pad, gap);

        LabelCandidate selected = null;
        LabelGroup selectedGroup = null;

        // level lines of all labels and the range of the selected one
        for (int i = 0; i < flags.size(); i++) {
            LabelGroup flag = (LabelGroup) flags.get(i);
            ObjectArrayList members = flag.getMembers();
            int length = members.size();
            for (int j = 0; j < length; j++) {
                PositionedLabel label = (PositionedLabel)flag.getMembers().get(j);
                // If several members are selected, the last one wins, because selected and
                // selectedGroup are overwritten.
                if (label.isSelected()) {
                    if (label.getItem().getId() == 1) {
                        canvas.setColor((label.getItem().getVolume() == 1) ? buyBackgroundColor
                                                       : sellBackgroundColor);
                        // Integer.MAX_VALUE marks a missing bound. A present bound gets a border
                        // line only when clampX left it unchanged, that is, when it lies within
                        // 0..top.
                        int leftSlot = label.getLeftBound();
                        int rightSlot = label.getRightBound();
                        int x2;
                        if (leftSlot == Integer.MAX_VALUE) {
                            // nop
                        } else {
                            int borderY = clampX(leftSlot, height, top);
                            if (borderY == height + leftSlot)
                                canvas.drawRect(start, borderY, 0, borderY);
                        }
                        if (rightSlot == Integer.MAX_VALUE) {
                            // nop
                        } else {
                            x2 = clampX(rightSlot, height, top);
                            if (x2 == height + rightSlot)
                                canvas.drawRect(start, x2, 0, x2);
                        }
                        canvas.setColor((label.getItem().getVolume() == 1) ? buyLineColor
                                                       : sellLineColor);
                        // The band runs between the two bounds and falls back to the item's own
                        // slot for a missing one.
                        int y = (leftSlot == Integer.MAX_VALUE) ? label.getSlot()
                                                                : leftSlot;
                        int x = clampX(y, height, top);
                        y = (rightSlot == Integer.MAX_VALUE) ? label.getSlot()
                                                                 : rightSlot;
                        x2 = clampX(y, height, top);
                        canvas.fillRect(0, x, start, x2);
                    }
                    selected = label;
                    selectedGroup = flag;
                }
                // Every member, selected or not, gets a level line at its clamped slot, colored by
                // its side value.
                canvas.setColor(((label.getItem().getVolume() == 1) ? sellColor
                                                                           : buyColor));

                int slot = label.getSlot();
                int y = clampX(slot, height, top);
                canvas.clipRect(start, y, 0, y);
            }
        }

        // one combined label per group
        String labelableText = null;
        LabelCandidate labelable;
        int lastLabelY = Integer.MIN_VALUE;
        int mergeStyle;
        for (int i = 0; i < flags.size(); i++) {
            LabelGroup flag = (LabelGroup)flags.get(i);
            ObjectArrayList members = flag.getMembers();
            int length = members.size();
            // Eligible groups are the unflagged groups without the selection, plus the selected
            // group when it does not have exactly one member.
            if ((selectedGroup == flag || !flag.isFlagged())
                        && (selectedGroup != flag || length != 1)) {
                // Centres the label on the group's slot midpoint but moves it to at least one
                // label height plus spacing past the previous label. With the previous label at
                // 100, width 40 and spacing 2, a midpoint of 120 becomes 142. lastLabelY starts at
                // Integer.MIN_VALUE, so the first label keeps its midpoint.
                int labelY = (flag.getFirstSlot() + flag.getLastSlot()) / 2 + height;
                int minY = lastLabelY + width + spacing;
                if (minY > labelY)
                    labelY = minY;
                labelableText = null;
                // Uses the first non-selected member's own text; a second non-selected member
                // switches to the group text from formatLabel(members) and stops the scan.
                for (int j = 0; j < length; j++) {
                    labelable = (LabelCandidate)members.get(j);
                    if (labelable != selected)
                        if (labelableText == null)
                            labelableText = labelTextFormatter.formatLabel(labelable.getItem());
                        else {
                            labelableText = labelTextFormatter.formatLabel(members);
                            break;
                        }
                }
                int firstSide = -1;
                int label1Color = -1;
                int label2Color = -1;
                // If all non-selected members share one side, the label gets one text color and
                // label2Color stays -1. Mixed sides give both buy and sell text colors.
                for (int j = 0; j < length; j++) {
                    labelable = (LabelCandidate)members.get(j);
                    if (labelable != selected) {
                        if (firstSide == -1) {
                            firstSide = labelable.getItem().getVolume();
                            label1Color = (firstSide == 1) ? buyTextColor
                                                           : sellTextColor;
                        }
                        else if (firstSide != labelable.getItem().getVolume()) {
                            label2Color = sellTextColor;
                            label1Color = buyTextColor;
                            break;
                        }
                    }
                }

                // Takes the shape code shared by the non-selected members, or 3 when they differ;
                // it stays -1 when no member is non-selected.
                mergeStyle = -1;
                for (int j = 0; j < length; j++) {
                    labelable = (LabelCandidate)members.get(j);
                    if (labelable != selected) {
                        if (mergeStyle == -1)
                            mergeStyle = itemTypeCode(labelable.getItem());
                        else if (mergeStyle != itemTypeCode(labelable.getItem())) {
                            mergeStyle = 3;
                            break;
                        }
                    }
                }
                state.setTop(mergeStyle);
                state.setBottom(label1Color);
                state.setCenter(label2Color);
                state.setLabel(labelableText);
                state.setExtraLeft(0);
                state.setExtraRight(labelY);
                drawLabel(state);
                lastLabelY = labelY;
            }
        }

        // label of the selected item
        if (selected != null) {
            LabelItem item = selected.getItem();
            int shape = itemTypeCode(item);
            int textColor = ((item.getVolume() == 1) ? buyTextColor
                                                      : sellTextColor);
            int length = priceFormatter.getSeriesData().getPointCount();
            // The selected item is labelled at its slot clamped to 0..top.
            int labelY = Math.max(0, Math.min(selected.getSlot(), top));
            String text = null;
            // For kind 1, the text is the axis price at that slot, from range.valueAtRatio,
            // encoded with the series point count as scale. Other kinds use the formatter's text,
            // and kind 1 labels also move left by half of start.
            if (item.getId() == 1)
                text = CompressedDecimal.toDisplayString(CompressedDecimal.encodeWithScale(
                    range.valueAtRatio(labelY, top), length, length));
            else
                text = labelTextFormatter.formatLabel(selected.getItem());
            state.setTop(shape);
            state.setBottom(textColor);
            state.setCenter(-1);
            state.setLabel(text);
            state.setExtraLeft(item.getId() == 1 ? start / 2
                                                                     : 0);
            state.setExtraRight(labelY + height);
            drawLabel(state);
        }

        // the first flagged group with several members is laid out item by item
        for (int i = 0; i < flags.size(); i++) {
            LabelGroup flag = (LabelGroup)flags.get(i);
            if (flag.isFlagged()) {
                ObjectArrayList members = flag.getMembers();
                int length = members.size();
                if (length > 1) {
                    // Members are stacked one slice apart, where a slice is label height plus
                    // spacing, centred on the group's midpoint. With three members, width 40 and
                    // spacing 2, slice is 42 and span is 84, so a midpoint of 200 gives rows 242,
                    // 200 and 158.
                    int slice = width + spacing;
                    int span = (length - 1) * slice;
                    int labelY = (flag.getFirstSlot() + flag.getLastSlot()) / 2 + height;
                    labelY += span / 2;
                    int minY = height + top;
                    // Caps the bottom row at height + top. Otherwise, if the top row would fall
                    // below height, the column moves so that the top row sits at height.
                    if (labelY > minY)
                        labelY = minY;
                    else if (labelY - span < height)
                        labelY = height + span;
                    // Walks members from last to first, so the last member takes the largest row;
                    // setRow stores each row on its label.
                    for (int j = length - 1; j >= 0; j--) {
                        PositionedLabel label = (PositionedLabel) members.get(j);
                        label.setRow(labelY);
                        LabelItem item = label.getItem();
                        int textColor = (item.getVolume() == 1 ? buyTextColor : sellTextColor);
                        String text = labelTextFormatter.formatLabel(item);
                        state.setTop(itemTypeCode(item));
                        state.setBottom(textColor);
                        state.setCenter(-1);
                        state.setLabel(text);
                        state.setExtraLeft(30);
                        state.setExtraRight(labelY);
                        drawLabel(state);
                        labelY -= slice;
                    }
                    // Only the first flagged group with several members is laid out this way;
                    // later groups are skipped.
                    return;
                }
            }
        }
    }
}
