/*
 * Checks that the chart state requests data for only the visible indicators whenever its
 * indicators change, that an edit works on a copy until it is committed, and that a maximum count
 * is kept.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.mobtr.api.ElementList;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;

public class ChartStateTest {
    private ChartState state;
    private IndicatorSet indicators;
    /** Names of the studies in the last data request. */
    private String requested;

    private static IndicatorItem indicator(String name) {
        StudyDesc study = new StudyDesc();
        study.setName(name);
        return new IndicatorItem(study);
    }

    @Before
    public void setUp() {
        // A proxy listener that returns null from every call, so the tests observe only what
        // reaches the data requester.
        ChartListener listener = (ChartListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ChartListener.class}, (proxy, method, args) -> null);
        state = new ChartState(listener, null);
        // Records the study names of each request, joined by commas in list order; an empty list
        // gives an empty string.
        state.setDataRequester(new DataRequester() {
            public void request(Instrument instrument, ChartRangeEnum period, Metrics candleStyle,
                                ElementList studies) {
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < studies.size(); i++) {
                    names.append(i > 0 ? "," : "").append(((StudyDesc) studies.get(i)).getName());
                }
                requested = names.toString();
            }
        });
        indicators = state.getSeriesManager();
    }

    @Test
    public void dataIsRequestedForTheVisibleIndicatorsAsTheyAreAddedChangedAndRemoved() {
        indicators.addIndicator(indicator("MA"));
        indicators.addIndicator(indicator("RSI"));
        assertEquals("MA,RSI", requested);

        IndicatorItem hidden = indicators.editIndicator(0);
        // A hidden indicator stays in the set but drops out of the request, so the count stays 2
        // while only RSI is requested.
        hidden.setVisible(false);
        indicators.commitEdit(hidden);
        assertEquals("RSI", requested);
        assertEquals(2, indicators.copyIndicators().size());

        // Index 1 is RSI; once it is removed only the hidden MA remains, so the request names no
        // study.
        indicators.removeIndicator(1);
        assertEquals("", requested);
        assertEquals(1, indicators.copyIndicators().size());
    }

    @Test
    public void anEditChangesACopyUntilItIsCommitted() {
        indicators.addIndicator(indicator("MA"));
        IndicatorItem copy = indicators.editIndicator(0);
        copy.getSeries().setName("EMA");
        // Renaming the copy makes no request until commitEdit.
        assertEquals("MA", requested);
        indicators.commitEdit(copy);
        assertEquals("EMA", requested);
        assertEquals(false, indicators.isEditing());
    }

    @Test
    public void aFullSetTakesNoMoreIndicators() {
        indicators.setMaxCount(1);
        indicators.addIndicator(indicator("MA"));
        // With a maximum of one, the second add is expected to be refused, so no request names
        // RSI.
        indicators.addIndicator(indicator("RSI"));
        assertEquals("MA", requested);
        assertEquals(1, indicators.copyIndicators().size());
    }
}
