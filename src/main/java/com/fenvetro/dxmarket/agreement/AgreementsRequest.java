/*
 * A change request whose only own field is the string dummy, which defaults to empty;
 * AgreementsResponse holds one of these as its request. It follows the same pattern as the other
 * transfer objects here. There is a shared read-only default. readFrom and writeTo check the
 * version and then handle the base fields followed by the string. subtractFrom and addTo apply
 * difference and coalesce to dummy after the base class has run.
 */
package com.fenvetro.dxmarket.agreement;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AgreementsRequest extends ChangeRequest implements ElementContainer {
	/**
	 * Public because AgreementsResponse starts its request field from it and isPersistent compares
	 * against it. It is marked read-only by the static block.
	 */
	public static final AgreementsRequest DEFAULT_INSTANCE = new AgreementsRequest();
	private String dummy = "";

	static {
		DEFAULT_INSTANCE.markReadOnly();
	}
	public DiffableObject emptyInstance() {
		return DEFAULT_INSTANCE;
	}
	protected void copyTo(AgreementsRequest var_copy) {
		super.copyFrom(var_copy);
		((AgreementsRequest) var_copy).dummy = this.dummy;
	}
	public void readFrom(TransferObjectInputStream var_input) throws IOException {
		// Protocol versions below 101 are rejected with InvalidObjectException before anything is
		// read.
		int var_version = var_input.getFactoryCount();
		if (var_version<101) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.readFrom(var_input);
		dummy = var_input.readString();
	}
	public void writeTo(SerializableOutputStream var_output) throws IOException {
		// Uses the same threshold of 101 as readFrom, taken from registrySize.
		int var_version = var_output.registrySize();
		if (var_version<101) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.writeTo(var_output);
		var_output.writeString(dummy);
	}
	protected void subtractFrom(DiffableObject var_obj) {
		super.subtractFrom(var_obj);
		// The cast throws ClassCastException if var_obj is not an AgreementsRequest.
		AgreementsRequest var_tmpObj = (AgreementsRequest) var_obj;
		this.dummy = (String) TransferObjects.difference(dummy, var_tmpObj.dummy);
	}
	protected void addTo(DiffableObject var_obj) {
		super.addTo(var_obj);
		AgreementsRequest var_tmpObj = (AgreementsRequest) var_obj;
		this.dummy = (String) TransferObjects.coalesce(dummy, var_tmpObj.dummy);
	}
	public boolean isPersistent() {
		// True only when this request equals the default under equals. That includes the
		// base-class check, so a request whose dummy differs from the default's value returns
		// false.
		return this.equals(DEFAULT_INSTANCE);
	}
	public boolean equals(Object var_obj) {
		if (!super.equals(var_obj)) {
			return false;
		}
		AgreementsRequest var_tmpObj = (AgreementsRequest) var_obj;
		// Null-safe comparison: two null values match, and a null against a non-null does not.
		if ( dummy != null ? !dummy.equals(var_tmpObj.dummy) : var_tmpObj.dummy != null) {
			return false;
		}
		return true;
	}
	public int hashCode() {
		int hashCode = super.hashCode();
		// A null dummy adds 0. Otherwise the string hash is added after multiplying the base hash
		// by 31.
		hashCode = hashCode * 31 + (dummy != null ? dummy.hashCode() : 0);
		return hashCode;
	}
	protected Object createInstance() {
		AgreementsRequest var_copy = new AgreementsRequest();
		copyTo(var_copy);
		return var_copy;
	}
	public String toString() {
		StringBuffer var_tmpBuf = new StringBuffer();
		var_tmpBuf.append("AgreementsRequestTO{");
		// Output looks like AgreementsRequestTO{dummy=abc, followed by the base class text and a
		// closing brace.
		var_tmpBuf.append("dummy=").append(dummy).append(", ");
		var_tmpBuf.append(super.toString());
		var_tmpBuf.append("}");
		return var_tmpBuf.toString();
	}
}
