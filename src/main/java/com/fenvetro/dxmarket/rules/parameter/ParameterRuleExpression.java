/*
 * Holds an expression as two parallel lists: int tokens that tell how to read each entry, and long
 * values that hold the entry's literal, operator code or index. RuleEvaluatorImpl walks both lists
 * in step and treats an expression whose lists differ in length or are empty as having no value.
 * Like ParameterRuleBound, it follows the DiffableObject lifecycle: guarded setters, markReadOnly
 * cascading to both lists, field-wise addTo and subtractFrom, and copies that share the lists.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.dxmarket.model.LongArrayTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ParameterRuleExpression extends DiffableObject implements ElementContainer {
	public ParameterRuleExpression() {
	}

	/**
	 * Shared frozen default: the initial value of each expression field in ParameterRuleBound, and
	 * the marker for an unset default value in RuleBuilderImpl.
	 */
	public static final ParameterRuleExpression EMPTY = new ParameterRuleExpression();

	static {
		EMPTY.markReadOnly();
	}

	/**
	 * Both lists start as shared library defaults, so an expression built without the setters
	 * evaluates to the visitor's initial value.
	 */
	private LongArrayTO values = LongArrayTO.DEFAULT;
	private IntArrayList tokens = IntArrayList.INSTANCE;

	@Override
	public DiffableObject emptyInstance() {
		return EMPTY;
	}

	protected void copyTo(ParameterRuleExpression copy) {
		super.copyStateTo(copy);
		// References are copied, so a copy and its source share one token list and one value list.
		copy.values = this.values;
		copy.tokens = this.tokens;
	}

	public void setValues(LongArrayTO values) {
		checkWritable();
		requireNonNull(values);
		this.values = values;
	}

	@Override
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int registrySize = in.getFactoryCount();
		// A stream with a factory count below 56 is refused.
		if (registrySize >= 56) {
			super.readFrom(in);
			// The stream order is tokens then values and must stay in step with writeTo.
			tokens = (IntArrayList) in.readCustomObject();
			values = (LongArrayTO) in.readCustomObject();
		} else {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + registrySize);
		}
	}

	@Override
	public void writeTo(SerializableOutputStream out) throws IOException {
		int registrySize = out.registrySize();
		if (registrySize >= 56) {
			super.writeTo(out);
			out.writeSerializable(tokens);
			out.writeSerializable(values);
		} else {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + registrySize);
		}
	}

	@Override
	protected void subtractFrom(DiffableObject delta) {
		super.subtractFrom(delta);
		ParameterRuleExpression other = (ParameterRuleExpression) delta;
		tokens = (IntArrayList) TransferObjects.difference(tokens, other.tokens);
		values = (LongArrayTO) TransferObjects.difference(values, other.values);
	}

	public void setTokens(IntArrayList tokens) {
		checkWritable();
		requireNonNull(tokens);
		this.tokens = tokens;
	}

	public LongArrayTO getValues() {
		return values;
	}

	@Override
	protected void addTo(DiffableObject delta) {
		super.addTo(delta);
		ParameterRuleExpression other = (ParameterRuleExpression) delta;
		tokens = (IntArrayList) TransferObjects.merge(tokens, other.tokens);
		values = (LongArrayTO) TransferObjects.merge(values, other.values);
	}

	public IntArrayList getTokens() {
		return tokens;
	}

	@Override
	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		ParameterRuleExpression that = (ParameterRuleExpression) o;
		if (tokens != null ? !tokens.equals(that.tokens) : that.tokens != null)
			return false;
		if (values != null ? !values.equals(that.values) : that.values != null)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (tokens != null ? tokens.hashCode() : 0);
		result = 31 * result + (values != null ? values.hashCode() : 0);
		return result;
	}

	@Override
	public boolean markReadOnly() {
		if (!super.markReadOnly())
			return false;
		// Freezes both lists as well, so a frozen expression also has frozen lists.
		tokens.markReadOnly();
		values.markReadOnly();
		return true;
	}

	//internal api
	@Override
	protected Object createInstance() {
		ParameterRuleExpression copy = new ParameterRuleExpression();
		copyTo(copy);
		return copy;
	}

	@Override
	public String toString() {
		return "ParameterRuleExpressionTO{" +
			"tokens=" + tokens + ", " +
			"values=" + values + ", " +
			super.toString() +
			"}";
	}

}
