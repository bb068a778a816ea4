package com.fenvetro.dxmarket.client.ui.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.ui.watchlist.loaders.WatchListByNameLoader;
import com.fenvetro.dxmarket.model.Instrument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The pending edits of a watchlist (the edit screen's deletions and restores, the search screen's
 * additions): the first load sets the list, later loads don't undo the edits, an excluded
 * instrument stays listed so that it can be restored.
 */
public class WatchlistSelectionTest {

    private static Instrument instrument(String symbol) {
        Instrument instrument = new Instrument();
        instrument.setSymbol(symbol);
        return instrument;
    }

    private static List<String> symbols(List<Instrument> instruments) {
        List<String> symbols = new ArrayList<>();
        for (Instrument instrument : instruments) {
            symbols.add(instrument.getSymbol());
        }
        return symbols;
    }

    @Test
    public void editsSurviveLaterLoadsAndRemovedRowsCanBeRestored() {
        WatchlistSelection selection = new WatchListByNameLoader(null, "Tech");
        selection.initialize(Arrays.asList(instrument("AAPL"), instrument("MSFT")));

        selection.exclude(instrument("AAPL"));
        selection.toggle(instrument("EURUSD"));
        selection.initialize(Arrays.asList(instrument("GBPUSD")));

        assertFalse(selection.isSelected(instrument("AAPL")));
        assertTrue(selection.isSelected(instrument("MSFT")));
        assertTrue(selection.isSelected(instrument("EURUSD")));
        assertFalse(selection.isSelected(instrument("GBPUSD")));
        assertEquals(Arrays.asList("AAPL", "MSFT", "EURUSD"), symbols(selection.getInstruments()));

        selection.toggle(instrument("AAPL"));
        assertTrue(selection.isSelected(instrument("AAPL")));
        assertEquals(3, selection.getInstruments().size());
    }
}
