/*
 * Holds two long amounts, cash and viopCustody, as a diffable value with getters but no setters,
 * so values arrive only through readFrom, copyTo or the add and subtract operations. Both fields
 * are streamed after the superclass data, cash first, and any protocol version below 78 is
 * refused. addTo and subtractFrom apply TransferObjects.add and TransferObjects.subtract to each
 * field separately. The static DEFAULT instance, with both amounts at zero, is what emptyInstance
 * returns.
 */
package com.fenvetro.dxmarket.moneytransfers.collateral;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CollateralAvailableLimits extends DiffableObject implements ElementContainer {

	public final static CollateralAvailableLimits DEFAULT;
	private long cash = 0L;
	private long viopCustody = 0L;

	static {
		DEFAULT = new CollateralAvailableLimits();
	}

	@Override
	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	protected void copyTo(final CollateralAvailableLimits to) {
		// Uses copyStateTo for the superclass part before the two amounts are copied.
		super.copyStateTo(to);

		to.cash = this.cash;
		to.viopCustody = this.viopCustody;
	}

	@Override
	public void readFrom(final TransferObjectInputStream in) throws IOException {
		int VERSION = in.getFactoryCount();

		if (VERSION < 78) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
		}

		super.readFrom(in);
		// Reads in the order writeTo writes: cash, then viopCustody.
		this.cash = in.readLong();

		this.viopCustody = in.readLong();

	}

	@Override
	public void writeTo(final SerializableOutputStream out) throws IOException {
		int VERSION = out.registrySize();

		if (VERSION < 78) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
		}


		super.writeTo(out);
		out.writeLong(this.cash);

		out.writeLong(this.viopCustody);

	}

	@Override
	protected void subtractFrom(final DiffableObject diff) {
		super.subtractFrom(diff);

		CollateralAvailableLimits diffTO = (CollateralAvailableLimits) diff;
		// Each amount is combined on its own; the cash result depends only on the two cash values.
		this.cash = TransferObjects.subtract(this.cash, diffTO.cash);
		this.viopCustody = TransferObjects.subtract(this.viopCustody, diffTO.viopCustody);
	}

	public long getCash() {
		return this.cash;
	}

	@Override
	protected void addTo(final DiffableObject inc) {
		super.addTo(inc);

		CollateralAvailableLimits incTO = (CollateralAvailableLimits) inc;
		this.cash = TransferObjects.add(this.cash, incTO.cash);
		this.viopCustody = TransferObjects.add(this.viopCustody, incTO.viopCustody);
	}

	public long getViopCustody() {
		return this.viopCustody;
	}

	@Override
	public boolean equals(final Object o) {
		if (super.equals(o)) {
			// Reached only after super.equals returns true, so the cast follows that check.
			CollateralAvailableLimits to = (CollateralAvailableLimits) o;

			if (this.cash != to.cash) {
				return false;
			} else return this.viopCustody == to.viopCustody;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();

		// Each long is cut to its low 32 bits; cash 4294967296 adds the same as cash 0, which
		// equals still separates.
		result = result * 31 + (int) this.cash;
		result = result * 31 + (int) this.viopCustody;

		return result;
	}

	@Override
	protected Object createInstance() {
		// A new instance receives both amounts and the superclass state through copyTo.
		CollateralAvailableLimits copy = new CollateralAvailableLimits();
		copyTo(copy);

		return copy;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MoneyTransfersCollateralAvailableLimitsTO{");
		sb.append("cash=").append(this.cash).append(", ");
		sb.append("viopCustody=").append(this.viopCustody).append(", ");
		sb.append(super.toString());
		sb.append("}");

		return sb.toString();
	}

}
