/*
 * Supplies localized chart texts from string resources through the held Context: indicator names
 * and descriptions, chart style names, and the period labels, tooltips, suffixes and range labels
 * that ChartTexts declares. Each getter calls getString again, so nothing is cached and results
 * follow the context's current configuration.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;

import com.fenvetro.dxmarket.client.chart.indicator.ChartTexts;
import com.fenvetro.dxmarket.library.R;

public class StringResources implements ChartTexts {
    /**
     * Kept for the object's whole life: a context configured with another locale yields texts in
     * that language, and an Activity passed here stays reachable as long as this object does.
     */
    private Context context;

    public StringResources(Context context) {
        this.context = context;
    }

    public String getCci() {
        return context.getString(R.string.s_cci);
    }

    public String getDmi() {
        return context.getString(R.string.s_dmi);
    }

    public String getStochastic() {
        return context.getString(R.string.s_stochastic);
    }

    public String getFast() {
        return context.getString(R.string.s_fast);
    }

    public String getSlow() {
        return context.getString(R.string.s_slow);
    }

    public String getFull() {
        return context.getString(R.string.s_full);
    }

    public String getAdx() {
        return context.getString(R.string.s_adx);
    }

    public String getMacd() {
        return context.getString(R.string.s_macd);
    }

    public String getAtr() {
        return context.getString(R.string.s_atr);
    }

    public String getTrix() {
        return context.getString(R.string.s_trix);
    }

    public String getAwesome() {
        return context.getString(R.string.s_awesome);
    }

    public String getBulls() {
        return context.getString(R.string.s_bulls);
    }

    public String getMomentum() {
        return context.getString(R.string.s_momentum);
    }

    public String getMo() {
        return context.getString(R.string.s_mo);
    }

    public String getLine() {
        return context.getString(R.string.s_line);
    }

    public String getCandles() {
        return context.getString(R.string.s_candles);
    }

    public String getBars() {
        return context.getString(R.string.s_bars);
    }

    public String getArea() {
        return context.getString(R.string.s_area);
    }

    public String getRenko() {
        return context.getString(R.string.s_renko);
    }

    public String getMa() {
        return context.getString(R.string.s_ma);
    }

    public String getRsi() {
        return context.getString(R.string.s_rsi);
    }

    public String getHeikenAshi() {
        return context.getString(R.string.s_heiken_ashi);
    }

    public String getVo() {
        return context.getString(R.string.s_vo);
    }

    public String getBb() {
        return context.getString(R.string.s_bb);
    }

    public String getAdr() {
        return context.getString(R.string.s_adr);
    }

    public String getCb() {
        return context.getString(R.string.s_cb);
    }

    public String getIc() {
        return context.getString(R.string.s_ic);
    }

    public String getDc() {
        return context.getString(R.string.s_dc);
    }

    public String getDscr() {
        return context.getString(R.string.s_dscr);
    }

    /**
     * Only three description getters exist, for the cci, dmi and st resources; the other names
     * above have no description text.
     */
    public String getCciDescription() {
        return context.getString(R.string.s_cci_description);
    }

    public String getDmiDescription() {
        return context.getString(R.string.s_dmi_description);
    }

    public String getStDescription() {
        return context.getString(R.string.s_st_description);
    }

    /**
     * The methods from here on override ChartTexts; the labels cover thirteen periods, minute1
     * through month1, each read from chart_<period>_label.
     */
    @Override
    public String minute1Label() {
        return context.getString(R.string.chart_minute1_label);
    }

    @Override
    public String minute5Label() {
        return context.getString(R.string.chart_minute5_label);
    }

    @Override
    public String minute10Label() {
        return context.getString(R.string.chart_minute10_label);
    }

    @Override
    public String minute15Label() {
        return context.getString(R.string.chart_minute15_label);
    }

    @Override
    public String minute30Label() {
        return context.getString(R.string.chart_minute30_label);
    }

    @Override
    public String hour1Label() {
        return context.getString(R.string.chart_hour1_label);
    }

    @Override
    public String hour2Label() {
        return context.getString(R.string.chart_hour2_label);
    }

    @Override
    public String hour4Label() {
        return context.getString(R.string.chart_hour4_label);
    }

    @Override
    public String hour6Label() {
        return context.getString(R.string.chart_hour6_label);
    }

    @Override
    public String hour12Label() {
        return context.getString(R.string.chart_hour12_label);
    }

    @Override
    public String day1Label() {
        return context.getString(R.string.chart_day1_label);
    }

    @Override
    public String week1Label() {
        return context.getString(R.string.chart_week1_label);
    }

    @Override
    public String month1Label() {
        return context.getString(R.string.chart_month1_label);
    }

    /**
     * The tooltips cover the same thirteen periods as the labels, one for one, each read from
     * chart_<period>_tooltip.
     */
    @Override
    public String minute1Tooltip() {
        return context.getString(R.string.chart_minute1_tooltip);
    }

    @Override
    public String minute5Tooltip() {
        return context.getString(R.string.chart_minute5_tooltip);
    }

    @Override
    public String minute10Tooltip() {
        return context.getString(R.string.chart_minute10_tooltip);
    }

    @Override
    public String minute15Tooltip() {
        return context.getString(R.string.chart_minute15_tooltip);
    }

    @Override
    public String minute30Tooltip() {
        return context.getString(R.string.chart_minute30_tooltip);
    }

    @Override
    public String hour1Tooltip() {
        return context.getString(R.string.chart_hour1_tooltip);
    }

    @Override
    public String hour2Tooltip() {
        return context.getString(R.string.chart_hour2_tooltip);
    }

    @Override
    public String hour4Tooltip() {
        return context.getString(R.string.chart_hour4_tooltip);
    }

    @Override
    public String hour6Tooltip() {
        return context.getString(R.string.chart_hour6_tooltip);
    }

    @Override
    public String hour12Tooltip() {
        return context.getString(R.string.chart_hour12_tooltip);
    }

    @Override
    public String day1Tooltip() {
        return context.getString(R.string.chart_day1_tooltip);
    }

    @Override
    public String week1Tooltip() {
        return context.getString(R.string.chart_week1_tooltip);
    }

    @Override
    public String month1Tooltip() {
        return context.getString(R.string.chart_month1_tooltip);
    }

    /**
     * Suffixes exist only for hour, week, month and year, each read from chart_<unit>_suffix.
     */
    @Override
    public String hourSuffix() {
        return context.getString(R.string.chart_hour_suffix);
    }

    @Override
    public String weekSuffix() {
        return context.getString(R.string.chart_week_suffix);
    }

    @Override
    public String monthSuffix() {
        return context.getString(R.string.chart_month_suffix);
    }

    @Override
    public String yearSuffix() {
        return context.getString(R.string.chart_year_suffix);
    }

    @Override
    public String todayLabel() {
        return context.getString(R.string.chart_today_label);
    }

    @Override
    public String yearToDateLabel() {
        return context.getString(R.string.chart_year_to_date_label);
    }
}
