/*
 * Returns the outcome of a receipt update, an error record and the request it answers, as an
 * UpdateResponse. Both fields start as shared frozen prototypes; readFrom and writeTo handle
 * errorTO and then request from protocol 68, and subtractFrom and addTo pair the same two fields.
 * markReadOnly freezes both nested objects. getUpdatedRequest gives callers a writable request by
 * replacing the stored one with request.writableCopy(), after checkWritable on this response.
 */
package com.fenvetro.dxmarket.purchase.receipt;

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

public class UpdateReceiptResponse extends UpdateResponse implements ElementContainer {

  /**
   * Frozen empty prototype returned by emptyInstance; its nested errorTO and request are
   * ErrorInfo.INSTANCE and UpdateReceiptRequest.INSTANCE.
   */
  public static final UpdateReceiptResponse INSTANCE = new UpdateReceiptResponse();
  static {
    INSTANCE.markReadOnly();
  }

  private UpdateReceiptRequest request = UpdateReceiptRequest.INSTANCE;
  private ErrorInfo errorTO = ErrorInfo.INSTANCE;


  public UpdateReceiptResponse() {
  }

  public DiffableObject emptyInstance() {
    return INSTANCE;
  }

  protected void copyTo(UpdateReceiptResponse target) {
    // Shallow copy: target gets the same errorTO and request references, which is why edits to the
    // request go through getUpdatedRequest.
    super.copyFrom(target);
    target.request = request;
    target.errorTO = errorTO;
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    int version = s.getFactoryCount();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
    // errorTO precedes request both here and in writeTo; changing the order on one side alone
    // would misread both fields at version 68 and above.
    errorTO = (ErrorInfo) s.readCustomObject();
    request = (UpdateReceiptRequest) s.readCustomObject();
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
    s.writeSerializable(errorTO);
    s.writeSerializable(request);
  }

  protected void subtractFrom(DiffableObject o) {
    super.subtractFrom(o);
    UpdateReceiptResponse other = (UpdateReceiptResponse) o;
    errorTO = (ErrorInfo) TransferObjects.difference(errorTO, other.errorTO);
    request = (UpdateReceiptRequest) TransferObjects.difference(request, other.request);
  }

  public ChangeRequest getChange() {
    // Returns the stored request without copying, so it may be the shared frozen
    // UpdateReceiptRequest.INSTANCE.
    return request;
  }

  protected void addTo(DiffableObject o) {
    super.addTo(o);
    UpdateReceiptResponse other = (UpdateReceiptResponse) o;
    errorTO = (ErrorInfo) TransferObjects.merge(errorTO, other.errorTO);
    request = (UpdateReceiptRequest) TransferObjects.merge(request, other.request);
  }

  public ChangeRequest getUpdatedRequest() {
    checkWritable();
    // Assignment and return happen in one step, so the caller edits exactly the object this
    // response now holds.
    return this.request = (UpdateReceiptRequest) request.writableCopy();
  }

  public boolean markReadOnly() {
    // Nested objects are frozen only after super.markReadOnly returns true; otherwise the method
    // returns false and leaves them as they are.
    if (super.markReadOnly()) {
      errorTO.markReadOnly();
      request.markReadOnly();

      return true;
    } else
      return false;
  }

  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    UpdateReceiptResponse o = (UpdateReceiptResponse) obj;
    if (errorTO != null ? !errorTO.equals(o.errorTO) : o.errorTO != null)
      return false;
    if (request != null ? !request.equals(o.request) : o.request != null)
      return false;

    return true;
  }

  public int hashCode() {
    int r = super.hashCode();
    // Mixes errorTO and then request with the multiplier 31, null counted as 0, matching the
    // fields equals compares.
    r = r * 31 + (errorTO != null ? errorTO.hashCode() : 0);
    r = r * 31 + (request != null ? request.hashCode() : 0);

    return r;
  }

  protected Object createInstance() {
    UpdateReceiptResponse instance = new UpdateReceiptResponse();
    copyTo(instance);
    return instance;
  }

  public String toString() {
    return "GedikUpdateReceiptResponseTO{" + "errorTO=" + errorTO + ", " + "request=" + request + ", " + super.toString() + "}";
  }
}
