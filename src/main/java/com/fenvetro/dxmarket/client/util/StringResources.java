package com.fenvetro.dxmarket.client.util;

import android.content.Context;

import com.fenvetro.dxmarket.client.chart.indicator.ChartTexts;
import com.fenvetro.dxmarket.library.R;

/**
 * Supplies chart indicator and chart type labels from the app's string resources. Each getter
 * looks the string up on every call, so the result follows the context's current configuration,
 * including its locale. The context passed in is kept for the lifetime of this object. Every
 * getter simply maps one ChartTexts method to one string resource.
 */
public class StringResources implements ChartTexts {
    private Context context;

    public StringResources(Context context) {
        this.context = context;
    }

    @Override
    public String getCci() {
        return context.getString(R.string.s_cci);
    }

    @Override
    public String getDmi() {
        return context.getString(R.string.s_dmi);
    }

    @Override
    public String getStochastic() {
        return context.getString(R.string.s_stochastic);
    }

    @Override
    public String getFast() {
        return context.getString(R.string.s_fast);
    }

    @Override
    public String getSlow() {
        return context.getString(R.string.s_slow);
    }

    @Override
    public String getFull() {
        return context.getString(R.string.s_full);
    }

    @Override
    public String getAdx() {
        return context.getString(R.string.s_adx);
    }

    @Override
    public String getMacd() {
        return context.getString(R.string.s_macd);
    }

    @Override
    public String getAtr() {
        return context.getString(R.string.s_atr);
    }

    @Override
    public String getTrix() {
        return context.getString(R.string.s_trix);
    }

    @Override
    public String getAwesome() {
        return context.getString(R.string.s_awesome);
    }

    @Override
    public String getBulls() {
        return context.getString(R.string.s_bulls);
    }

    @Override
    public String getMomentum() {
        return context.getString(R.string.s_momentum);
    }

    @Override
    public String getMo() {
        return context.getString(R.string.s_mo);
    }

    @Override
    public String getLine() {
        return context.getString(R.string.s_line);
    }

    @Override
    public String getCandles() {
        return context.getString(R.string.s_candles);
    }

    @Override
    public String getBars() {
        return context.getString(R.string.s_bars);
    }

    @Override
    public String getArea() {
        return context.getString(R.string.s_area);
    }

    @Override
    public String getRenko() {
        return context.getString(R.string.s_renko);
    }

    @Override
    public String getMa() {
        return context.getString(R.string.s_ma);
    }

    @Override
    public String getRsi() {
        return context.getString(R.string.s_rsi);
    }

    @Override
    public String getHeikenAshi() {
        return context.getString(R.string.s_heiken_ashi);
    }

    @Override
    public String getVo() {
        return context.getString(R.string.s_vo);
    }

    @Override
    public String getBb() {
        return context.getString(R.string.s_bb);
    }

    @Override
    public String getAdr() {
        return context.getString(R.string.s_adr);
    }

    @Override
    public String getCb() {
        return context.getString(R.string.s_cb);
    }

    @Override
    public String getIc() {
        return context.getString(R.string.s_ic);
    }

    @Override
    public String getDc() {
        return context.getString(R.string.s_dc);
    }

    @Override
    public String getDscr() {
        return context.getString(R.string.s_dscr);
    }

    @Override
    public String getCciDescription() {
        return context.getString(R.string.s_cci_description);
    }

    @Override
    public String getDmiDescription() {
        return context.getString(R.string.s_dmi_description);
    }

    @Override
    public String getStDescription() {
        return context.getString(R.string.s_st_description);
    }
}
