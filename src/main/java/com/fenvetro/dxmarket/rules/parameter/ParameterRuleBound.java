/*
 * Holds one bound of a rule: an int sign code plus a left and a right expression, which
 * RuleEvaluatorImpl evaluates and compares using that sign. It follows the DiffableObject
 * lifecycle it extends. Setters call checkWritable, and markReadOnly freezes the bound together
 * with its expressions. createInstance copies the fields, and addTo and subtractFrom combine or
 * diff each field against a delta of the same class. Serialization writes sign, left and right in
 * that order and refuses a stream whose factory count is below 56.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ParameterRuleBound extends DiffableObject implements ElementContainer {

	/**
	 * Shared frozen default; RuleEvaluatorImpl and RuleBuilderImpl compare against it with equals
	 * to tell whether a bound was set.
	 */
	public static final ParameterRuleBound EMPTY = new ParameterRuleBound();

	static {
		EMPTY.markReadOnly();
	}

	private int sign;
	/**
	 * The setters reject null, so starting at EMPTY keeps these fields non-null through the
	 * setters.
	 */
	private ParameterRuleExpression left = ParameterRuleExpression.EMPTY;
	private ParameterRuleExpression right = ParameterRuleExpression.EMPTY;

	@Override
	public DiffableObject emptyInstance() {
		return EMPTY;
	}

	public void setSign(int sign) {
		checkWritable();
		this.sign = sign;
	}

	protected void copyTo(ParameterRuleBound copy) {
		// Copies references, not the expressions themselves, so a copy shares left and right with
		// its source.
		super.copyStateTo(copy);
		copy.left = this.left;
		copy.sign = this.sign;
		copy.right = this.right;
	}

	public void setLeft(ParameterRuleExpression left) {
		checkWritable();
		requireNonNull(left);
		this.left = left;
	}

	@Override
	public void readFrom(TransferObjectInputStream in) throws IOException {
		int registrySize = in.getFactoryCount();
		// The factory count serves as the protocol version; below 56 the class can be neither read
		// nor written.
		if (registrySize >= 56) {
			super.readFrom(in);
			sign = in.readInt();
			// Field order must match writeTo: sign, then left, then right.
			left = (ParameterRuleExpression) in.readCustomObject();
			right = (ParameterRuleExpression) in.readCustomObject();
		} else {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + registrySize);
		}
	}

	@Override
	public void writeTo(SerializableOutputStream out) throws IOException {
		int registrySize = out.registrySize();
		if (registrySize >= 56) {
			super.writeTo(out);
			out.writeSerializable(sign);
			out.writeSerializable(left);
			out.writeSerializable(right);
		} else {
			throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + registrySize);
		}
	}

	@Override
	protected void subtractFrom(DiffableObject delta) {
		super.subtractFrom(delta);
		ParameterRuleBound other = (ParameterRuleBound) delta;
		sign = TransferObjects.subtract(sign, other.sign);
		left = (ParameterRuleExpression) TransferObjects.difference(left, other.left);
		right = (ParameterRuleExpression) TransferObjects.difference(right, other.right);
	}

	public ParameterRuleExpression getLeft() {
		return left;
	}

	public void setRight(ParameterRuleExpression right) {
		checkWritable();
		requireNonNull(right);
		this.right = right;
	}

	@Override
	protected void addTo(DiffableObject delta) {
		super.addTo(delta);
		ParameterRuleBound other = (ParameterRuleBound) delta;
		sign = TransferObjects.add(sign, other.sign);
		left = (ParameterRuleExpression) TransferObjects.merge(left, other.left);
		right = (ParameterRuleExpression) TransferObjects.merge(right, other.right);
	}

	public int getSign() {
		return sign;
	}

	public ParameterRuleExpression getRight() {
		return right;
	}

	@Override
	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;
		ParameterRuleBound that = (ParameterRuleBound) o;
		if (sign != that.sign)
			return false;
		if (left != null ? !left.equals(that.left) : that.left != null)
			return false;
		if (right != null ? !right.equals(that.right) : that.right != null)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + sign;
		result = 31 * result + (left != null ? left.hashCode() : 0);
		result = 31 * result + (right != null ? right.hashCode() : 0);
		return result;
	}

	@Override
	public boolean markReadOnly() {
		if (!super.markReadOnly())
			return false;
		// The child expressions are frozen only when super.markReadOnly returns true.
		left.markReadOnly();
		right.markReadOnly();
		return true;
	}

	//internal api
	@Override
	protected Object createInstance() {
		ParameterRuleBound copy = new ParameterRuleBound();
		copyTo(copy);
		return copy;
	}

	@Override
	public String toString() {
		return "ParameterRuleBoundTO{" +
			"boundSign=" + sign + ", " +
			"expressionLeft=" + left + ", " +
			"expressionRight=" + right + ", " +
			super.toString() +
			"}";
	}
}
