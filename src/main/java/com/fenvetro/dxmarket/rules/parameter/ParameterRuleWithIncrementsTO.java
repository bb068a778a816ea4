/*
 * Pairs a ParameterRuleTO with an Increments object and an int precision in one diffable transfer
 * object. It streams only at version 114 or above, and writes the increments, precision and rule
 * in that order. Deltas and merges treat precision as a number and the two nested objects as whole
 * values.
 */
package com.fenvetro.dxmarket.rules.parameter;

import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ParameterRuleWithIncrementsTO extends DiffableObject implements ElementContainer {

  /**
   * Not final, so it is assigned in the static block and frozen right after; anything that
   * reassigns it changes what emptyInstance returns.
   */
  public static ParameterRuleWithIncrementsTO DEFAULT;

  static {
    DEFAULT = new ParameterRuleWithIncrementsTO();
    DEFAULT.markReadOnly();
  }

  /**
   * increments and rule start as the shared DEFAULT instances of their types, and precision starts
   * at 0.
   */
  private Increments increments = Increments.DEFAULT;
  private int precision;
  private ParameterRuleTO rule = ParameterRuleTO.DEFAULT;

  @Override
  public DiffableObject emptyInstance() {
    return DEFAULT;
  }

  protected void copyTo(ParameterRuleWithIncrementsTO to) {
    // Copies base state and all three fields, sharing the Increments and rule objects by
    // reference.
    super.copyStateTo(to);
    ((ParameterRuleWithIncrementsTO)to).increments = increments;
    ((ParameterRuleWithIncrementsTO)to).rule = rule;
    ((ParameterRuleWithIncrementsTO)to).precision = precision;
  }

  @Override
  public void readFrom(TransferObjectInputStream in) throws IOException {
    int protocolVersion = in.getFactoryCount();
    // Anything below 114 throws before the base fields are read. If the nested rule reads from
    // this same stream, 114 already meets its 36 and 56 thresholds, so all of its fields are
    // present.
    if (protocolVersion < 114)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " +
          protocolVersion);
    super.readFrom(in);
    // The order must match writeTo: increments, precision, rule.
    increments = (Increments)in.readCustomObject();
    precision = in.readInt();
    rule = (ParameterRuleTO)in.readCustomObject();
  }

  @Override
  public void writeTo(SerializableOutputStream out) throws IOException {
    int protocolVersion = out.registrySize();
    if (protocolVersion < 114)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " +
          protocolVersion);
    super.writeTo(out);
    out.writeSerializable(increments);
    out.writeInt(precision);
    out.writeSerializable(rule);
  }

  @Override
  protected void subtractFrom(DiffableObject dObj) {
    super.subtractFrom(dObj);
    ParameterRuleWithIncrementsTO otherObj = (ParameterRuleWithIncrementsTO)dObj;
    increments = (Increments)TransferObjects.difference(increments, otherObj.increments);
    // precision goes through subtract and the two objects through difference; addTo uses add and
    // coalesce on the same three fields.
    precision = TransferObjects.subtract(precision, otherObj.precision);
    rule = (ParameterRuleTO)TransferObjects.difference(rule, otherObj.rule);
  }

  @Override
  protected void addTo(DiffableObject dObj) {
    super.addTo(dObj);
    ParameterRuleWithIncrementsTO otherObj = (ParameterRuleWithIncrementsTO)dObj;
    increments = (Increments)TransferObjects.coalesce(increments, otherObj.increments);
    precision = TransferObjects.add(precision, otherObj.precision);
    rule = (ParameterRuleTO)TransferObjects.coalesce(rule, otherObj.rule);
  }

  @Override
  public boolean equals(Object that) {
    if (!super.equals(that))
      return false;
    ParameterRuleWithIncrementsTO thatObj = (ParameterRuleWithIncrementsTO)that;
    if (increments != null ? !increments.equals(thatObj.increments) : thatObj.increments != null)
      return false;
    if (precision != thatObj.precision)
      return false;
    return rule != null ? rule.equals(thatObj.rule) : thatObj.rule == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (increments != null ? increments.hashCode() : 0);
    // precision is an int, so it is mixed in directly without a cast.
    result = 31 * result + precision;
    result = 31 * result + (rule != null ? rule.hashCode() : 0);
    return result;
  }

  @Override
  public boolean markReadOnly() {
    // Freezes the nested increments and rule only when super.markReadOnly returns true; both must
    // be non-null at that point.
    if (super.markReadOnly()) {
      increments.markReadOnly();
      rule.markReadOnly();
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected Object createInstance() {
    ParameterRuleWithIncrementsTO instance = new ParameterRuleWithIncrementsTO();
    copyTo(instance);
    return instance;
  }

  @Override
  public String toString() {
    // Lists all three fields, followed by the base class's own text.
    return "ParameterRuleWithIncrementsTO" + '{' +
        "increments=" + increments +
        ", " + "precision=" + precision +
        ", " + "rule=" + rule +
        ", " + super.toString() +
        '}';
  }
}
