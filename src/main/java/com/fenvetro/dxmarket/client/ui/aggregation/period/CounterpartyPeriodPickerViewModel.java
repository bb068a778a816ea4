/*
 * Ties the shared period-picker logic to a StatementLO for the counterparty aggregation. Each date
 * change from the base view model is written into the live object's from and to bounds and then
 * followed by requestUpdate. The earliest start the picker allows comes from the live object's
 * aggregation response. setLiveObject has to run before onUIResumed, a date pick or
 * getMinStartDate, because each of those paths throws an uninitialized-property exception while
 * the field is null.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.period;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.StatementLO;
import com.fenvetro.dxmarket.model.history.statement.AggregationResponse;

public final class CounterpartyPeriodPickerViewModel
  extends PeriodPickerViewModel
{
  /**
   * Null until setLiveObject assigns it, and every accessor below throws instead of returning
   * null.
   */
  public StatementLO liveObject;
  
  public CounterpartyPeriodPickerViewModel(DXMarketApplication app)
  {
    super(app);
  }
  
  public final StatementLO getLiveObject()
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    return liveObject;
  }
  
  /**
   * Gives the base class the min bound for the start-date picker; a null aggregation response
   * fails the not-null check instead of returning zero.
   */
  @Override
  public long getMinStartDate()
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    AggregationResponse aggregationResponse = liveObject.getAggregationResponse();
    Intrinsics.checkNotNullExpressionValue(aggregationResponse, "liveObject.aggregationResponse");
    return aggregationResponse.getStartTime();
  }
  
  public final void setLiveObject(StatementLO liveObject)
  {
    Intrinsics.checkNotNullParameter(liveObject, "<set-?>");
    this.liveObject = liveObject;
  }
  
  /**
   * Writes only the upper bound. The field is read and checked again before requestUpdate, so both
   * steps need it set.
   */
  @Override
  protected void updateEndDate(long endDate)
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    liveObject.setTo(endDate);
    StatementLO currentLiveObject = this.liveObject;
    if (currentLiveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    currentLiveObject.requestUpdate();
  }
  
  /**
   * Writes both bounds before one requestUpdate, so resyncing the whole range costs a single
   * refresh request.
   */
  @Override
  protected void updatePeriod(long startDate, long endDate)
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    liveObject.setFrom(startDate);
    liveObject.setTo(endDate);
    liveObject.requestUpdate();
  }
  
  /**
   * Writes only the lower bound and leaves the stored end as it was, then re-reads the field
   * before requesting the refresh.
   */
  @Override
  protected void updateStartDate(long startDate)
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    liveObject.setFrom(startDate);
    StatementLO currentLiveObject = this.liveObject;
    if (currentLiveObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("liveObject");
    }
    currentLiveObject.requestUpdate();
  }
}
