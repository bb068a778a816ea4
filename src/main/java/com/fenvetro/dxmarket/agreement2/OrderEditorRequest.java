/*
 * Builds the change request for editing an order. One of three configure methods fills context,
 * template and parameters through setAll and sets the action to VALIDATE, CREATE or ISSUE, while
 * forceRequestDummy has its own setter. Each field starts as its type's shared default, and the
 * class's own DEFAULT is frozen at class load. Copying, serialisation, diffing, equals and
 * hashCode all walk the same five fields, so a new field has to be added to each of them in
 * matching order.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.dxmarket.model.agreement2.OrderEditorContext;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.model.order.template.OrderTemplates;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class OrderEditorRequest extends ChangeRequest implements ElementContainer  {
	/**
	 * Shared empty instance, returned by emptyInstance and compared against in isPersistent; the
	 * static block marks it read-only after it is constructed.
	 */
	public static final OrderEditorRequest DEFAULT = new OrderEditorRequest();

	private OrderEditorAction action = OrderEditorAction.DEFAULT;
	private OrderEditorContext context = OrderEditorContext.DEFAULT;
	private OrderTemplate template = OrderTemplates.DEFAULT;
	private BaseOrderEditorTO parameters = BaseOrderEditorTO.DEFAULT;
	/**
	 * Starts as the empty string rather than null, and the setter runs checkNotNull on any new
	 * value.
	 */
	private String forceRequestDummy = "";

	/**
	 * All checks run before any assignment, so if one fails no field has changed. action is not
	 * null-checked; each of the three callers passes a constant.
	 */
	private void setAll(OrderEditorContext context, OrderTemplate template, BaseOrderEditorTO parameters, OrderEditorAction action) {
		checkWritable();
		checkNotNull(context);
		checkNotNull(template);
		checkNotNull(parameters);
		this.action = action;
		this.parameters = parameters;
		this.context = context;
		this.template = template;
	}

	public DiffableObject emptyInstance() {
		return DEFAULT;
	}

	static {
		// This also marks the nested default action, context, parameters and template, through
		// markReadOnly below.
		DEFAULT.markReadOnly();
	}

	public void configureValidate(OrderEditorContext context, OrderTemplate template, BaseOrderEditorTO parameters) {
		setAll(context, template, parameters, OrderEditorAction.VALIDATE);
	}

	/**
	 * Copies references only, so the target shares the same context, template and parameters
	 * objects with this request.
	 */
	protected void copyInto(OrderEditorRequest target) {
		super.copyFrom(target);
		OrderEditorRequest copy = (OrderEditorRequest) target;
		copy.action = action;
		copy.context = context;
		copy.template = template;
		copy.parameters = parameters;
		copy.forceRequestDummy = forceRequestDummy;
	}

	/**
	 * The value from getFactoryCount is taken as the protocol version, and below 39 the read
	 * throws before anything is consumed. Fields are read in the same order writeTo writes them,
	 * alphabetical by field name; changing one order without the other would put every later value
	 * into the wrong field.
	 */
	public void readFrom(TransferObjectInputStream input) throws IOException {
		int version = input.getFactoryCount();
		if (version < 39) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.readFrom(input);
		action = (OrderEditorAction) input.readCustomObject();
		context = (OrderEditorContext) input.readCustomObject();
		forceRequestDummy = input.readString();
		parameters = (BaseOrderEditorTO) input.readCustomObject();
		template = (OrderTemplate) input.readCustomObject();
	}

	/**
	 * Mirrors readFrom, using the version from registrySize; below 39 nothing is written.
	 */
	public void writeTo(SerializableOutputStream output) throws IOException {
		int version = output.registrySize();
		if (version < 39) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
		super.writeTo(output);
		output.writeSerializable(action);
		output.writeSerializable(context);
		output.writeSerializable(forceRequestDummy);
		output.writeSerializable(parameters);
		output.writeSerializable(template);
	}

	/**
	 * After super, each field is replaced by TransferObjects.difference of its own value and the
	 * other request's value for that field.
	 */
	protected void subtractFrom(DiffableObject other_) {
		super.subtractFrom(other_);
		OrderEditorRequest o = (OrderEditorRequest) other_;
		action = (OrderEditorAction) TransferObjects.difference(action, o.action);
		context = (OrderEditorContext) TransferObjects.difference(context, o.context);
		forceRequestDummy = (String) TransferObjects.difference(forceRequestDummy, o.forceRequestDummy);
		parameters = (BaseOrderEditorTO) TransferObjects.difference(parameters, o.parameters);
		template = (OrderTemplate) TransferObjects.difference(template, o.template);
	}

	public void setForceRequestDummy(String forceRequestDummy) {
		checkWritable();
		checkNotNull(forceRequestDummy);
		this.forceRequestDummy = forceRequestDummy;
	}

	public void configureCreate(OrderEditorContext context, OrderTemplate template, BaseOrderEditorTO parameters) {
		setAll(context, template, parameters, OrderEditorAction.CREATE);
	}

	public void configureIssue(OrderEditorContext context, OrderTemplate template, BaseOrderEditorTO parameters) {
		setAll(context, template, parameters, OrderEditorAction.ISSUE);
	}

	/**
	 * Same walk as subtractFrom, but each field becomes TransferObjects.coalesce of its own value
	 * and the other's.
	 */
	protected void addTo(DiffableObject other_) {
		super.addTo(other_);
		OrderEditorRequest o = (OrderEditorRequest) other_;
		action = (OrderEditorAction) TransferObjects.coalesce(action, o.action);
		context = (OrderEditorContext) TransferObjects.coalesce(context, o.context);
		forceRequestDummy = (String) TransferObjects.coalesce(forceRequestDummy, o.forceRequestDummy);
		parameters = (BaseOrderEditorTO) TransferObjects.coalesce(parameters, o.parameters);
		template = (OrderTemplate) TransferObjects.coalesce(template, o.template);
	}

	/**
	 * True only when equals below finds every field, and the superclass state, equal to DEFAULT.
	 */
	public boolean isPersistent() {
		return equals(DEFAULT);
	}

	public String getForceRequestDummy() {
		return forceRequestDummy;
	}

	/**
	 * Fields are compared only after super.equals passes, and a null field matches only null.
	 */
	public boolean equals(Object o) {
		if (!super.equals(o)) return false;
		OrderEditorRequest other = (OrderEditorRequest) o;
		if (action != null ? !action.equals(other.action) : other.action != null) return false;
		if (context != null ? !context.equals(other.context) : other.context != null) return false;
		if (forceRequestDummy != null ? !forceRequestDummy.equals(other.forceRequestDummy) : other.forceRequestDummy != null) return false;
		if (parameters != null ? !parameters.equals(other.parameters) : other.parameters != null) return false;
		if (template != null ? !template.equals(other.template) : other.template != null) return false;
		return true;
	}

	/**
	 * Folds the same five fields as equals with factor 31, so equal requests give equal hashes.
	 * For example, with a super hash of 1 and all five field hashes 0, the result is 31^5 =
	 * 28629151.
	 */
	public int hashCode() {
		int res = super.hashCode();
		res = res * 31 + (action != null ? action.hashCode() : 0);
		res = res * 31 + (context != null ? context.hashCode() : 0);
		res = res * 31 + (forceRequestDummy != null ? forceRequestDummy.hashCode() : 0);
		res = res * 31 + (parameters != null ? parameters.hashCode() : 0);
		res = res * 31 + (template != null ? template.hashCode() : 0);
		return res;
	}

	/**
	 * True only for a request set up through configureIssue, whose action is ISSUE.
	 */
	public boolean isMultiPart() {
		return action.equals(OrderEditorAction.ISSUE);
	}

	/**
	 * When super.markReadOnly returns false, the nested objects are not touched and false is
	 * returned. forceRequestDummy is a String and is not marked.
	 */
	public boolean markReadOnly() {
		if (!super.markReadOnly()) return false;
		action.markReadOnly();
		context.markReadOnly();
		parameters.markReadOnly();
		template.markReadOnly();
		return true;
	}

	/**
	 * The fresh instance is filled by copyInto, so it shares its nested objects with this one.
	 */
	protected Object createInstance() {
		OrderEditorRequest copy = new OrderEditorRequest();
		copyInto(copy);
		return copy;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("OrderEditorRequest{");
		sb.append("action=").append(action).append(", ");
		sb.append("context=").append(context).append(", ");
		sb.append("forceRequestDummy=").append(forceRequestDummy).append(", ");
		sb.append("parameters=").append(parameters).append(", ");
		sb.append("template=").append(template).append(", ");
		sb.append(super.toString());
		sb.append("}");
		return sb.toString();
	}
}
