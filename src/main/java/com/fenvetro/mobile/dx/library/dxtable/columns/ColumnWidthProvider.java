package com.fenvetro.mobile.dx.library.dxtable.columns;

/**
 * Gives the integer width of a column, given how many columns are shown.
 */
public interface ColumnWidthProvider {
    /**
     * Returns width for column during layout.
     *
     * @param column current column
     * @param columnCount total columns count to show
     * @return width
     */
    public int getWidth(int column, int columnCount);
}
