/*
 * Holds generated sample values for each given chart level, one list of pointCount doubles per
 * level. Each list is stored with its level in a Hashtable under the keys plotValues and plotTO.
 * valueAt and getStyle look series up by position, and setPlotInfo swaps a level in place while
 * keeping its values. getPointCount returns the number of levels, not the number of values per
 * level.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartLevel;
import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.Labeled;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import java.util.Hashtable;

public class PlotDataSet implements ChartSeries {

    private ObjectArrayList plots;

    public PlotDataSet(ObjectArrayList list, int pointCount) {
        plots = new ObjectArrayList();

        for (int j = 0; j < list.size(); j++) {
            // generated sample values
            ObjectArrayList values = new ObjectArrayList();
            for (int i = 0; i < pointCount; i++) {
                double val = Math.random() * 10;
                // Each series rises with the square root of five times the index and is lifted by
                // 15 per series index, plus noise in [0, 10). For series 1 at index 5, that is 2 *
                // 5 + 15 = 25 plus noise.
                val += (j + 1) * Math.sqrt(i * 5) + 15 * j;
                values.add(new Double(val));
            }

            Hashtable hash = new Hashtable();
            hash.put("plotValues", values);
            hash.put("plotTO", list.get(j));
            plots.add(hash);
        }
    }

    @Override
    public double valueAt(int series, int index) {
        ObjectArrayList values = (ObjectArrayList)((Hashtable)plots.get(series)).get("plotValues");
        return ((Double)values.get(index)).doubleValue();
    }

    @Override
    public ChartLevel getStyle(int series) {
        return (ChartLevel)((Hashtable)plots.get(series)).get("plotTO");
    }

    @Override
    public int getPointCount() {
        return plots.size();
    }

    @Override
    public String getName() {
        return null;
    }

    public void setPlotInfo(ChartLevel plov, int index) {
        Hashtable hash = (Hashtable)plots.get(index);
        hash.put("plotTO", plov);
    }

    @Override
    public Labeled getMarker(int index) {
        return null;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
