/*
 * Extends the single-order preferences with a stop type, a trailing rule and a trailing value.
 * After the parent's fields, readFrom and writeTo gate each of the three by its own protocol
 * version: trailingValue from 11, stopType from 35 and trailRule from 36. The delta, equality,
 * hash and read-only methods each run the parent's version first and then handle these fields. A
 * public read-only defaultInstance is the empty instance.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.rules.parameter.ParameterRuleTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class StopOrderIssuePreferences extends SimpleOrderIssuePreferences
  implements ElementContainer
{
  /**
   * Shared empty value, frozen by the static block at the end of the class.
   */
  public static final StopOrderIssuePreferences defaultInstance = new StopOrderIssuePreferences();

  private StopType stopType = StopType.defaultType;
  private ParameterRuleTO trailRule = ParameterRuleTO.DEFAULT;
  /**
   * A primitive, so it starts at 0 and markReadOnly has nothing to freeze.
   */
  private long trailingValue;

  @Override
  public DiffableObject emptyInstance()
  {
    return defaultInstance;
  }

  protected void copyTo(StopOrderIssuePreferences paramStopOrderIssuePreferences)
  {
    super.copyTo(paramStopOrderIssuePreferences);
    paramStopOrderIssuePreferences.stopType = this.stopType;
    paramStopOrderIssuePreferences.trailingValue = this.trailingValue;
    paramStopOrderIssuePreferences.trailRule = this.trailRule;
  }

  @Override
  public void readFrom(TransferObjectInputStream paramTransferObjectInputStream)
    throws IOException
  {
    int i = paramTransferObjectInputStream.getFactoryCount();
    // Each field has its own gate, but the order stopType, trailRule, trailingValue is fixed. A
    // version-35 stream supplies stopType and trailingValue and leaves trailRule as it was. A
    // version-10 stream supplies none of the three. The 35 gate matches the floor StopType
    // enforces in its own readFrom and writeTo.
    super.readFrom(paramTransferObjectInputStream);
    if (i >= 35)
      this.stopType = ((StopType)paramTransferObjectInputStream.readCustomObject());
    if (i >= 36)
      this.trailRule = ((ParameterRuleTO)paramTransferObjectInputStream.readCustomObject());
    if (i >= 11)
      this.trailingValue = paramTransferObjectInputStream.readLong();
  }

  @Override
  public void writeTo(SerializableOutputStream paramSerializableOutputStream)
    throws IOException
  {
    int i = paramSerializableOutputStream.registrySize();
    // Same gates and the same order as readFrom, so reader and writer agree at every version.
    super.writeTo(paramSerializableOutputStream);
    if (i >= 35)
      paramSerializableOutputStream.writeSerializable(this.stopType);
    if (i >= 36)
      paramSerializableOutputStream.writeSerializable(this.trailRule);
    if (i >= 11)
      paramSerializableOutputStream.writeSerializable(this.trailingValue);
  }

  @Override
  protected void subtractFrom(DiffableObject paramDiffableObject)
  {
    super.subtractFrom(paramDiffableObject);
    StopOrderIssuePreferences localStopOrderIssuePreferences = (StopOrderIssuePreferences)paramDiffableObject;
    this.stopType = ((StopType)TransferObjects.difference(this.stopType, localStopOrderIssuePreferences.stopType));
    this.trailRule = ((ParameterRuleTO)TransferObjects.difference(this.trailRule, localStopOrderIssuePreferences.trailRule));
    // trailingValue is a primitive long, so it goes through subtract here, and addTo uses add.
    this.trailingValue = TransferObjects.subtract(this.trailingValue, localStopOrderIssuePreferences.trailingValue);
  }

  @Override
  protected void addTo(DiffableObject paramDiffableObject)
  {
    super.addTo(paramDiffableObject);
    StopOrderIssuePreferences localStopOrderIssuePreferences = (StopOrderIssuePreferences)paramDiffableObject;
    this.stopType = ((StopType)TransferObjects.coalesce(this.stopType, localStopOrderIssuePreferences.stopType));
    this.trailRule = ((ParameterRuleTO)TransferObjects.coalesce(this.trailRule, localStopOrderIssuePreferences.trailRule));
    this.trailingValue = TransferObjects.add(this.trailingValue, localStopOrderIssuePreferences.trailingValue);
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (!super.equals(paramObject))
      return false;
    StopOrderIssuePreferences localStopOrderIssuePreferences = (StopOrderIssuePreferences)paramObject;
    if (this.stopType != null ? !this.stopType.equals(localStopOrderIssuePreferences.stopType) : localStopOrderIssuePreferences.stopType != null)
      return false;
    if (this.trailRule != null ? !this.trailRule.equals(localStopOrderIssuePreferences.trailRule) : localStopOrderIssuePreferences.trailRule != null)
      return false;
    if (this.trailingValue != localStopOrderIssuePreferences.trailingValue)
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    int i = super.hashCode();
    i = 31 * i + (this.stopType != null ? this.stopType.hashCode() : 0);
    i = 31 * i + (this.trailRule != null ? this.trailRule.hashCode() : 0);
    // As with the parent's price, the cast keeps only the low 32 bits of trailingValue.
    i = 31 * i + (int)this.trailingValue;
    return i;
  }

  @Override
  public boolean markReadOnly()
  {
    // Freezes stopType and trailRule only after the parent has reported the change and frozen its
    // own fields.
    if (super.markReadOnly())
    {
      this.stopType.markReadOnly();
      this.trailRule.markReadOnly();
      return true;
    }
    return false;
  }

  @Override
  protected Object createInstance()
  {
    StopOrderIssuePreferences localStopOrderIssuePreferences = new StopOrderIssuePreferences();
    copyTo(localStopOrderIssuePreferences);
    return localStopOrderIssuePreferences;
  }

  @Override
  public String toString()
  {
    return new StringBuffer().append("StopOrderIssuePreferencesTO{").append("stopType=").append(this.stopType).append(", ").append("trailRule=").append(this.trailRule).append(", ").append("trailingValue=").append(this.trailingValue).append(", ").append(super.toString()).append("}").toString();
  }

  static
  {
    defaultInstance.markReadOnly();
  }
}
