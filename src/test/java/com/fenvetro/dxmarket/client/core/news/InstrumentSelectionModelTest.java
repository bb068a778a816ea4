package com.fenvetro.dxmarket.client.core.news;

import static org.junit.Assert.assertEquals;

import com.fenvetro.dxmarket.client.live.NewsLO;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.NullCacheStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing an instrument sends a news request filtered to that instrument.
 */
@RunWith(RobolectricTestRunner.class)
public class InstrumentSelectionModelTest {

    @Test
    public void choosingAnInstrumentRequestsItsNews() {
        CacheStorer.setStorage(new NullCacheStorage());
        DataRegistry registry = new DataRegistry();
        NewsLO news = NewsLO.getDefault(registry);
        InstrumentSelectionModel model = new InstrumentSelectionModel();
        model.setLiveObject(news);

        model.setInstrument("EURUSD");

        NewsRequest sent = (NewsRequest) news.takeNextRequest();
        assertEquals(NewsRequestType.INSTRUMENTS, sent.getType());
        assertEquals(1, sent.getInstruments().size());
        assertEquals("EURUSD", ((Instrument) sent.getInstruments().get(0)).getSymbol());
    }
}
