/*
 * Carries a parameter rule as a diffable transfer object: three package-visible strings and three
 * structured parts, a default value expression and a left and a right bound. The structured parts
 * have getters and setters that work only on writable objects, while the strings have no accessors
 * here. Streaming needs version 36 or above, and only streams from version 56 carry the structured
 * parts. Copies, deltas, merges, equality and hashing cover all six fields.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ParameterRuleTO extends DiffableObject implements ElementContainer {

  public static final ParameterRuleTO DEFAULT = new ParameterRuleTO();

  static {
    DEFAULT.markReadOnly();
  }

  /**
   * These three start as the shared EMPTY instances; markReadOnly dereferences all of them, so
   * they must be non-null when it runs.
   */
  private ParameterRuleExpression defaultValueExpression = ParameterRuleExpression.EMPTY;
  private ParameterRuleBound leftBound = ParameterRuleBound.EMPTY;
  private ParameterRuleBound rightBound = ParameterRuleBound.EMPTY;

  /**
   * Package-private with no setter, so only code in this package assigns them; markReadOnly leaves
   * them alone.
   */
  String firstBoundRule = "";
  String secondBoundRule = "";
  String defaultExpression = "";

  @Override
  public DiffableObject emptyInstance() {
    return DEFAULT;
  }

  /**
   * checkWritable runs first, so the call fails on a read-only object such as DEFAULT; the bound
   * then passes through requireNonNull before it is stored.
   */
  public void setLeftBound(ParameterRuleBound leftBound) {
    checkWritable();
    requireNonNull(leftBound);
    this.leftBound = leftBound;
  }

  /**
   * Same checks as setLeftBound, in the same order.
   */
  public void setDefaultValueExpression(ParameterRuleExpression defaultValueExpression) {
    checkWritable();
    requireNonNull(defaultValueExpression);
    this.defaultValueExpression = defaultValueExpression;
  }

  protected void copyTo(ParameterRuleTO to) {
    // Copies base state and all six fields by reference, so the new object shares the expression
    // and bound objects with this one.
    super.copyStateTo(to);
    ((ParameterRuleTO)to).defaultValueExpression = defaultValueExpression;
    ((ParameterRuleTO)to).leftBound = leftBound;
    ((ParameterRuleTO)to).rightBound = rightBound;
    ((ParameterRuleTO)to).firstBoundRule = firstBoundRule;
    ((ParameterRuleTO)to).secondBoundRule = secondBoundRule;
    ((ParameterRuleTO)to).defaultExpression = defaultExpression;
  }

  @Override
  public void readFrom(TransferObjectInputStream in) throws IOException {
    // Anything below version 36 throws before the base fields are read.
    int protocolVersion = in.getFactoryCount();
    if (protocolVersion < 36)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " +
          protocolVersion);
    super.readFrom(in);
    // Always-present strings alternate with version-gated objects in name order; writeTo follows
    // the same sequence, and the two must change together.
    defaultExpression = in.readString();
    // On a stream of version 36 to 55 this field stays at its current value, which is EMPTY on a
    // freshly constructed object; the same holds for both bounds.
    if (protocolVersion >= 56)
      defaultValueExpression = (ParameterRuleExpression)in.readCustomObject();
    firstBoundRule = in.readString();
    if (protocolVersion >= 56)
      leftBound = (ParameterRuleBound)in.readCustomObject();
    if (protocolVersion >= 56)
      rightBound = (ParameterRuleBound)in.readCustomObject();
    secondBoundRule = in.readString();
  }

  @Override
  public void writeTo(SerializableOutputStream out) throws IOException {
    // Writer counterpart of readFrom with the same gates: at version 50, for example, only the
    // three strings follow the base fields.
    int protocolVersion = out.registrySize();
    if (protocolVersion < 36)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " +
          protocolVersion);
    super.writeTo(out);
    out.writeString(defaultExpression);
    if (protocolVersion >= 56)
      out.writeSerializable(defaultValueExpression);
    out.writeString(firstBoundRule);
    if (protocolVersion >= 56)
      out.writeSerializable(leftBound);
    if (protocolVersion >= 56)
      out.writeSerializable(rightBound);
    out.writeString(secondBoundRule);
  }

  /**
   * Replaces each of the six fields with its TransferObjects.difference against dObj, in wire
   * order; addTo reverses this with coalesce over the same fields.
   */
  @Override
  protected void subtractFrom(DiffableObject dObj) {
    super.subtractFrom(dObj);
    ParameterRuleTO otherObj = (ParameterRuleTO)dObj;
    defaultExpression = (String)TransferObjects.difference(defaultExpression, otherObj.defaultExpression);
    defaultValueExpression = (ParameterRuleExpression)TransferObjects.difference(defaultValueExpression,
        otherObj.defaultValueExpression);
    firstBoundRule = (String)TransferObjects.difference(firstBoundRule, otherObj.firstBoundRule);
    leftBound = (ParameterRuleBound)TransferObjects.difference(leftBound, otherObj.leftBound);
    rightBound = (ParameterRuleBound)TransferObjects.difference(rightBound, otherObj.rightBound);
    secondBoundRule = (String)TransferObjects.difference(secondBoundRule, otherObj.secondBoundRule);
  }

  /**
   * Returns the stored object itself, not a copy.
   */
  public ParameterRuleExpression getDefaultValueExpression() {
    return defaultValueExpression;
  }

  /**
   * Same checks as setLeftBound, in the same order.
   */
  public void setRightBound(ParameterRuleBound rightBound) {
    checkWritable();
    requireNonNull(rightBound);
    this.rightBound = rightBound;
  }

  @Override
  protected void addTo(DiffableObject dObj) {
    super.addTo(dObj);
    ParameterRuleTO otherObj = (ParameterRuleTO)dObj;
    defaultExpression = (String)TransferObjects.coalesce(defaultExpression, otherObj.defaultExpression);
    defaultValueExpression = (ParameterRuleExpression)TransferObjects.coalesce(defaultValueExpression,
        otherObj.defaultValueExpression);
    firstBoundRule = (String)TransferObjects.coalesce(firstBoundRule, otherObj.firstBoundRule);
    leftBound = (ParameterRuleBound)TransferObjects.coalesce(leftBound, otherObj.leftBound);
    rightBound = (ParameterRuleBound)TransferObjects.coalesce(rightBound, otherObj.rightBound);
    secondBoundRule = (String)TransferObjects.coalesce(secondBoundRule, otherObj.secondBoundRule);
  }

  public ParameterRuleBound getLeftBound() {
    return leftBound;
  }

  public ParameterRuleBound getRightBound() {
    return rightBound;
  }

  @Override
  public boolean equals(Object that) {
    if (!super.equals(that))
      return false;
    // The cast follows a successful super.equals; all six fields must then match, with null equal
    // only to null.
    ParameterRuleTO thatObj = (ParameterRuleTO)that;
    if (defaultExpression != null ? !defaultExpression.equals(thatObj.defaultExpression) :
        thatObj.defaultExpression != null)
      return false;
    if (defaultValueExpression != null ? !defaultValueExpression.equals(thatObj.defaultValueExpression) :
        thatObj.defaultValueExpression != null)
      return false;
    if (firstBoundRule != null ? !firstBoundRule.equals(thatObj.firstBoundRule) : thatObj.firstBoundRule != null)
      return false;
    if (leftBound != null ? !leftBound.equals(thatObj.leftBound) : thatObj.leftBound != null)
      return false;
    if (rightBound != null ? !rightBound.equals(thatObj.rightBound) : thatObj.rightBound != null)
      return false;
    return secondBoundRule != null ? secondBoundRule.equals(thatObj.secondBoundRule) :
        thatObj.secondBoundRule == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (defaultExpression != null ? defaultExpression.hashCode() : 0);
    result = 31 * result + (defaultValueExpression != null ? defaultValueExpression.hashCode() : 0);
    result = 31 * result + (firstBoundRule != null ? firstBoundRule.hashCode() : 0);
    result = 31 * result + (leftBound != null ? leftBound.hashCode() : 0);
    result = 31 * result + (rightBound != null ? rightBound.hashCode() : 0);
    result = 31 * result + (secondBoundRule != null ? secondBoundRule.hashCode() : 0);
    return result;
  }

  @Override
  public boolean markReadOnly() {
    // The three nested objects are frozen only when super.markReadOnly returns true; the strings
    // need nothing, because String is immutable.
    if (super.markReadOnly()) {
      defaultValueExpression.markReadOnly();
      leftBound.markReadOnly();
      rightBound.markReadOnly();
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected Object createInstance() {
    ParameterRuleTO instance = new ParameterRuleTO();
    copyTo(instance);
    return instance;
  }

  @Override
  public String toString() {
    // Lists all six fields, followed by the base class's own text.
    return "ParameterRuleTO" + '{' +
        "defaultExpression=" + defaultExpression +
        ", " + "defaultValueExpression=" + defaultValueExpression +
        ", " + "firstBoundRule=" + firstBoundRule +
        ", " + "leftBound=" + leftBound +
        ", " + "rightBound=" + rightBound +
        ", " + "secondBoundRule=" + secondBoundRule +
        ", " + super.toString() +
        '}';
  }
}
