/*
 * Holds the id of an issued order as a single string that starts empty; OrderEditorResponse.accept
 * reports it only when it differs from DEFAULT and no validation details are set. Serialisation,
 * copying, diffing, equals and hashCode each handle only issuedOrderId, and reading or writing
 * needs protocol version 39 or higher.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class OrderIssueDetailsTO extends DiffableObject implements ElementContainer {
	public static final OrderIssueDetailsTO DEFAULT = new OrderIssueDetailsTO();

	/**
	 * Starts as the empty string, but equals and hashCode still treat null as a value that matches
	 * only null.
	 */
	private String issuedOrderId = "";

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT.markReadOnly();
	}

	/**
	 * Superclass state is moved by copyStateTo, then the id String reference is shared with the
	 * target.
	 */
	protected void copyInto(OrderIssueDetailsTO target) {
		super.copyStateTo(target);
		((OrderIssueDetailsTO) target).issuedOrderId = issuedOrderId;
	}

	/**
	 * Below 39 from getFactoryCount it throws before reading; the id is read with readString after
	 * the superclass fields.
	 */
	public void readFrom(TransferObjectInputStream input) throws IOException {
		int version = input.getFactoryCount();
		if (version < 39) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(input);
		issuedOrderId = input.readString();
	}

	public void writeTo(SerializableOutputStream output) throws IOException {
		int version = output.registrySize();
		if (version < 39) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(output);
		output.writeSerializable(issuedOrderId);
	}

	/**
	 * The id becomes TransferObjects.difference of this id and the other's.
	 */
	protected void subtractFrom(DiffableObject other_) {
		super.subtractFrom(other_);
		OrderIssueDetailsTO o = (OrderIssueDetailsTO) other_;
		issuedOrderId = (String) TransferObjects.difference(issuedOrderId, o.issuedOrderId);
	}

	/**
	 * The id becomes TransferObjects.coalesce of this id and the other's.
	 */
	protected void addTo(DiffableObject other_) {
		super.addTo(other_);
		OrderIssueDetailsTO o = (OrderIssueDetailsTO) other_;
		issuedOrderId = (String) TransferObjects.coalesce(issuedOrderId, o.issuedOrderId);
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		OrderIssueDetailsTO other = (OrderIssueDetailsTO) o;
		if (issuedOrderId != null ? !issuedOrderId.equals(other.issuedOrderId) : other.issuedOrderId != null) return false;
		return true;
	}

	/**
	 * For example, with a null id the result is just the super hash times 31.
	 */
	public int hashCode() {
		int res = super.hashCode();
		res = res * 31 + (issuedOrderId != null ? issuedOrderId.hashCode() : 0);
		return res;
	}

	protected Object createInstance() {
		OrderIssueDetailsTO copy = new OrderIssueDetailsTO();
		copyInto(copy);
		return copy;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("OrderIssueDetailsTO{");
		sb.append("issuedOrderId=").append(issuedOrderId).append(", ");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
