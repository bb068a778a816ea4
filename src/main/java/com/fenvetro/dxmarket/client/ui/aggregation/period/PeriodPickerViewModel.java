/*
 * Holds a period's start and end as two non-null live-data values and keeps them aligned to whole
 * days: a start goes to midnight and an end to 23:59:59 of its day. Tapping either date opens the
 * "datePicker" route through the app navigator with min, max, current and a callback. The callback
 * rounds the picked time, stores it, and passes the stored value to the subclass's updateStartDate
 * or updateEndDate. onUIResumed fills both dates with today when either is still zero and then
 * pushes the range through updatePeriod. retire sets both back to zero, so the next resume starts
 * again from today.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.period;

import android.app.Application;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.TuplesKt;
import kotlin.Unit;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.NonNullMediatorLiveData;
import com.fenvetro.dxmarket.client.arch.base.BaseViewModel;
import com.fenvetro.dxmarket.client.data.Repository;

import java.util.Calendar;

public abstract class PeriodPickerViewModel
  extends BaseViewModel
  implements Repository
{
  /**
   * Zero marks a date as not yet chosen; the constructor and retire set it, and onUIResumed treats
   * it as the signal to default to today.
   */
  private final NonNullMediatorLiveData<Long> endDate;
  private final NonNullMediatorLiveData<Long> startDate;
  
  public PeriodPickerViewModel(DXMarketApplication app)
  {
    super((Application)app);
    long initialDate = 0L;
    this.startDate = new NonNullMediatorLiveData(Long.valueOf(initialDate));
    this.endDate = new NonNullMediatorLiveData(Long.valueOf(initialDate));
  }
  
  // Moves the time to 23:59:59 of the same day (11 = HOUR_OF_DAY, 12 = MINUTE, 13 = SECOND).
  private final long roundEndDate(long date)
  {
    // Calendar.getInstance uses the default time zone, so day boundaries follow the device;
    // milliseconds stay as given, e.g. 14:30:15.250 becomes 23:59:59.250.
    Calendar calendar = Calendar.getInstance();
    Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
    calendar.setTimeInMillis(date);
    calendar.set(11, 23);
    calendar.set(12, 59);
    calendar.set(13, 59);
    return calendar.getTimeInMillis();
  }
  
  // Moves the time to 00:00:00 of the same day (11 = HOUR_OF_DAY, 12 = MINUTE, 13 = SECOND).
  private final long roundStartDate(long date)
  {
    // Same default-zone calendar; milliseconds are not cleared, so 14:30:15.250 becomes
    // 00:00:00.250.
    Calendar calendar = Calendar.getInstance();
    Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
    calendar.setTimeInMillis(date);
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    return calendar.getTimeInMillis();
  }
  
  public final NonNullMediatorLiveData<Long> getEndDate()
  {
    return this.endDate;
  }
  
  public abstract long getMinStartDate();
  
  public final NonNullMediatorLiveData<Long> getStartDate()
  {
    return this.startDate;
  }
  
  @Override
  public void init() {}
  
  @Override
  public boolean isUserDependent()
  {
    return true;
  }
  
  public final void onEndDateClicked()
  {
    // Called by the picker with the chosen time as a Number, which is unboxed to a long before
    // rounding.
    final class EndDateCallback extends Lambda implements Function1
    {
      EndDateCallback()
      {
        super(1);
      }
      
      @Override
      public Object invoke(Object date)
      {
        applyEndDate(((Number)date).longValue());
        return Unit.INSTANCE;
      }
      
      public final void applyEndDate(long date)
      {
        // The rounded value is stored first and then read back, so the subclass gets exactly the
        // aligned time that observers of endDate see.
        getEndDate().setValue(Long.valueOf(roundEndDate(date)));
        PeriodPickerViewModel model = PeriodPickerViewModel.this;
        model.updateEndDate(((Number)model.getEndDate().getValue()).longValue());
      }
    }
    Function1 callback = new EndDateCallback();
    // Passes the current start as min and the time at the moment of the tap as max, with the
    // stored end as the current value.
    long now = System.currentTimeMillis();
    getApp().getNavigator().navigate("datePicker", MapsKt.mapOf(TuplesKt.to("min", this.startDate.getValue()), TuplesKt.to("max", Long.valueOf(now)), TuplesKt.to("current", this.endDate.getValue()), TuplesKt.to("callback", callback)));
  }
  
  public final void onStartDateClicked()
  {
    final class StartDateCallback extends Lambda implements Function1
    {
      StartDateCallback()
      {
        super(1);
      }
      
      @Override
      public Object invoke(Object date)
      {
        applyStartDate(((Number)date).longValue());
        return Unit.INSTANCE;
      }
      
      public final void applyStartDate(long date)
      {
        // Same store-then-read order as the end callback, so updateStartDate always gets the
        // midnight-aligned value.
        getStartDate().setValue(Long.valueOf(roundStartDate(date)));
        PeriodPickerViewModel model = PeriodPickerViewModel.this;
        model.updateStartDate(((Number)model.getStartDate().getValue()).longValue());
      }
    }
    Function1 callback = new StartDateCallback();
    // The min bound comes from the subclass; both subclasses here read it from their live object,
    // so tapping before setLiveObject throws.
    getApp().getNavigator().navigate("datePicker", MapsKt.mapOf(TuplesKt.to("min", Long.valueOf(getMinStartDate())), TuplesKt.to("max", this.endDate.getValue()), TuplesKt.to("current", this.startDate.getValue()), TuplesKt.to("callback", callback)));
  }
  
  public final void onUIResumed()
  {
    long now = System.currentTimeMillis();
    long start = ((Number)this.startDate.getValue()).longValue();
    // Either date being zero means nothing was chosen since construction or retire. Both are then
    // reset together: a resume at 10:15:30.400 gives 00:00:00.400 to 23:59:59.400 of that day.
    if ((start == 0L) || (((Number)this.endDate.getValue()).longValue() == 0L))
    {
      this.startDate.setValue(Long.valueOf(roundStartDate(now)));
      this.endDate.setValue(Long.valueOf(roundEndDate(now)));
    }
    // Runs on every resume, even when the stored dates were kept, so the subclass's live object is
    // resynced with the range each time.
    updatePeriod(((Number)this.startDate.getValue()).longValue(), ((Number)this.endDate.getValue()).longValue());
  }
  
  @Override
  public void retire()
  {
    // Zero is the same sentinel the constructor uses, so onUIResumed applies today's default again
    // afterwards.
    NonNullMediatorLiveData<Long> startDate = this.startDate;
    long initialDate = 0L;
    startDate.setValue(Long.valueOf(initialDate));
    this.endDate.setValue(Long.valueOf(initialDate));
  }
  
  protected abstract void updateEndDate(long endDate);
  
  protected abstract void updatePeriod(long startDate, long endDate);
  
  protected abstract void updateStartDate(long startDate);
}
