package com.fenvetro.dxmarket.client.ui.aggregation.period;

import c.f.b.k;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.StatementLO;
import com.fenvetro.dxmarket.model.history.statement.AggregationResponse;

/**
 * Period picker that writes the chosen dates into a StatementLO. liveObject has to be set through
 * setLiveObject before any update or getMinStartDate call.
 */
public final class CounterpartyPeriodPickerViewModel
  extends PeriodPickerViewModel
{
  public StatementLO liveObject;
  
  public CounterpartyPeriodPickerViewModel(DXMarketApplication app)
  {
    super(app);
  }
  
  public final StatementLO getLiveObject()
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      k.b("liveObject");
    }
    return liveObject;
  }
  
  @Override
  public long getMinStartDate()
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      k.b("liveObject");
    }
    // The lower bound the start-date picker offers is the start time of the live object's
    // aggregation response.
    AggregationResponse aggregationResponse = liveObject.getAggregationResponse();
    k.a(aggregationResponse, "liveObject.aggregationResponse");
    return aggregationResponse.getStartTime();
  }
  
  public final void setLiveObject(StatementLO liveObject)
  {
    k.b(liveObject, "<set-?>");
    this.liveObject = liveObject;
  }
  
  @Override
  protected void updateEndDate(long endDate)
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      k.b("liveObject");
    }
    // Saved to cache right after the single bound changes, so the cached period follows every
    // one-date pick.
    liveObject.setTo(endDate);
    StatementLO currentLiveObject = this.liveObject;
    if (currentLiveObject == null) {
      k.b("liveObject");
    }
    currentLiveObject.requestUpdate();
  }
  
  @Override
  protected void updatePeriod(long startDate, long endDate)
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      k.b("liveObject");
    }
    // Both bounds are set before one save, so this call never caches a half-updated period.
    liveObject.setFrom(startDate);
    liveObject.setTo(endDate);
    liveObject.requestUpdate();
  }
  
  @Override
  protected void updateStartDate(long startDate)
  {
    StatementLO liveObject = this.liveObject;
    if (liveObject == null) {
      k.b("liveObject");
    }
    liveObject.setFrom(startDate);
    StatementLO currentLiveObject = this.liveObject;
    if (currentLiveObject == null) {
      k.b("liveObject");
    }
    currentLiveObject.requestUpdate();
  }
}
