/*
 * Defines the response to an AggregatedPositions request: it keeps that request together with
 * three ElementList fields. All four pass through streaming, delta, merge, equality, hashing and
 * freezing. getChange exposes the stored request as it is, while getUpdatedRequest swaps in a
 * writable copy and returns it, so the caller edits the object this response holds.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AggregatedPositionsResponse extends UpdateResponse implements ElementContainer {

  public static final AggregatedPositionsResponse DEFAULT = new AggregatedPositionsResponse();

  static {
    DEFAULT.markReadOnly();
  }

  /**
   * Starts as the shared, read-only AggregatedPositions.DEFAULT; getUpdatedRequest replaces it
   * with a writable copy.
   */
  private AggregatedPositions request = AggregatedPositions.DEFAULT;
  /**
   * All three lists start as the shared ElementList.EMPTY_LIST.
   */
  private ElementList map = ElementList.EMPTY_LIST;
  private ElementList detailMap = ElementList.EMPTY_LIST;
  private ElementList summaryMap = ElementList.EMPTY_LIST;

  @Override
  public DiffableObject emptyInstance() {
    return DEFAULT;
  }

  protected void copyTo(AggregatedPositionsResponse to) {
    // Copies base state through copyFrom, then shares the request and all three lists by reference
    // with the new instance.
    super.copyFrom(to);
    ((AggregatedPositionsResponse)to).request = request;
    ((AggregatedPositionsResponse)to).summaryMap = summaryMap;
    ((AggregatedPositionsResponse)to).detailMap = detailMap;
    ((AggregatedPositionsResponse)to).map = map;
  }

  @Override
  public void readFrom(TransferObjectInputStream in) throws IOException {
    int protocolVersion = in.getFactoryCount();
    if (protocolVersion < 66)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
    super.readFrom(in);
    // The wire order is summaryMap, detailMap, request, map, which differs from the declaration
    // order; writeTo must keep the same sequence.
    summaryMap = (ElementList)in.readCustomObject();
    detailMap = (ElementList)in.readCustomObject();
    request = (AggregatedPositions)in.readCustomObject();
    map = (ElementList)in.readCustomObject();
  }

  /**
   * Mirrors readFrom: versions under 66 throw, then the four objects are written in the same
   * order.
   */
  @Override
  public void writeTo(SerializableOutputStream out) throws IOException {
    int protocolVersion = out.registrySize();
    if (protocolVersion < 66)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
    super.writeTo(out);
    out.writeSerializable(summaryMap);
    out.writeSerializable(detailMap);
    out.writeSerializable(request);
    out.writeSerializable(map);
  }

  /**
   * After the base delta, each of the four objects goes through TransferObjects.difference, the
   * nested request included; addTo coalesces them back in the same order.
   */
  @Override
  protected void subtractFrom(DiffableObject dObj) {
    super.subtractFrom(dObj);
    AggregatedPositionsResponse otherObj = (AggregatedPositionsResponse)dObj;
    summaryMap = (ElementList)TransferObjects.difference(summaryMap, otherObj.summaryMap);
    detailMap = (ElementList)TransferObjects.difference(detailMap, otherObj.detailMap);
    request = (AggregatedPositions)TransferObjects.difference(request, otherObj.request);
    map = (ElementList)TransferObjects.difference(map, otherObj.map);
  }

  @Override
  protected void addTo(DiffableObject dObj) {
    super.addTo(dObj);
    AggregatedPositionsResponse otherObj = (AggregatedPositionsResponse)dObj;
    summaryMap = (ElementList)TransferObjects.coalesce(summaryMap, otherObj.summaryMap);
    detailMap = (ElementList)TransferObjects.coalesce(detailMap, otherObj.detailMap);
    request = (AggregatedPositions)TransferObjects.coalesce(request, otherObj.request);
    map = (ElementList)TransferObjects.coalesce(map, otherObj.map);
  }

  /**
   * Returns the stored request itself, which may still be the read-only DEFAULT; to edit it, use
   * getUpdatedRequest.
   */
  @Override
  public ChangeRequest getChange() {
    return request;
  }

  /**
   * checkWritable runs first, so a read-only response is refused before its field changes. The
   * writable copy is then stored back, so the caller and this response hold the same request
   * object.
   */
  @Override
  public ChangeRequest getUpdatedRequest() {
    checkWritable();
    request = (AggregatedPositions)request.writableCopy();
    return request;
  }

  @Override
  public boolean equals(Object that) {
    if (!super.equals(that))
      return false;
    AggregatedPositionsResponse thatObj = (AggregatedPositionsResponse)that;
    if (summaryMap != null ? !summaryMap.equals(thatObj.summaryMap) : thatObj.summaryMap != null)
      return false;
    if (detailMap != null ? !detailMap.equals(thatObj.detailMap) : thatObj.detailMap != null)
      return false;
    if (request != null ? !request.equals(thatObj.request) : thatObj.request != null)
      return false;
    return map != null ? map.equals(thatObj.map) : thatObj.map == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (summaryMap != null ? summaryMap.hashCode() : 0);
    result = 31 * result + (detailMap != null ? detailMap.hashCode() : 0);
    result = 31 * result + (request != null ? request.hashCode() : 0);
    result = 31 * result + (map != null ? map.hashCode() : 0);
    return result;
  }

  /**
   * Freezes the request and the three lists only when super.markReadOnly returns true; all four
   * must be non-null by then.
   */
  @Override
  public boolean markReadOnly() {
    if (super.markReadOnly()) {
      summaryMap.markReadOnly();
      detailMap.markReadOnly();
      request.markReadOnly();
      map.markReadOnly();
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected Object createInstance() {
    AggregatedPositionsResponse instance = new AggregatedPositionsResponse();
    copyTo(instance);
    return instance;
  }

  /**
   * Shows only request and map; summaryMap and detailMap are left out of the text.
   */
  @Override
  public String toString() {
    return "AggregatedPositionsResponse" + '{' +
        "request=" + request +
        ",map=" + map +
        '}';
  }
}
