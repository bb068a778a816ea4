/*
 * Pairs an order entry type with a KeyValuesTO of parameters, starting at UNDEFINED and
 * KeyValuesTO.DEFAULT. Both setters run checkWritable and checkNotNull before assigning, and
 * DEFAULT is frozen at class load together with its nested parameters and type. Serialisation
 * needs protocol version 57 and writes parameters before type, the order readFrom expects.
 * Copying, diffing, equals and hashCode cover the same two fields.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class OrderEntryTypeTO extends DiffableObject implements ElementContainer {
	public static final OrderEntryTypeTO DEFAULT = new OrderEntryTypeTO();

	private OrderEntryTypeEnum type = OrderEntryTypeEnum.UNDEFINED;
	private KeyValuesTO parameters = KeyValuesTO.DEFAULT;

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		DEFAULT.markReadOnly();
	}

	/**
	 * Both checks run before the assignment, so a rejected call keeps the old type.
	 */
	public void setType(OrderEntryTypeEnum type) {
		checkWritable();
		checkNotNull(type);
		this.type = type;
	}

	/**
	 * Copies references, so the copy shares the parameters object with this one.
	 */
	protected void copyInto(OrderEntryTypeTO target) {
		super.copyStateTo(target);
		OrderEntryTypeTO copy = (OrderEntryTypeTO) target;
		copy.type = type;
		copy.parameters = parameters;
	}

	public void setParameters(KeyValuesTO parameters) {
		checkWritable();
		checkNotNull(parameters);
		this.parameters = parameters;
	}

	/**
	 * Below 57 from getFactoryCount it throws before reading. parameters is read before type to
	 * match writeTo.
	 */
	public void readFrom(TransferObjectInputStream input) throws IOException {
		int version = input.getFactoryCount();
		if (version < 57) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(input);
		parameters = (KeyValuesTO) input.readCustomObject();
		type = (OrderEntryTypeEnum) input.readCustomObject();
	}

	public void writeTo(SerializableOutputStream output) throws IOException {
		int version = output.registrySize();
		if (version < 57) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(output);
		output.writeSerializable(parameters);
		output.writeSerializable(type);
	}

	/**
	 * Each field, parameters first, becomes TransferObjects.difference of its own value and the
	 * other's.
	 */
	protected void subtractFrom(DiffableObject other_) {
		super.subtractFrom(other_);
		OrderEntryTypeTO o = (OrderEntryTypeTO) other_;
		parameters = (KeyValuesTO) TransferObjects.difference(parameters, o.parameters);
		type = (OrderEntryTypeEnum) TransferObjects.difference(type, o.type);
	}

	public OrderEntryTypeEnum getType() {
		return type;
	}

	/**
	 * Same walk as subtractFrom, but using TransferObjects.coalesce.
	 */
	protected void addTo(DiffableObject other_) {
		super.addTo(other_);
		OrderEntryTypeTO o = (OrderEntryTypeTO) other_;
		parameters = (KeyValuesTO) TransferObjects.coalesce(parameters, o.parameters);
		type = (OrderEntryTypeEnum) TransferObjects.coalesce(type, o.type);
	}

	public KeyValuesTO getParameters() {
		return parameters;
	}

	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		OrderEntryTypeTO other = (OrderEntryTypeTO) o;
		if (parameters != null ? !parameters.equals(other.parameters) : other.parameters != null) return false;
		if (type != null ? !type.equals(other.type) : other.type != null) return false;
		return true;
	}

	/**
	 * Uses the same two fields as equals, so equal objects hash equally.
	 */
	public int hashCode() {
		int res = super.hashCode();
		res = res * 31 + (parameters != null ? parameters.hashCode() : 0);
		res = res * 31 + (type != null ? type.hashCode() : 0);
		return res;
	}

	/**
	 * When super.markReadOnly returns false, the nested fields are left alone. Otherwise both are
	 * marked, and because type refers to one of the OrderEntryTypeEnum constants, that constant
	 * object itself is marked.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		parameters.markReadOnly();
		type.markReadOnly();
		return true;
	}

	protected Object createInstance() {
		OrderEntryTypeTO copy = new OrderEntryTypeTO();
		copyInto(copy);
		return copy;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("OrderEntryTypeTO{");
		sb.append("parameters=").append(parameters).append(", ");
		sb.append("type=").append(type).append(", ");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
