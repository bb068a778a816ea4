/*
 * Binds InstrumentSelectionModel to a default NewsLO and checks what the live object holds after
 * each model call. It covers an instrument choice, reloads before and after a category choice, and
 * the loading flag and view calls around a reload. Each test sets the null cache storage and
 * builds its own registry, so nothing carries over between tests.
 */
package com.fenvetro.dxmarket.client.core.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.live.NewsLO;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.CacheStorer;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.NullCacheStorage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing an instrument sends a news request filtered to that instrument; all news (the category
 * slider's first entry) asks for type ALL, also as the first request and after a category.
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

        // Choosing the instrument alone is enough to queue a request; no reload is needed.
        model.setInstrument("EURUSD");

        // The queued request carries exactly one Instrument, whose symbol is the string that was
        // passed in.
        NewsRequest sent = (NewsRequest) news.takeNextRequest();
        assertEquals(NewsRequestType.INSTRUMENTS, sent.getType());
        assertEquals(1, sent.getInstruments().size());
        assertEquals("EURUSD", ((Instrument) sent.getInstruments().get(0)).getSymbol());
    }

    @Test
    public void allNewsAsksForEveryCategoryAtFirstAndAfterACategory() {
        CacheStorer.setStorage(new NullCacheStorage());
        DataRegistry registry = new DataRegistry();
        NewsLO news = NewsLO.getDefault(registry);
        InstrumentSelectionModel model = new InstrumentSelectionModel();
        model.setLiveObject(news);

        // the request that the live object sends next
        model.reload();
        assertEquals(NewsRequestType.ALL, news.getRequestType());

        // A category with only an id set is enough to switch the request type to CATEGORIES.
        ElementList markets = new ElementList();
        markets.add(new NewsCategory());
        ((NewsCategory) markets.get(0)).setId("markets");
        model.setCategories(markets);
        assertEquals(NewsRequestType.CATEGORIES, news.getRequestType());

        // After this second reload the test checks both the type and that the category list is now
        // empty.
        model.reload();
        assertEquals(NewsRequestType.ALL, news.getRequestType());
        assertEquals(0, news.getCategories().size());
    }

    @Test
    public void aReloadShowsLoadingUntilTheNewsAreUpToDate() {
        CacheStorer.setStorage(new NullCacheStorage());
        NewsLO news = NewsLO.getDefault(new DataRegistry());
        InstrumentSelectionModel model = new InstrumentSelectionModel();
        model.setLiveObject(news);
        final List<String> shown = new ArrayList<>();
        // The view is a dynamic proxy that records the name of every method called on it and
        // returns null. Any InstrumentSelectionView method can be called without an
        // implementation, provided it returns void or an object; a null result for a primitive
        // return type would throw.
        model.setView((InstrumentSelectionView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {InstrumentSelectionView.class}, (proxy, method, args) -> {
                    shown.add(method.getName());
                    return null;
                }));

        // Cleared so that calls made while attaching the view don't count.
        shown.clear();
        model.reload();
        assertTrue(model.isLoading());
        assertTrue(shown.contains("showLoading"));

        shown.clear();
        // Calling the listener method directly ends loading without any server answer; after that,
        // showLoading must not be called again.
        model.becomeUpToDate(news);
        assertFalse(model.isLoading());
        assertFalse(shown.contains("showLoading"));
    }
}
