/*
 * Adds a single requestLabel to the base ChangeRequest. It refuses to be read or written below
 * protocol version 66, and it checks this before any data moves. A shared read-only
 * defaultInstance serves as the empty instance and as the reference for isPersistent.
 * setRequestLabel is the only mutator. The delta, equality and hash methods handle the label after
 * the base fields.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AggregateOrdersRequest extends ChangeRequest
  implements ElementContainer
{
  /**
   * Shared empty value, frozen by the static block at the end of the class. Static initializers
   * run in textual order, so this object exists before markReadOnly is called on it.
   */
  public static final AggregateOrdersRequest defaultInstance = new AggregateOrdersRequest();
  private String requestLabel = "";

  @Override
  public DiffableObject emptyInstance()
  {
    return defaultInstance;
  }

  protected void copyTo(AggregateOrdersRequest paramAggregateOrdersRequest)
  {
    super.copyTo(paramAggregateOrdersRequest);
    paramAggregateOrdersRequest.requestLabel = this.requestLabel;
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    // The version check comes before super.readFrom, so a stream below 66 is refused with nothing
    // consumed. For example, version 65 throws InvalidObjectException with 65 in its message.
    int i = paramTransferObjectInputStream.getFactoryCount();
    if (i < 66)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.readFrom(paramTransferObjectInputStream);
    this.requestLabel = paramTransferObjectInputStream.readString();
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    // The writing side has the same 66 floor, checked before anything is written.
    int i = paramSerializableOutputStream.registrySize();
    if (i < 66)
      throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(i).toString());
    super.writeTo(paramSerializableOutputStream);
    paramSerializableOutputStream.writeSerializable(this.requestLabel);
  }

  @Override
  protected void subtractFrom(DiffableObject paramDiffableObject)
  {
    super.subtractFrom(paramDiffableObject);
    AggregateOrdersRequest localAggregateOrdersRequest = (AggregateOrdersRequest)paramDiffableObject;
    this.requestLabel = ((String)TransferObjects.difference(this.requestLabel, localAggregateOrdersRequest.requestLabel));
  }

  public void setRequestLabel(String paramString)
  {
    // checkWritable runs before the null check and the assignment, so an object it refuses keeps
    // its label.
    checkWritable();
    requireNonNull(paramString);
    this.requestLabel = paramString;
  }

  @Override
  protected void addTo(DiffableObject paramDiffableObject)
  {
    super.addTo(paramDiffableObject);
    AggregateOrdersRequest localAggregateOrdersRequest = (AggregateOrdersRequest)paramDiffableObject;
    this.requestLabel = ((String)TransferObjects.coalesce(this.requestLabel, localAggregateOrdersRequest.requestLabel));
  }

  /**
   * True only when this request equals the shared default in both base state and label; any other
   * label makes it false.
   */
  @Override
  public boolean isPersistent()
  {
    return equals(defaultInstance);
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (!super.equals(paramObject))
      return false;
    AggregateOrdersRequest localAggregateOrdersRequest = (AggregateOrdersRequest)paramObject;
    if (this.requestLabel != null ? !this.requestLabel.equals(localAggregateOrdersRequest.requestLabel) : localAggregateOrdersRequest.requestLabel != null)
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    int i = super.hashCode();
    i = 31 * i + (this.requestLabel != null ? this.requestLabel.hashCode() : 0);
    return i;
  }

  @Override
  protected Object createInstance()
  {
    // Builds a new request and copies the base state and the label onto it.
    AggregateOrdersRequest localAggregateOrdersRequest = new AggregateOrdersRequest();
    copyTo(localAggregateOrdersRequest);
    return localAggregateOrdersRequest;
  }

  @Override
  public String toString()
  {
    // Returns a fixed text that leaves out both the label and the base state.
    return "SampleAggregateOrdersRequestTO";
  }

  static
  {
    defaultInstance.markReadOnly();
  }
}
