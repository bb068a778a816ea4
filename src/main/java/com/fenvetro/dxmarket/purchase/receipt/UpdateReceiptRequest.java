/*
 * Sends receipt data to be updated together with two lists of purchase items, as a multi-part
 * change request. From protocol 68 it writes the base fields, then the first list from version 71,
 * the second list from version 99, and receiptData last; readFrom reads back under the same gates.
 * subtractFrom and addTo pair all three fields, markReadOnly freezes both lists, and isPersistent
 * reports equality with the frozen empty INSTANCE.
 */
package com.fenvetro.dxmarket.purchase.receipt;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class UpdateReceiptRequest extends ChangeRequest implements ElementContainer {

  public static final UpdateReceiptRequest INSTANCE = new UpdateReceiptRequest();
  static {
    INSTANCE.markReadOnly();
  }

  /**
   * Both lists start as the shared EMPTY_LIST, so a request read at an older version keeps it for
   * any list that was not on the wire.
   */
  private ElementList googlePurchaseItems = ElementList.EMPTY_LIST;
  private ElementList huaweiPurchaseItems  = ElementList.EMPTY_LIST;
  /**
   * Plain string; markReadOnly freezes only the two lists, and a String needs no freezing.
   */
  private String receiptData = "";


  public UpdateReceiptRequest() {
  }

  public DiffableObject emptyInstance() {
    return INSTANCE;
  }

  protected void copyTo(UpdateReceiptRequest target) {
    // Copies the base state and the three references into target; the lists are shared, not
    // duplicated.
    super.copyFrom(target);
    target.googlePurchaseItems = googlePurchaseItems;
    target.huaweiPurchaseItems = huaweiPurchaseItems;
    target.receiptData = receiptData;
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    int version = s.getFactoryCount();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
    // Purchase item lists were added in later protocol versions
    if (version >= 71)
      googlePurchaseItems = (ElementList) s.readCustomObject();
    // At version 80 only the first list is read and the second keeps EMPTY_LIST; from 99 on both
    // are read, each before receiptData.
    if (version >= 99)
      huaweiPurchaseItems = (ElementList) s.readCustomObject();
    // receiptData is read last at every version, so writeTo must also write it last.
    receiptData = s.readString();
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
    // Gates here must match readFrom: writing the second list at version 98 would make a peer on
    // that version read it where it expects receiptData.
    if (version >= 71)
      s.writeSerializable(googlePurchaseItems);
    if (version >= 99)
      s.writeSerializable(huaweiPurchaseItems);
    s.writeSerializable(receiptData);
  }

  protected void subtractFrom(DiffableObject o) {
    super.subtractFrom(o);
    UpdateReceiptRequest other = (UpdateReceiptRequest) o;
    googlePurchaseItems = (ElementList) TransferObjects.difference(googlePurchaseItems, other.googlePurchaseItems);
    huaweiPurchaseItems = (ElementList) TransferObjects.difference(huaweiPurchaseItems, other.huaweiPurchaseItems);
    receiptData = (String) TransferObjects.difference(receiptData, other.receiptData);
  }

  protected void addTo(DiffableObject o) {
    super.addTo(o);
    UpdateReceiptRequest other = (UpdateReceiptRequest) o;
    googlePurchaseItems = (ElementList) TransferObjects.merge(googlePurchaseItems, other.googlePurchaseItems);
    huaweiPurchaseItems = (ElementList) TransferObjects.merge(huaweiPurchaseItems, other.huaweiPurchaseItems);
    receiptData = (String) TransferObjects.merge(receiptData, other.receiptData);
  }

  public boolean isPersistent() {
    // True when the base state and all three fields equal INSTANCE's, e.g. both lists still
    // EMPTY_LIST and receiptData still the empty default.
    return equals(INSTANCE);
  }

  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    UpdateReceiptRequest o = (UpdateReceiptRequest) obj;
    if (googlePurchaseItems != null ? !googlePurchaseItems.equals(o.googlePurchaseItems) : o.googlePurchaseItems != null)
      return false;
    if (huaweiPurchaseItems != null ? !huaweiPurchaseItems.equals(o.huaweiPurchaseItems) : o.huaweiPurchaseItems != null)
      return false;
    if (receiptData != null ? !receiptData.equals(o.receiptData) : o.receiptData != null)
      return false;

    return true;
  }

  public int hashCode() {
    int r = super.hashCode();
    r = r * 31 + (googlePurchaseItems != null ? googlePurchaseItems.hashCode() : 0);
    r = r * 31 + (huaweiPurchaseItems != null ? huaweiPurchaseItems.hashCode() : 0);
    r = r * 31 + (receiptData != null ? receiptData.hashCode() : 0);

    return r;
  }

  public boolean isMultiPart() {
    // Returns true unconditionally, so every instance reports itself as multi-part.
    return true;
  }

  public boolean markReadOnly() {
    if (super.markReadOnly()) {
      // Both lists are frozen only when super.markReadOnly returns true; otherwise the method
      // returns false.
      googlePurchaseItems.markReadOnly();
      huaweiPurchaseItems.markReadOnly();

      return true;
    } else
      return false;
  }

  protected Object createInstance() {
    UpdateReceiptRequest instance = new UpdateReceiptRequest();
    copyTo(instance);
    return instance;
  }

  public String toString() {
    return "GedikUpdateReceiptRequestTO{" + "googlePurchaseItems=" + googlePurchaseItems + ", " + "huaweiPurchaseItems=" + huaweiPurchaseItems + ", " + "receiptData=" + receiptData + ", " + super.toString() + "}";
  }
}
