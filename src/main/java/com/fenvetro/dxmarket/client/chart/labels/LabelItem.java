/*
 * Immutable record of one labelled entry: id, text, price, volume, two time values, an identity
 * key and an opaque payload. Equality and hashing depend on the key alone.
 */
package com.fenvetro.dxmarket.client.chart.labels;

public class LabelItem {
    private final int id;
    private final String label;
    private final double price;
    private final int volume;
    private final Object key;
    private final Object payload;
    /**
     * time is the value layouts compare with bar boundaries; timestamp is stored but has no getter
     * here.
     */
    private final long time;
    private final long timestamp;

    /**
     * Argument order differs from field order: timestamp comes before volume, and time comes after
     * it.
     */
    public LabelItem(int id, String label, double price, long timestamp, int volume, long time, Object key, Object payload) {
        this.id = id;
        this.label = label;
        this.price = price;
        this.timestamp = timestamp;
        this.volume = volume;
        this.key = key;
        this.payload = payload;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public double getPrice() {
        return price;
    }

    public int getVolume() {
        return volume;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LabelItem that = (LabelItem) o;

        // Only key is compared, so items with different ids or prices but equal keys are equal,
        // and two null keys are also equal.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;

        return true;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null key hashes to 0.
        return key != null ? key.hashCode() : 0;
    }
}
