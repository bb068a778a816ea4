/*
 * Carries the answer to an agreement update action: an error descriptor, the request that caused
 * it and the resulting agreement state, on top of the fields kept by UpdateResponse. Each field
 * starts at a shared default object. The class's own default is marked read-only in a static
 * block, so a fresh instance points at shared defaults until readFrom, addTo, subtractFrom or
 * getUpdatedRequest replaces them. readFrom and writeTo must agree on field order, and both refuse
 * protocol versions below 101. subtractFrom and addTo let the base class handle its part first,
 * then run each own field through the matching TransferObjects helper.
 */
package com.fenvetro.dxmarket.agreement;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.agreement2.AgreementStateTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AgreementUpdateActionResponse extends UpdateResponse implements ElementContainer {
	/**
	 * Returned by emptyInstance for every instance. The static block below marks it read-only
	 * after this field is assigned, so all instances share one read-only empty object.
	 */
	private static final AgreementUpdateActionResponse DEFAULT_INSTANCE = new AgreementUpdateActionResponse();
	private AgreementUpdateActionRequest request = AgreementUpdateActionRequest.DEFAULT_INSTANCE;
	private AgreementStateTO agreementState = AgreementStateTO.EMPTY;
	private ErrorInfo error = ErrorInfo.INSTANCE;

	static {
		DEFAULT_INSTANCE.markReadOnly();
	}
	public DiffableObject emptyInstance() {
		return DEFAULT_INSTANCE;
	}
	/**
	 * Copies references only, so the copy shares error, request and agreementState with this object.
	 */
	protected void copyTo(AgreementUpdateActionResponse var_copy) {
		super.copyFrom(var_copy);
		var_copy.request = this.request;
		var_copy.agreementState = this.agreementState;
		var_copy.error = this.error;
	}
	public void readFrom(TransferObjectInputStream var_input) throws IOException {
		// The count from getFactoryCount serves as the protocol version. For example, a stream
		// reporting 100 makes this method throw InvalidObjectException before anything is read.
		int var_version = var_input.getFactoryCount();
		if (var_version<101) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.readFrom(var_input);
		// Wire order after the base fields is error, request, agreementState. writeTo must emit the same
		// sequence, or every later field is misread.
		error = (ErrorInfo) var_input.readCustomObject();
		request = (AgreementUpdateActionRequest) var_input.readCustomObject();
		agreementState = (AgreementStateTO) var_input.readCustomObject();
	}
	public void writeTo(SerializableOutputStream var_output) throws IOException {
		// Applies the same threshold of 101 as readFrom, here taken from registrySize, so writing
		// fails for the same versions that reading rejects.
		int var_version = var_output.registrySize();
		if (var_version<101) {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version "+var_version);
		}
		super.writeTo(var_output);
		var_output.writeSerializable(error);
		var_output.writeSerializable(request);
		var_output.writeSerializable(agreementState);
	}
	protected void subtractFrom(DiffableObject var_obj) {
		super.subtractFrom(var_obj);
		// The cast throws ClassCastException if var_obj is not an AgreementUpdateActionResponse.
		// Each field is then replaced by TransferObjects.difference of its own value and the other
		// object's value.
		AgreementUpdateActionResponse var_tmpObj = (AgreementUpdateActionResponse) var_obj;
		this.error = (ErrorInfo) TransferObjects.difference(error, var_tmpObj.error);
		this.request = (AgreementUpdateActionRequest) TransferObjects.difference(request, var_tmpObj.request);
		this.agreementState = (AgreementStateTO) TransferObjects.difference(agreementState, var_tmpObj.agreementState);
	}
	/**
	 * Returns the request field as it stands, which may be the writable copy installed by
	 * getUpdatedRequest.
	 */
	public ChangeRequest getChange() {
		return this.request;
	}
	protected void addTo(DiffableObject var_obj) {
		super.addTo(var_obj);
		AgreementUpdateActionResponse var_tmpObj = (AgreementUpdateActionResponse) var_obj;
		// Mirrors subtractFrom field for field, using coalesce instead of difference. A field
		// added to one method must be added to the other.
		this.error = (ErrorInfo) TransferObjects.coalesce(error, var_tmpObj.error);
		this.request = (AgreementUpdateActionRequest) TransferObjects.coalesce(request, var_tmpObj.request);
		this.agreementState = (AgreementStateTO) TransferObjects.coalesce(agreementState, var_tmpObj.agreementState);
	}
	public boolean equals(Object var_obj) {
		if (!super.equals(var_obj)) {
			return false;
		}
		AgreementUpdateActionResponse var_tmpObj = (AgreementUpdateActionResponse) var_obj;
		// Each field is compared null-safely: two nulls match, and a null against a non-null does
		// not.
		if ( error != null ? !error.equals(var_tmpObj.error) : var_tmpObj.error != null) {
			return false;
		}
		if ( request != null ? !request.equals(var_tmpObj.request) : var_tmpObj.request != null) {
			return false;
		}
		if ( agreementState != null ? !agreementState.equals(var_tmpObj.agreementState) : var_tmpObj.agreementState != null) {
			return false;
		}
		return true;
	}
	public int hashCode() {
		int hashCode = super.hashCode();
		// Folds the fields with multiplier 31 in the same order equals checks them, with a null
		// field adding 0. For example, a base hash of 7 with all three field hashes 0 gives
		// 7*31*31*31 = 208537.
		hashCode = hashCode * 31 + (error != null ? error.hashCode() : 0);
		hashCode = hashCode * 31 + (request != null ? request.hashCode() : 0);
		hashCode = hashCode * 31 + (agreementState != null ? agreementState.hashCode() : 0);
		return hashCode;
	}
	public ChangeRequest getUpdatedRequest() {
		// checkWritable runs before the field is touched. The request is then replaced by
		// request.writableCopy() and that same object is returned, so edits made through the
		// result land in the request that this response holds and that getChange returns.
		checkWritable();
		return request = (AgreementUpdateActionRequest) request.writableCopy();
	}
	public boolean markReadOnly() {
		// Children are marked only when super.markReadOnly returns true. A false result leaves
		// error, request and agreementState as they were and is passed on to the caller.
		if (super.markReadOnly()) {
			error.markReadOnly();
			request.markReadOnly();
			agreementState.markReadOnly();
			return true;
		} else {
			return false;
		}
	}
	protected Object createInstance() {
		// Builds a blank instance and fills it through copyTo, so the result shares its field
		// objects with this one.
		AgreementUpdateActionResponse var_copy = new AgreementUpdateActionResponse();
		copyTo(var_copy);
		return var_copy;
	}
	public String toString() {
		StringBuffer var_tmpBuf = new StringBuffer();
		var_tmpBuf.append("AgreementUpdateActionResponseTO{");
		var_tmpBuf.append("error=").append(error).append(", ");
		var_tmpBuf.append("request=").append(request).append(", ");
		// The agreementState field is printed under the label state. The base class text follows
		// the own fields, just before the closing brace.
		var_tmpBuf.append("state=").append(agreementState).append(", ");
		var_tmpBuf.append(super.toString());
		var_tmpBuf.append("}");
		return var_tmpBuf.toString();
	}
}
