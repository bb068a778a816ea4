/*
 * Holds one purchase record (a product identifier, a purchase token and a purchase id) as a
 * diffable transfer object. readFrom and writeTo must walk the same field order for a given
 * protocol version. subtractFrom and addTo apply TransferObjects.difference and merge to the same
 * three fields, so a delta built by one can be applied by the other. The read-only INSTANCE serves
 * as the empty prototype, and createInstance copies field references into a fresh object.
 */
package com.fenvetro.dxmarket.purchase;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class PurchaseItem extends DiffableObject implements ElementContainer {

  /**
   * Shared empty prototype returned by emptyInstance; it is frozen in the static block right after
   * construction, so its fields stay at their empty-string defaults.
   */
  public static final PurchaseItem INSTANCE = new PurchaseItem();
  static {
    INSTANCE.markReadOnly();
  }

  /**
   * Fields start as empty strings rather than null, so a fresh object matches INSTANCE field by
   * field.
   */
  private String productIdentifier = "";
  private String purchaseToken = "";
  private String purchaseId = "";

  public PurchaseItem() {
  }

  public DiffableObject emptyInstance() {
    return INSTANCE;
  }

  protected void copyTo(PurchaseItem target) {
    super.copyStateTo(target);
    target.productIdentifier = productIdentifier;
    target.purchaseToken = purchaseToken;
    target.purchaseId = purchaseId;
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    // The protocol version comes from getFactoryCount; anything below 71 is refused before the
    // base fields are read.
    int version = s.getFactoryCount();
    if (version < 71)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
    // Wire order is productIdentifier, then purchaseId from version 74 on, then purchaseToken; at
    // version 72 the id is not read and keeps its current value, the empty default on a fresh
    // object.
    productIdentifier = s.readString();
    // purchaseId is only present on the wire since protocol version 74
    if (version >= 74)
      purchaseId = s.readString();
    purchaseToken = s.readString();
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 71)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
    // Must mirror readFrom exactly, with the same version gates and order, or a peer on the same
    // version would read the token where it expects the id.
    s.writeSerializable(productIdentifier);
    if (version >= 74)
      s.writeSerializable(purchaseId);
    s.writeSerializable(purchaseToken);
  }

  protected void subtractFrom(DiffableObject o) {
    super.subtractFrom(o);
    PurchaseItem other = (PurchaseItem) o;
    // Every field handled here needs a counterpart in addTo; a field left out of either would be
    // lost when a delta is built and later applied.
    productIdentifier = (String) TransferObjects.difference(productIdentifier, other.productIdentifier);
    purchaseId = (String) TransferObjects.difference(purchaseId, other.purchaseId);
    purchaseToken = (String) TransferObjects.difference(purchaseToken, other.purchaseToken);
  }

  protected void addTo(DiffableObject o) {
    super.addTo(o);
    PurchaseItem other = (PurchaseItem) o;
    productIdentifier = (String) TransferObjects.merge(productIdentifier, other.productIdentifier);
    purchaseId = (String) TransferObjects.merge(purchaseId, other.purchaseId);
    purchaseToken = (String) TransferObjects.merge(purchaseToken, other.purchaseToken);
  }

  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    // The cast relies on super.equals having accepted obj; each field is then compared
    // null-safely, so two null fields count as equal.
    PurchaseItem o = (PurchaseItem) obj;
    if (productIdentifier != null ? !productIdentifier.equals(o.productIdentifier) : o.productIdentifier != null)
      return false;
    if (purchaseId != null ? !purchaseId.equals(o.purchaseId) : o.purchaseId != null)
      return false;
    if (purchaseToken != null ? !purchaseToken.equals(o.purchaseToken) : o.purchaseToken != null)
      return false;

    return true;
  }

  public int hashCode() {
    int r = super.hashCode();
    // Combines the base hash and each field with the multiplier 31, null contributing 0, over the
    // same fields equals checks.
    r = r * 31 + (productIdentifier != null ? productIdentifier.hashCode() : 0);
    r = r * 31 + (purchaseId != null ? purchaseId.hashCode() : 0);
    r = r * 31 + (purchaseToken != null ? purchaseToken.hashCode() : 0);

    return r;
  }

  protected Object createInstance() {
    // The copy is shallow: copyTo assigns the base state via copyStateTo and then the three string
    // references.
    PurchaseItem instance = new PurchaseItem();
    copyTo(instance);
    return instance;
  }

  public String toString() {
    return "PurchaseItemTO{" + "productIdentifier=" + productIdentifier + ", " + "purchaseId=" + purchaseId + ", " + "purchaseToken=" + purchaseToken + ", " + super.toString() + "}";
  }
}
