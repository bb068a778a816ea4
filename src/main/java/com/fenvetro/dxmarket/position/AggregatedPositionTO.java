/*
 * Carries the per-account figures of one aggregated position as a diffable transfer object: mostly
 * long values, plus a code, an Instrument and an IntArrayList of indexes. A read-only DEFAULT
 * serves as the empty instance, and createInstance with copyTo builds copies. readFrom and writeTo
 * move the fields over a stream whose version decides which fields are present. subtractFrom and
 * addTo turn this object into a field-by-field delta against another instance, and apply such a
 * delta back.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AggregatedPositionTO extends DiffableObject implements ElementContainer {

  /**
   * Shared empty instance returned by emptyInstance; the static block calls markReadOnly on it
   * right after construction.
   */
  public static final AggregatedPositionTO DEFAULT = new AggregatedPositionTO();

  static {
    DEFAULT.markReadOnly();
  }

  private int accountId;
  private String code = "";
  private Instrument instrument = Instrument.DEFAULT;
  private long size;
  private long currentPrice;
  private long fillPrice;
  private long fpl;
  /**
   * Starts as the shared IntArrayList.INSTANCE, so every new object refers to the same list until
   * a value is read or assigned.
   */
  private IntArrayList positionIndexesList = IntArrayList.INSTANCE;
  private long margin;
  private long totalCommissions;
  private long totalFinancing;

  @Override
  public DiffableObject emptyInstance() {
    return DEFAULT;
  }

  /**
   * Copies the base state, then each field by reference, so the copy shares the Instrument and
   * IntArrayList objects with this one. A field added to the class needs a line here, or copies
   * keep its default.
   */
  protected void copyTo(AggregatedPositionTO to) {
    super.copyStateTo(to);
    ((AggregatedPositionTO)to).accountId = accountId;
    ((AggregatedPositionTO)to).code = code;
    ((AggregatedPositionTO)to).instrument = instrument;
    ((AggregatedPositionTO)to).size = size;
    ((AggregatedPositionTO)to).currentPrice = currentPrice;
    ((AggregatedPositionTO)to).fillPrice = fillPrice;
    ((AggregatedPositionTO)to).fpl = fpl;
    ((AggregatedPositionTO)to).margin = margin;
    ((AggregatedPositionTO)to).positionIndexesList = positionIndexesList;
    ((AggregatedPositionTO)to).totalFinancing = totalFinancing;
    ((AggregatedPositionTO)to).totalCommissions = totalCommissions;
  }

  @Override
  public void readFrom(TransferObjectInputStream in) throws IOException {
    // The version comes from getFactoryCount, and the thresholds match those in writeTo, so a
    // reader and a writer at the same version agree on the layout.
    int protocolVersion = in.getFactoryCount();
    if (protocolVersion < 66)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
    // Base fields come first, and the fields below must be read in exactly the order writeTo
    // writes them.
    super.readFrom(in);
    accountId = in.readInt();
    code = in.readString();
    currentPrice = in.readLong();
    // fillPrice is on the wire only from version 67; on a version-66 stream it is not read and
    // keeps its current value, which is 0 on a freshly constructed instance.
    if (protocolVersion >= 67)
      fillPrice = in.readLong();
    fpl = in.readLong();
    instrument = (Instrument)in.readCustomObject();
    margin = in.readLong();
    positionIndexesList = (IntArrayList)in.readCustomObject();
    size = in.readLong();
    // Versions 66 to 70 carry neither totalCommissions nor totalFinancing. At version 68, for
    // example, the stream holds fillPrice, but these two stay unread.
    if (protocolVersion >= 71)
      totalCommissions = in.readLong();
    if (protocolVersion >= 71)
      totalFinancing = in.readLong();
  }

  @Override
  public void writeTo(SerializableOutputStream out) throws IOException {
    // Writer side of readFrom, versioned by registrySize; any version under 66 fails before
    // anything is written.
    int protocolVersion = out.registrySize();
    if (protocolVersion < 66)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
    super.writeTo(out);
    out.writeInt(accountId);
    out.writeString(code);
    out.writeLong(currentPrice);
    if (protocolVersion >= 67)
      out.writeLong(fillPrice);
    out.writeLong(fpl);
    out.writeSerializable(instrument);
    out.writeLong(margin);
    out.writeSerializable(positionIndexesList);
    out.writeLong(size);
    if (protocolVersion >= 71)
      out.writeLong(totalCommissions);
    if (protocolVersion >= 71)
      out.writeLong(totalFinancing);
  }

  /**
   * Turns this object into a delta against dObj field by field: numbers go through
   * TransferObjects.subtract, and the code, instrument and index list go through
   * TransferObjects.difference.
   */
  @Override
  protected void subtractFrom(DiffableObject dObj) {
    super.subtractFrom(dObj);
    AggregatedPositionTO otherObj = (AggregatedPositionTO)dObj;
    accountId = TransferObjects.subtract(accountId, otherObj.accountId);
    code = (String)TransferObjects.difference(code, otherObj.code);
    currentPrice = TransferObjects.subtract(currentPrice, otherObj.currentPrice);
    fillPrice = TransferObjects.subtract(fillPrice, otherObj.fillPrice);
    fpl = TransferObjects.subtract(fpl, otherObj.fpl);
    instrument = (Instrument)TransferObjects.difference(instrument, otherObj.instrument);
    margin = TransferObjects.subtract(margin, otherObj.margin);
    positionIndexesList = (IntArrayList)TransferObjects.difference(positionIndexesList, otherObj.positionIndexesList);
    size = TransferObjects.subtract(size, otherObj.size);
    totalCommissions = TransferObjects.subtract(totalCommissions, otherObj.totalCommissions);
    totalFinancing = TransferObjects.subtract(totalFinancing, otherObj.totalFinancing);
  }

  /**
   * Applies dObj onto this object, mirroring subtractFrom with add for the numbers and coalesce
   * for the objects. A new field needs a line in both methods.
   */
  @Override
  protected void addTo(DiffableObject dObj) {
    super.addTo(dObj);
    AggregatedPositionTO otherObj = (AggregatedPositionTO)dObj;
    accountId = TransferObjects.add(accountId, otherObj.accountId);
    code = (String)TransferObjects.coalesce(code, otherObj.code);
    currentPrice = TransferObjects.add(currentPrice, otherObj.currentPrice);
    fillPrice = TransferObjects.add(fillPrice, otherObj.fillPrice);
    fpl = TransferObjects.add(fpl, otherObj.fpl);
    instrument = (Instrument)TransferObjects.coalesce(instrument, otherObj.instrument);
    margin = TransferObjects.add(margin, otherObj.margin);
    positionIndexesList = (IntArrayList)TransferObjects.coalesce(positionIndexesList, otherObj.positionIndexesList);
    size = TransferObjects.add(size, otherObj.size);
    totalCommissions = TransferObjects.add(totalCommissions, otherObj.totalCommissions);
    totalFinancing = TransferObjects.add(totalFinancing, otherObj.totalFinancing);
  }

  @Override
  public boolean equals(Object that) {
    if (!super.equals(that))
      return false;
    // The cast runs only after super.equals has accepted that; the fields are then compared in the
    // same order in which hashCode mixes them.
    AggregatedPositionTO thatObj = (AggregatedPositionTO)that;
    if (accountId != thatObj.accountId)
      return false;
    if (code != null ? !code.equals(thatObj.code) : thatObj.code != null)
      return false;
    if (currentPrice != thatObj.currentPrice)
      return false;
    if (fillPrice != thatObj.fillPrice)
      return false;
    if (fpl != thatObj.fpl)
      return false;
    if (instrument != null ? !instrument.equals(thatObj.instrument) : thatObj.instrument != null)
      return false;
    if (margin != thatObj.margin)
      return false;
    if (positionIndexesList != null ? !positionIndexesList.equals(thatObj.positionIndexesList) : thatObj.positionIndexesList != null)
      return false;
    if (size != thatObj.size)
      return false;
    if (totalCommissions != thatObj.totalCommissions)
      return false;
    return totalFinancing == thatObj.totalFinancing;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + accountId;
    result = 31 * result + (code != null ? code.hashCode() : 0);
    // Each long is cast to int, which keeps only its low 32 bits: sizes 1 and 4294967297 give the
    // same contribution, while equals still tells them apart.
    result = 31 * result + (int)currentPrice;
    result = 31 * result + (int)fillPrice;
    result = 31 * result + (int)fpl;
    result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
    result = 31 * result + (int)margin;
    result = 31 * result + (positionIndexesList != null ? positionIndexesList.hashCode() : 0);
    result = 31 * result + (int)size;
    result = 31 * result + (int)totalCommissions;
    result = 31 * result + (int)totalFinancing;
    return result;
  }

  @Override
  public boolean markReadOnly() {
    // The nested Instrument and index list are frozen only when super.markReadOnly returns true,
    // and both must be non-null at that point; otherwise nothing further is touched and false is
    // returned.
    if (super.markReadOnly()) {
      instrument.markReadOnly();
      positionIndexesList.markReadOnly();
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected Object createInstance() {
    AggregatedPositionTO instance = new AggregatedPositionTO();
    copyTo(instance);
    return instance;
  }

  @Override
  public String toString() {
    // Lists every field, then the base class's own text, inside the braces.
    return "AggregatedPositionTO" + '{' +
        "accountId=" + accountId +
        ", " + "code=" + code +
        ", " + "currentPrice=" + currentPrice +
        ", " + "fillPrice=" + fillPrice +
        ", " + "fpl=" + fpl +
        ", " + "instrument=" + instrument +
        ", " + "margin=" + margin +
        ", " + "positionIndexesList=" + positionIndexesList +
        ", " + "size=" + size +
        ", " + "totalCommissions=" + totalCommissions +
        ", " + "totalFinancing=" + totalFinancing +
        ", " + super.toString() +
        '}';
  }
}
