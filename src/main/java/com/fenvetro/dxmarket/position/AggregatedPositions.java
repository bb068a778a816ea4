/*
 * Defines a change request that carries a single string, with a read-only DEFAULT as its empty
 * form. The streaming, delta and merge methods each handle only that string, after the base class
 * has done its part. isPersistent reports whether the whole request equals DEFAULT.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AggregatedPositions extends ChangeRequest implements ElementContainer {

  public static final AggregatedPositions DEFAULT = new AggregatedPositions();

  static {
    DEFAULT.markReadOnly();
  }

  /**
   * Starts empty; equals and hashCode take it into account, but toString does not show it.
   */
  private String value = "";

  @Override
  public DiffableObject emptyInstance() {
    return DEFAULT;
  }

  protected void copyTo(AggregatedPositions to) {
    // Hands to to the base copyFrom and then copies value, so createInstance returns a new request
    // that holds the same string.
    super.copyFrom(to);
    ((AggregatedPositions)to).value = value;
  }

  @Override
  public void readFrom(TransferObjectInputStream in) throws IOException {
    // Rejects streams below version 66. After the base fields, value is the only field on the
    // wire, and writeTo writes it at the same point.
    int protocolVersion = in.getFactoryCount();
    if (protocolVersion < 66)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
    super.readFrom(in);
    value = in.readString();
  }

  @Override
  public void writeTo(SerializableOutputStream out) throws IOException {
    int protocolVersion = out.registrySize();
    if (protocolVersion < 66)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
    super.writeTo(out);
    out.writeString(value);
  }

  /**
   * Reduces value to its TransferObjects.difference against dObj's value; addTo merges it back
   * through coalesce.
   */
  @Override
  protected void subtractFrom(DiffableObject dObj) {
    super.subtractFrom(dObj);
    AggregatedPositions otherObj = (AggregatedPositions)dObj;
    value = (String)TransferObjects.difference(value, otherObj.value);
  }

  @Override
  protected void addTo(DiffableObject dObj) {
    super.addTo(dObj);
    AggregatedPositions otherObj = (AggregatedPositions)dObj;
    value = (String)TransferObjects.coalesce(value, otherObj.value);
  }

  /**
   * True only when this request equals the shared DEFAULT in both base state and value, so a
   * non-empty value makes it false.
   */
  @Override
  public boolean isPersistent() {
    return equals(AggregatedPositions.DEFAULT);
  }

  @Override
  public boolean equals(Object that) {
    if (!super.equals(that))
      return false;
    // The cast follows a successful super.equals; a null value matches only a null value.
    AggregatedPositions thatObj = (AggregatedPositions)that;
    return value != null ? value.equals(thatObj.value) : thatObj.value == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (value != null ? value.hashCode() : 0);
    return result;
  }

  @Override
  protected Object createInstance() {
    AggregatedPositions instance = new AggregatedPositions();
    copyTo(instance);
    return instance;
  }

  /**
   * Prints empty braces, whatever value holds.
   */
  @Override
  public String toString() {
    return "AggregatedPositions" + '{' +
        '}';
  }
}
