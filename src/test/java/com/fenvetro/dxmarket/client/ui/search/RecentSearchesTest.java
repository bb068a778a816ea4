package com.fenvetro.dxmarket.client.ui.search;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search screen's recent queries: trimmed, too short ones dropped, a repeated one moved to the
 * newest place, at most five kept, and kept across a save and restore of the screen's state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchesTest {

    @Test
    public void recentQueriesAreTrimmedDedupedBoundedAndRestored() {
        DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        InstrumentSearchDataHolder holder = new InstrumentSearchDataHolder(app);
        for (String query : new String[]{" AAPL ", "a", "MSFT", "IBM", "AAPL", "GOOG", "TSLA", "ORCL"}) {
            holder.addRecentQuery(query);
        }
        assertEquals(Arrays.asList("IBM", "AAPL", "GOOG", "TSLA", "ORCL"), holder.getRecentQueries());

        Bundle saved = holder.saveState();
        InstrumentSearchDataHolder restored = new InstrumentSearchDataHolder(app);
        restored.restoreState(saved);
        assertEquals(holder.getRecentQueries(), restored.getRecentQueries());
    }
}
