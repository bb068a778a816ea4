/*
 * Splits a total width into a first column that takes a fixed ratio and equal shares of the rest;
 * setTotalWidth must run before getWidth, or every width is 0.
 */
package com.fenvetro.mobile.dx.library.dxtable.columns;

public class ProportionalColumnWidths implements ColumnWidthProvider {

    private final int columnCount;
    private final double ratio;

    private double firstWidth;
    private double columnWidth;
    private double remainingWidth;

    public ProportionalColumnWidths(double firstColumnRatio, int columnCount) {
        this.ratio = firstColumnRatio;
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getWidth(int column, int dataColumnCount) {
        if (column == 0) {
            return (int) firstWidth;
        }
        // Ratio 0.25, total 1000, configured count 5: the first column is 250. With 3 columns
        // shown, each data column is 750 / 2 = 375; with 8 shown, each is the fixed 750 / 4 = 187.
        double dataColumnWidth = dataColumnCount <= getColumnCount() ?
            remainingWidth / (dataColumnCount - 1) : columnWidth;
        return (int) dataColumnWidth;
    }

    public void setTotalWidth(int totalWidth) {
        firstWidth = totalWidth * ratio;
        remainingWidth = totalWidth - firstWidth;
        columnWidth = remainingWidth / (columnCount - 1);
    }
}
