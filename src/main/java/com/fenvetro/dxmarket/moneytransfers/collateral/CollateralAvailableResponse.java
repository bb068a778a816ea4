/*
 * Bundles an error, a CollateralAvailableLimits value and the CollateralAvailableRequest it
 * answers into one update response. Each nested field starts from its type's shared default and is
 * streamed as a nested object in the fixed order error, limits, request, after the superclass
 * data; protocol versions below 78 are refused. Diffing, merging, equality, hashing and read-only
 * marking all walk the same three fields. markReadOnly reaches the nested objects only after the
 * superclass call returns true. getUpdatedRequest replaces the held request with a writable copy
 * and returns it, and getChange returns that same object afterwards.
 */
package com.fenvetro.dxmarket.moneytransfers.collateral;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CollateralAvailableResponse extends UpdateResponse implements ElementContainer {

	public final static CollateralAvailableResponse DEFAULT;
	private CollateralAvailableRequest request = CollateralAvailableRequest.DEFAULT;
	private ErrorInfo error = ErrorInfo.INSTANCE;
	/**
	 * Starts as the shared CollateralAvailableLimits.DEFAULT instance; markReadOnly on this
	 * response also calls markReadOnly on whatever limits object is held.
	 */
	private CollateralAvailableLimits limits = CollateralAvailableLimits.DEFAULT;

	static {
		DEFAULT = new CollateralAvailableResponse();
		DEFAULT.markReadOnly();
	}

	@Override
	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	/**
	 * Reference copy of all three nested fields; the copy and the original share them.
	 */
	protected void copyTo(final CollateralAvailableResponse to) {
		super.copyFrom(to);

		to.request = this.request;

		to.error = this.error;

		to.limits = this.limits;
	}

	@Override
	public void readFrom(final TransferObjectInputStream in) throws IOException {
		int VERSION = in.getFactoryCount();

		if (VERSION < 78) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
		}

		super.readFrom(in);
		// Stream order differs from declaration order: error, limits, then request. writeTo must
		// keep the same sequence, or a cast meets the wrong type and throws ClassCastException.
		this.error = (ErrorInfo) in.readCustomObject();

		this.limits = (CollateralAvailableLimits) in.readCustomObject();

		this.request = (CollateralAvailableRequest) in.readCustomObject();

	}

	@Override
	public void writeTo(final SerializableOutputStream out) throws IOException {
		int VERSION = out.registrySize();

		if (VERSION < 78) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
		}


		super.writeTo(out);
		out.writeSerializable(this.error);

		out.writeSerializable(this.limits);

		out.writeSerializable(this.request);

	}

	@Override
	protected void subtractFrom(final DiffableObject diff) {
		super.subtractFrom(diff);

		CollateralAvailableResponse diffTO = (CollateralAvailableResponse) diff;
		// Each nested object is diffed separately, and each result is cast back to its field type.
		this.error = (ErrorInfo) TransferObjects.difference(this.error, diffTO.error);
		this.limits = (CollateralAvailableLimits) TransferObjects.difference(this.limits, diffTO.limits);
		this.request = (CollateralAvailableRequest) TransferObjects.difference(this.request, diffTO.request);
	}

	@Override
	public ChangeRequest getChange() {
		return this.request;
	}

	@Override
	protected void addTo(final DiffableObject inc) {
		super.addTo(inc);

		CollateralAvailableResponse incTO = (CollateralAvailableResponse) inc;
		// Merging follows the same field order as diffing, each field independent of the others.
		this.error = (ErrorInfo) TransferObjects.merge(this.error, incTO.error);
		this.limits = (CollateralAvailableLimits) TransferObjects.merge(this.limits, incTO.limits);
		this.request = (CollateralAvailableRequest) TransferObjects.merge(this.request, incTO.request);
	}

	public ErrorInfo getError() {
		return this.error;
	}

	public CollateralAvailableLimits getLimits() {
		// Returns the held object itself, not a copy.
		return this.limits;
	}

	@Override
	public boolean equals(final Object o) {
		if (super.equals(o)) {
			CollateralAvailableResponse to = (CollateralAvailableResponse) o;

			// Null-tolerant checks in the same field order as hashCode: two nulls count as equal.
			if (this.error != null ? !this.error.equals(to.error) : to.error != null) {
				return false;
			}
			if (this.limits != null ? !this.limits.equals(to.limits) : to.limits != null) {
				return false;
			}
			if (this.request != null ? !this.request.equals(to.request) : to.request != null) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();

		// A null field contributes 0; the fields are folded in the order error, limits, request,
		// each step multiplying the running result by 31.
		result = result * 31 + (this.error != null ? this.error.hashCode() : 0);
		result = result * 31 + (this.limits != null ? this.limits.hashCode() : 0);
		result = result * 31 + (this.request != null ? this.request.hashCode() : 0);

		return result;
	}

	@Override
	public ChangeRequest getUpdatedRequest() {
		// checkWritable is called before the swap; afterwards this response holds the returned
		// copy, so edits to it show through getChange.
		checkWritable();
		this.request = (CollateralAvailableRequest) this.request.writableCopy();
		return this.request;
	}

	@Override
	public boolean markReadOnly() {
		// Nested objects are marked only when the superclass reports a change; otherwise false is
		// passed on and they are not touched.
		if (super.markReadOnly()) {

			this.error.markReadOnly();

			this.limits.markReadOnly();

			this.request.markReadOnly();

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Object createInstance() {
		// A new instance receives this response's state through copyTo and shares its nested
		// objects.
		CollateralAvailableResponse copy = new CollateralAvailableResponse();
		copyTo(copy);

		return copy;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("MoneyTransfersCollateralAvailableResponseTO{");
		sb.append("errorTO=").append(this.error).append(", ");
		sb.append("limitsTO=").append(this.limits).append(", ");
		sb.append("request=").append(this.request).append(", ");
		sb.append(super.toString());
		sb.append("}");

		return sb.toString();
	}

}
