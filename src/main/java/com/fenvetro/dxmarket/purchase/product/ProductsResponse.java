/*
 * Answers a products request with an error record, a list of products and the originating request,
 * as an UpdateResponse. The three nested objects start as shared read-only prototypes;
 * markReadOnly freezes them with the response, and getUpdatedRequest swaps in a writable copy of
 * the request before it is edited. readFrom and writeTo use the order errorTO, products, request
 * from protocol 68, while subtractFrom and addTo pair each of those fields via
 * TransferObjects.difference and merge.
 */
package com.fenvetro.dxmarket.purchase.product;

import com.fenvetro.dxmarket.model.ErrorInfo;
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

public class ProductsResponse extends UpdateResponse implements ElementContainer {

  public static final ProductsResponse INSTANCE = new ProductsResponse();
  static {
    INSTANCE.markReadOnly();
  }

  /**
   * Defaults point at shared read-only prototypes rather than fresh objects, so they must not be
   * edited in place; getUpdatedRequest provides a writable request instead.
   */
  private ProductsRequest request = ProductsRequest.INSTANCE;
  private ElementList products = ElementList.EMPTY_LIST;
  private ErrorInfo errorTO = ErrorInfo.INSTANCE;

  public ProductsResponse() {
  }

  public DiffableObject emptyInstance() {
    return INSTANCE;
  }

  protected void copyTo(ProductsResponse target) {
    // Only references are copied, so the copy shares errorTO, products and request with this
    // response.
    super.copyFrom(target);
    target.request = request;
    target.products = products;
    target.errorTO = errorTO;
  }

  public void readFrom(TransferObjectInputStream s) throws IOException {
    int version = s.getFactoryCount();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.readFrom(s);
    // The order errorTO, products, request must match writeTo; each value comes back through
    // readCustomObject and is cast to its field type.
    errorTO = (ErrorInfo) s.readCustomObject();
    products = (ElementList) s.readCustomObject();
    request = (ProductsRequest) s.readCustomObject();
  }

  public void writeTo(SerializableOutputStream s) throws IOException {
    int version = s.registrySize();
    if (version < 68)
      throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
    super.writeTo(s);
    s.writeSerializable(errorTO);
    s.writeSerializable(products);
    s.writeSerializable(request);
  }

  protected void subtractFrom(DiffableObject o) {
    super.subtractFrom(o);
    ProductsResponse other = (ProductsResponse) o;
    errorTO = (ErrorInfo) TransferObjects.difference(errorTO, other.errorTO);
    products = (ElementList) TransferObjects.difference(products, other.products);
    request = (ProductsRequest) TransferObjects.difference(request, other.request);
  }

  public ChangeRequest getChange() {
    // Returns the current request field as is, which may still be the shared
    // ProductsRequest.INSTANCE.
    return request;
  }

  protected void addTo(DiffableObject o) {
    super.addTo(o);
    ProductsResponse other = (ProductsResponse) o;
    errorTO = (ErrorInfo) TransferObjects.merge(errorTO, other.errorTO);
    products = (ElementList) TransferObjects.merge(products, other.products);
    request = (ProductsRequest) TransferObjects.merge(request, other.request);
  }

  public ChangeRequest getUpdatedRequest() {
    // checkWritable runs before the field is reassigned to request.writableCopy(), so later edits
    // go to the object this response now holds rather than the one it was built with.
    checkWritable();
    return this.request = (ProductsRequest) request.writableCopy();
  }

  public boolean markReadOnly() {
    // Nested objects are frozen only when super.markReadOnly returns true, and all three are
    // covered because each is reachable through this response.
    if (super.markReadOnly()) {
      errorTO.markReadOnly();
      products.markReadOnly();
      request.markReadOnly();
      return true;
    } else
      return false;
  }

  public boolean equals(Object obj) {
    if (!super.equals(obj))
      return false;
    ProductsResponse o = (ProductsResponse) obj;
    if (errorTO != null ? !errorTO.equals(o.errorTO) : o.errorTO != null)
      return false;
    if (products != null ? !products.equals(o.products) : o.products != null)
      return false;
    if (request != null ? !request.equals(o.request) : o.request != null)
      return false;
    return true;
  }

  public int hashCode() {
    int r = super.hashCode();
    // Mixes errorTO, products and request in the same order equals checks them, with null counted
    // as 0.
    r = r * 31 + (errorTO != null ? errorTO.hashCode() : 0);
    r = r * 31 + (products != null ? products.hashCode() : 0);
    r = r * 31 + (request != null ? request.hashCode() : 0);

    return r;
  }

  protected Object createInstance() {
    ProductsResponse instance = new ProductsResponse();
    copyTo(instance);
    return instance;
  }

  public String toString() {
    return "GedikProductsResponseTO{" + "errorTO=" + errorTO + ", " + "products=" + products + ", " + "request=" + request + ", " + super.toString() + "}";
  }
}
