/*
 * Answers an AgreementsRequest with a list of agreements, keeping the originating request
 * alongside the fields of UpdateResponse. Both fields start at shared defaults: the request
 * class's read-only default and ElementList.EMPTY_LIST. This class's own default is marked
 * read-only at class load. After the base fields, readFrom and writeTo use the order agreements
 * then request, each behind the check for version 101. getUpdatedRequest swaps in a writable copy
 * of the request for callers that need to edit it.
 */
package com.fenvetro.dxmarket.agreement;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AgreementsResponse extends UpdateResponse implements ElementContainer {
	/**
	 * Returned by emptyInstance and marked read-only by the static block below.
	 */
	private static final AgreementsResponse DEFAULT_INSTANCE = new AgreementsResponse();
	private AgreementsRequest request = AgreementsRequest.DEFAULT_INSTANCE;
	private ElementList agreements = ElementList.EMPTY_LIST;

	static {
		DEFAULT_INSTANCE.markReadOnly();
	}
	public DiffableObject emptyInstance() {
		return DEFAULT_INSTANCE;
	}
	protected void copyTo(AgreementsResponse var_copy) {
		// Copies references only, so the copy shares its agreements list and request with this
		// response.
		super.copyFrom(var_copy);
		((AgreementsResponse) var_copy).agreements = this.agreements;
		((AgreementsResponse) var_copy).request = this.request;
	}
	public void readFrom(TransferObjectInputStream var_input) throws IOException {
		int var_version = var_input.getFactoryCount();
		if (var_version<101) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.readFrom(var_input);
		// Reads agreements before request, matching writeTo. Changing the order on one side only
		// would misread the stream.
		agreements = (ElementList) var_input.readCustomObject();
		request = (AgreementsRequest) var_input.readCustomObject();
	}
	public void writeTo(SerializableOutputStream var_output) throws IOException {
		int var_version = var_output.registrySize();
		// Same threshold of 101 as readFrom, taken here from registrySize.
		if (var_version<101) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.writeTo(var_output);
		var_output.writeSerializable(agreements);
		var_output.writeSerializable(request);
	}
	protected void subtractFrom(DiffableObject var_obj) {
		super.subtractFrom(var_obj);
		// The cast throws ClassCastException for any other type. Each field is then replaced by
		// TransferObjects.difference of its own value and the other object's value.
		AgreementsResponse var_tmpObj = (AgreementsResponse) var_obj;
		this.agreements = (ElementList) TransferObjects.difference(agreements, var_tmpObj.agreements);
		this.request = (AgreementsRequest) TransferObjects.difference(request, var_tmpObj.request);
	}
	public ChangeRequest getChange() {
		return this.request;
	}
	protected void addTo(DiffableObject var_obj) {
		super.addTo(var_obj);
		AgreementsResponse var_tmpObj = (AgreementsResponse) var_obj;
		// Mirrors subtractFrom with coalesce, for the same two fields.
		this.agreements = (ElementList) TransferObjects.coalesce(agreements, var_tmpObj.agreements);
		this.request = (AgreementsRequest) TransferObjects.coalesce(request, var_tmpObj.request);
	}
	public boolean equals(Object var_obj) {
		if (!super.equals(var_obj)) {
			return false;
		}
		AgreementsResponse var_tmpObj = (AgreementsResponse) var_obj;
		// Null-safe comparison of each field, after the base class has matched.
		if ( agreements != null ? !agreements.equals(var_tmpObj.agreements) : var_tmpObj.agreements != null) {
			return false;
		}
		if ( request != null ? !request.equals(var_tmpObj.request) : var_tmpObj.request != null) {
			return false;
		}
		return true;
	}
	public int hashCode() {
		int hashCode = super.hashCode();
		// Folds the fields with multiplier 31 in the same order as equals, with a null field
		// adding 0.
		hashCode = hashCode * 31 + (agreements != null ? agreements.hashCode() : 0);
		hashCode = hashCode * 31 + (request != null ? request.hashCode() : 0);
		return hashCode;
	}
	public ChangeRequest getUpdatedRequest() {
		checkWritable();
		// checkWritable runs first. The field is then replaced by request.writableCopy() and that
		// object is returned, so edits through it reach the request that getChange returns.
		return request = (AgreementsRequest) request.writableCopy();
	}
	public boolean markReadOnly() {
		// The list and the request are marked only when super.markReadOnly returns true, and that
		// result is returned.
		if (super.markReadOnly()) {
			agreements.markReadOnly();
			request.markReadOnly();
			return true;
		} else {
			return false;
		}
	}
	protected Object createInstance() {
		// Fresh instance filled by copyTo, sharing field objects with this one.
		AgreementsResponse var_copy = new AgreementsResponse();
		copyTo(var_copy);
		return var_copy;
	}
	public String toString() {
		StringBuffer var_tmpBuf = new StringBuffer();
		var_tmpBuf.append("AgreementsResponseTO{");
		// The own fields are printed before the base class text.
		var_tmpBuf.append("agreements=").append(agreements).append(", ");
		var_tmpBuf.append("request=").append(request).append(", ");
		var_tmpBuf.append(super.toString());
		var_tmpBuf.append("}");
		return var_tmpBuf.toString();
	}
}
