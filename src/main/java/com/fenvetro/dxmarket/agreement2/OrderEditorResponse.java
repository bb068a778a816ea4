/*
 * Carries the result of an order editor request: the request itself and three possible outcomes,
 * namely validation details, issue details and an error. Each outcome starts as its type's shared
 * default and counts as set only when it differs from that default. accept tests the outcomes in a
 * fixed order, getChange returns the stored request, and getUpdatedRequest swaps the request for a
 * writable copy. Copying, serialisation, diffing, equals and hashCode walk the same four fields.
 */
package com.fenvetro.dxmarket.agreement2;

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

public class OrderEditorResponse extends UpdateResponse implements ElementContainer {
	public static final OrderEditorResponse DEFAULT = new OrderEditorResponse();

	private OrderEditorRequest request = OrderEditorRequest.DEFAULT;
	private MarketItem validationDetails = MarketItem.DEFAULT;
	private OrderIssueDetailsTO issueDetails = OrderIssueDetailsTO.DEFAULT;
	private ErrorInfo error = ErrorInfo.INSTANCE;

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT.markReadOnly();
	}

	protected void copyInto(OrderEditorResponse target) {
		super.copyFrom(target);
		OrderEditorResponse copy = (OrderEditorResponse) target;
		copy.request = request;
		copy.validationDetails = validationDetails;
		copy.issueDetails = issueDetails;
		copy.error = error;
	}

	/**
	 * Calls at most one visitor method. validationDetails wins over issueDetails, which wins over
	 * error, so a response holding both validation details and an error reaches only
	 * visitValidationDetails. If all three still equal their defaults, it throws
	 * IllegalStateException.
	 */
	public void accept(OrderEditorResponseVisitor visitor) {
		if (!validationDetails.equals(MarketItem.DEFAULT)) {
			visitor.visitValidationDetails(validationDetails);
		} else if (!issueDetails.equals(OrderIssueDetailsTO.DEFAULT)) {
			visitor.visitIssueDetails(issueDetails);
		} else if (!error.equals(ErrorInfo.INSTANCE)) {
			visitor.visitError(error);
		} else {
			throw new IllegalStateException("Response is empty");
		}
	}

	/**
	 * The version from getFactoryCount must be at least 39. Fields are read in the order error,
	 * issueDetails, request, validationDetails, which is the order writeTo uses, so the two
	 * methods must change together.
	 */
	public void readFrom(TransferObjectInputStream input) throws IOException {
		int version = input.getFactoryCount();
		if (version < 39) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(input);
		error = (ErrorInfo) input.readCustomObject();
		issueDetails = (OrderIssueDetailsTO) input.readCustomObject();
		request = (OrderEditorRequest) input.readCustomObject();
		validationDetails = (MarketItem) input.readCustomObject();
	}

	/**
	 * Below version 39, as reported by registrySize, nothing is written.
	 */
	public void writeTo(SerializableOutputStream output) throws IOException {
		int version = output.registrySize();
		if (version < 39) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(output);
		output.writeSerializable(error);
		output.writeSerializable(issueDetails);
		output.writeSerializable(request);
		output.writeSerializable(validationDetails);
	}

	/**
	 * After super, each field becomes TransferObjects.difference of its own value and the other
	 * response's value.
	 */
	protected void subtractFrom(DiffableObject other_) {
		super.subtractFrom(other_);
		OrderEditorResponse o = (OrderEditorResponse) other_;
		error = (ErrorInfo) TransferObjects.difference(error, o.error);
		issueDetails = (OrderIssueDetailsTO) TransferObjects.difference(issueDetails, o.issueDetails);
		request = (OrderEditorRequest) TransferObjects.difference(request, o.request);
		validationDetails = (MarketItem) TransferObjects.difference(validationDetails, o.validationDetails);
	}

	/**
	 * Returns the stored request as it is, whereas getUpdatedRequest replaces it first.
	 */
	public ChangeRequest getChange() {
		return request;
	}

	/**
	 * Like subtractFrom, but each field uses TransferObjects.coalesce.
	 */
	protected void addTo(DiffableObject other_) {
		super.addTo(other_);
		OrderEditorResponse o = (OrderEditorResponse) other_;
		error = (ErrorInfo) TransferObjects.coalesce(error, o.error);
		issueDetails = (OrderIssueDetailsTO) TransferObjects.coalesce(issueDetails, o.issueDetails);
		request = (OrderEditorRequest) TransferObjects.coalesce(request, o.request);
		validationDetails = (MarketItem) TransferObjects.coalesce(validationDetails, o.validationDetails);
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		OrderEditorResponse other = (OrderEditorResponse) o;
		if (error != null ? !error.equals(other.error) : other.error != null) return false;
		if (issueDetails != null ? !issueDetails.equals(other.issueDetails) : other.issueDetails != null) return false;
		if (request != null ? !request.equals(other.request) : other.request != null) return false;
		if (validationDetails != null ? !validationDetails.equals(other.validationDetails) : other.validationDetails != null) return false;
		return true;
	}

	/**
	 * Mixes the same fields as equals with factor 31, so equal responses hash equally.
	 */
	public int hashCode() {
		int res = super.hashCode();
		res = res * 31 + (error != null ? error.hashCode() : 0);
		res = res * 31 + (issueDetails != null ? issueDetails.hashCode() : 0);
		res = res * 31 + (request != null ? request.hashCode() : 0);
		res = res * 31 + (validationDetails != null ? validationDetails.hashCode() : 0);
		return res;
	}

	/**
	 * Runs checkWritable first. The request field is replaced by the writable copy before that
	 * copy is returned, so edits to it stay attached to this response. A second call copies again,
	 * and the response then holds only the newer copy.
	 */
	public ChangeRequest getUpdatedRequest() {
		checkWritable();
		return request = (OrderEditorRequest) request.writableCopy();
	}

	/**
	 * When super.markReadOnly returns false, nothing nested is touched; otherwise all four nested
	 * fields are marked too.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		error.markReadOnly();
		issueDetails.markReadOnly();
		request.markReadOnly();
		validationDetails.markReadOnly();
		return true;
	}

	/**
	 * The new instance shares all four nested objects with this one.
	 */
	protected Object createInstance() {
		OrderEditorResponse copy = new OrderEditorResponse();
		copyInto(copy);
		return copy;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("OrderEditorResponse{");
		sb.append("error=").append(error).append(", ");
		sb.append("issueDetails=").append(issueDetails).append(", ");
		sb.append("request=").append(request).append(", ");
		sb.append("validationDetails=").append(validationDetails).append(", ");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
