/*
 * Holds eight long greek values of a quote as a diffable transfer object. It is written and read
 * field by field after the inherited state, and can be reduced against another instance with
 * TransferObjects.subtract or combined with one through TransferObjects.add. Both directions of
 * serialization refuse stream versions below 74 with InvalidObjectException. DEFAULT is frozen at
 * class load and serves as the empty instance, and a new instance starts with every value at 0.
 * Each method here that touches fields covers the same eight, so a new field must be added to all
 * of them.
 */
package com.fenvetro.dxmarket.model.options.greeks;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Option greeks of a quote: theoretical price, delta, gamma, theta, rho, vega, volatility and
 * interest, each a compressed decimal.
 */
public class Greeks extends DiffableObject implements ElementContainer {
    public static final Greeks DEFAULT = new Greeks();

    static {
        DEFAULT.markReadOnly();
    }

    private long delta;
    private long gamma;
    private long interest;
    private long rho;
    private long theoPrice;
    private long theta;
    private long vega;
    private long volatility;

    public Greeks() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the inherited state through copyStateTo, then the eight values; longs are copied by
     * value, so the copy shares nothing of them with this instance.
     */
    protected void copyInto(Greeks copy) {
        super.copyStateTo(copy);
        copy.delta = delta;
        copy.gamma = gamma;
        copy.interest = interest;
        copy.rho = rho;
        copy.theoPrice = theoPrice;
        copy.theta = theta;
        copy.vega = vega;
        copy.volatility = volatility;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The version is the stream's getFactoryCount; 73 throws before anything is read, while 74
        // or more reads the inherited state and then eight longs.
        int version = in.getFactoryCount();
        if (version < 74) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // The order here must match writeTo field for field.
        delta = in.readLong();
        gamma = in.readLong();
        interest = in.readLong();
        rho = in.readLong();
        theoPrice = in.readLong();
        theta = in.readLong();
        vega = in.readLong();
        volatility = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Same threshold as readFrom with the version taken from registrySize; the longs follow in
        // the order readFrom reads them.
        int version = out.registrySize();
        if (version < 74) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeLong(delta);
        out.writeLong(gamma);
        out.writeLong(interest);
        out.writeLong(rho);
        out.writeLong(theoPrice);
        out.writeLong(theta);
        out.writeLong(vega);
        out.writeLong(volatility);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        // Replaces each value with TransferObjects.subtract of it and the other instance's value,
        // in the same field order addTo uses.
        super.subtractFrom(diff);
        Greeks other = (Greeks) diff;
        delta = TransferObjects.subtract(delta, other.delta);
        gamma = TransferObjects.subtract(gamma, other.gamma);
        interest = TransferObjects.subtract(interest, other.interest);
        rho = TransferObjects.subtract(rho, other.rho);
        theoPrice = TransferObjects.subtract(theoPrice, other.theoPrice);
        theta = TransferObjects.subtract(theta, other.theta);
        vega = TransferObjects.subtract(vega, other.vega);
        volatility = TransferObjects.subtract(volatility, other.volatility);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        // Mirrors subtractFrom, combining each value with the other instance's through
        // TransferObjects.add.
        super.addTo(diff);
        Greeks other = (Greeks) diff;
        delta = TransferObjects.add(delta, other.delta);
        gamma = TransferObjects.add(gamma, other.gamma);
        interest = TransferObjects.add(interest, other.interest);
        rho = TransferObjects.add(rho, other.rho);
        theoPrice = TransferObjects.add(theoPrice, other.theoPrice);
        theta = TransferObjects.add(theta, other.theta);
        vega = TransferObjects.add(vega, other.vega);
        volatility = TransferObjects.add(volatility, other.volatility);
    }

    public long getDelta() {
        return delta;
    }

    public long getGamma() {
        return gamma;
    }

    public long getInterest() {
        return interest;
    }

    public long getRho() {
        return rho;
    }

    public long getTheoPrice() {
        return theoPrice;
    }

    public long getTheta() {
        return theta;
    }

    public long getVega() {
        return vega;
    }

    public long getVolatility() {
        return volatility;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the inherited state, then all eight longs with !=; the cast runs only once
        // super.equals has returned true.
        if (!super.equals(o)) return false;
        Greeks that = (Greeks) o;
        if (delta != that.delta) return false;
        if (gamma != that.gamma) return false;
        if (interest != that.interest) return false;
        if (rho != that.rho) return false;
        if (theoPrice != that.theoPrice) return false;
        if (theta != that.theta) return false;
        if (vega != that.vega) return false;
        if (volatility != that.volatility) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded into an int by XOR-ing its high half into its low half, then mixed
        // in with factor 31; for delta = 4294967296 (1L << 32) the fold is 4294967296 ^ 1 =
        // 4294967297, which casts to 1.
        result = 31 * result + (int) (delta ^ (delta >>> 32));
        result = 31 * result + (int) (gamma ^ (gamma >>> 32));
        result = 31 * result + (int) (interest ^ (interest >>> 32));
        result = 31 * result + (int) (rho ^ (rho >>> 32));
        result = 31 * result + (int) (theoPrice ^ (theoPrice >>> 32));
        result = 31 * result + (int) (theta ^ (theta >>> 32));
        result = 31 * result + (int) (vega ^ (vega >>> 32));
        result = 31 * result + (int) (volatility ^ (volatility >>> 32));
        return result;
    }

    @Override
    protected Object createInstance() {
        Greeks copy = new Greeks();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "Greeks{" + "delta=" + delta + ", " + "gamma=" + gamma + ", " + "interest=" + interest + ", " + "rho=" + rho + ", " + "theoPrice=" + theoPrice + ", " + "theta=" + theta + ", " + "vega=" + vega + ", " + "volatility=" + volatility + ", " + super.toString() + "}";
    }
}
