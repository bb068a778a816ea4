package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart (not served by the registry): the data a pie chart draws, one set.
 */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
