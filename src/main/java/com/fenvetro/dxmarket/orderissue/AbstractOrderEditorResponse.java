/*
 * Holds the response state shared by order-editor responses: an error string, an ErrorInfo, and
 * two IssuePreferences objects, the current one and the defaults. readFrom and writeTo move the
 * four fields in one fixed order after the base UpdateResponse data, and errorTO is on the wire
 * only from protocol version 61. subtractFrom and addTo fold the same fields through
 * TransferObjects.difference and coalesce. equals, hashCode and toString cover the same fields on
 * top of the base state. markReadOnly freezes the nested objects only once the base class agrees.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

public abstract class AbstractOrderEditorResponse extends UpdateResponse
  implements ElementContainer
{
  /**
   * All four fields start at non-null values, a String or a shared instance. A new object can
   * therefore be frozen or printed before anything is read into it.
   */
  private String error = "";
  private ErrorInfo errorTO = ErrorInfo.INSTANCE;
  private IssuePreferences preferences = EmptyIssuePreferences.defaultInstance;
  private IssuePreferences defaultPrefs = EmptyIssuePreferences.defaultInstance;

  /**
   * Copies references only. After the call both responses share the same preference and ErrorInfo
   * objects.
   */
  protected void copyTo(AbstractOrderEditorResponse paramAbstractOrderEditorResponse)
  {
    super.copyTo(paramAbstractOrderEditorResponse);
    paramAbstractOrderEditorResponse.error = this.error;
    paramAbstractOrderEditorResponse.errorTO = this.errorTO;
    paramAbstractOrderEditorResponse.preferences = this.preferences;
    paramAbstractOrderEditorResponse.defaultPrefs = this.defaultPrefs;
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    // The version is taken before super.readFrom consumes anything, and it decides which fields
    // are present. The order defaultPrefs, error, errorTO, preferences must match writeTo exactly,
    // or every later field is misread.
    int i = paramTransferObjectInputStream.getFactoryCount();
    super.readFrom(paramTransferObjectInputStream);
    this.defaultPrefs = ((IssuePreferences)paramTransferObjectInputStream.readCustomObject());
    this.error = paramTransferObjectInputStream.readString();
    // On a version-60 stream nothing is read here. errorTO keeps its current value, which is
    // ErrorInfo.INSTANCE on a new object, and the next read lands on preferences.
    if (i >= 61)
      this.errorTO = ((ErrorInfo)paramTransferObjectInputStream.readCustomObject());
    this.preferences = ((IssuePreferences)paramTransferObjectInputStream.readCustomObject());
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    // Mirrors readFrom: the version is taken first, the field order is the same and so is the 61
    // gate. Changing one side without the other shifts the stream for the reader.
    int i = paramSerializableOutputStream.registrySize();
    super.writeTo(paramSerializableOutputStream);
    paramSerializableOutputStream.writeSerializable(this.defaultPrefs);
    paramSerializableOutputStream.writeSerializable(this.error);
    if (i >= 61)
      paramSerializableOutputStream.writeSerializable(this.errorTO);
    paramSerializableOutputStream.writeSerializable(this.preferences);
  }

  /**
   * After the base fields, each of the four fields is replaced by TransferObjects.difference of
   * this value and the other response's value. The cast throws ClassCastException for any other
   * type.
   */
  @Override
  protected void subtractFrom(DiffableObject paramDiffableObject)
  {
    super.subtractFrom(paramDiffableObject);
    AbstractOrderEditorResponse localAbstractOrderEditorResponse = (AbstractOrderEditorResponse)paramDiffableObject;
    this.defaultPrefs = ((IssuePreferences)TransferObjects.difference(this.defaultPrefs, localAbstractOrderEditorResponse.defaultPrefs));
    this.error = ((String)TransferObjects.difference(this.error, localAbstractOrderEditorResponse.error));
    this.errorTO = ((ErrorInfo)TransferObjects.difference(this.errorTO, localAbstractOrderEditorResponse.errorTO));
    this.preferences = ((IssuePreferences)TransferObjects.difference(this.preferences, localAbstractOrderEditorResponse.preferences));
  }

  /**
   * Counterpart of subtractFrom: the same four fields, in the same order, go through
   * TransferObjects.coalesce with the other response's values.
   */
  @Override
  protected void addTo(DiffableObject paramDiffableObject)
  {
    super.addTo(paramDiffableObject);
    AbstractOrderEditorResponse localAbstractOrderEditorResponse = (AbstractOrderEditorResponse)paramDiffableObject;
    this.defaultPrefs = ((IssuePreferences)TransferObjects.coalesce(this.defaultPrefs, localAbstractOrderEditorResponse.defaultPrefs));
    this.error = ((String)TransferObjects.coalesce(this.error, localAbstractOrderEditorResponse.error));
    this.errorTO = ((ErrorInfo)TransferObjects.coalesce(this.errorTO, localAbstractOrderEditorResponse.errorTO));
    this.preferences = ((IssuePreferences)TransferObjects.coalesce(this.preferences, localAbstractOrderEditorResponse.preferences));
  }

  public ErrorInfo getErrorTO()
  {
    return this.errorTO;
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (!super.equals(paramObject))
      return false;
    // The cast runs only after super.equals has accepted paramObject, so the base check must
    // refuse other types or this line throws ClassCastException. Each field is then compared
    // null-safely.
    AbstractOrderEditorResponse localAbstractOrderEditorResponse = (AbstractOrderEditorResponse)paramObject;
    if (this.defaultPrefs != null ? !this.defaultPrefs.equals(localAbstractOrderEditorResponse.defaultPrefs) : localAbstractOrderEditorResponse.defaultPrefs != null)
      return false;
    if (this.error != null ? !this.error.equals(localAbstractOrderEditorResponse.error) : localAbstractOrderEditorResponse.error != null)
      return false;
    if (this.errorTO != null ? !this.errorTO.equals(localAbstractOrderEditorResponse.errorTO) : localAbstractOrderEditorResponse.errorTO != null)
      return false;
    if (this.preferences != null ? !this.preferences.equals(localAbstractOrderEditorResponse.preferences) : localAbstractOrderEditorResponse.preferences != null)
      return false;
    return true;
  }

  /**
   * Folds the same fields as equals with the factor 31, and a null counts as 0, so equal responses
   * hash alike. With a base hash of 1 and all four fields null, the steps are 31, 961, 29791 and
   * 923521.
   */
  @Override
  public int hashCode()
  {
    int i = super.hashCode();
    i = 31 * i + (this.defaultPrefs != null ? this.defaultPrefs.hashCode() : 0);
    i = 31 * i + (this.error != null ? this.error.hashCode() : 0);
    i = 31 * i + (this.errorTO != null ? this.errorTO.hashCode() : 0);
    i = 31 * i + (this.preferences != null ? this.preferences.hashCode() : 0);
    return i;
  }

  /**
   * The nested objects are frozen only when the base call returns true. error needs nothing, being
   * an immutable String. The three object fields must be non-null at this point.
   */
  @Override
  public boolean markReadOnly()
  {
    if (super.markReadOnly())
    {
      this.defaultPrefs.markReadOnly();
      this.errorTO.markReadOnly();
      this.preferences.markReadOnly();
      return true;
    }
    return false;
  }

  /**
   * Gives no instance, because this class is abstract and cannot build a copy of itself.
   */
  @Override
  protected Object createInstance()
  {
    return null;
  }

  /**
   * Lists this class's fields first and the base class text last.
   */
  @Override
  public String toString()
  {
    return new StringBuffer().append("AbstractOrderEditorResponseTO{").append("defaultPrefs=").append(this.defaultPrefs).append(", ").append("error=").append(this.error).append(", ").append("errorTO=").append(this.errorTO).append(", ").append("preferences=").append(this.preferences).append(", ").append(super.toString()).append("}").toString();
  }
}
