package com.fenvetro.dxmarket.client.chart;

/**
 * Represents class tick of timescale
 * @see TimeScale
 */
public class TimeScaleTick {
    private String label;
    private int value;
    private int unit;
    private int position;
    private double fraction;

    /**
     * value is the step in seconds and unit a Calendar field constant. position stays 0 until
     * TimeScale.selectTicks sets it.
     */
    public TimeScaleTick(String label, int value, double fraction, int unit) {
        this.label = label;
        this.value = value;
        this.unit = unit;
        this.position = 0;
        this.fraction = fraction;
    }

    /**
     * Returns the offset of the aligned tick time from its stamp,
     * relative to the distance between the stamp and the previous one
     * @return the time stamp portion
     */
    public double getFraction() {
        return fraction;
    }

    /**
     * Set the position of this item on the graph
     * @param position the position of this item on the graph
     */
    public void setPosition(int position) {
        // The only field that changes after construction; selectTicks sets it in pixels, and
        // drawLabels and drawTicks read it.
        this.position = position;
    }

    /**
     * Returns the text label
     * @return the text label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the value in seconds of time interval represented by this tick
     * @return the value in seconds of time interval represented by this tick
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the position of this item on the graph
     * @return the position of this item on the graph
     */
    public int getPosition() {
        return position;
    }

    /**
     * Returns the time unit for this tick
     * @return the time unit for this tick
     */
    public int getUnit() {
        return unit;
    }
}
