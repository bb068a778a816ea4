/*
 * One test changes a news subscription's request and takes the request to send. It then posts an
 * answer with the same request version to the main looper and checks the observer, the up-to-date
 * flag and the snapshot. The other test seeds the cache with an answer to request version 3 and
 * checks that the next request sent is version 4.
 */
package com.fenvetro.mobtr.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A subscription's round: the client changes its request, the transport takes it, the server's
 * answer is delivered on the main thread and the observers hear of it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRegistryTest {

    @Test
    public void subscriptionIsToldOfTheUpdateForItsRequest() {
        // The cache storage is static, so each test sets its own before it builds any
        // subscription.
        CacheStorer.setStorage(new NullCacheStorage());
        DataRegistry registry = new DataRegistry();
        final List<DataSubscription> pending = new ArrayList<>();
        // The change listener collects subscriptions that have a request to send; the request
        // change below must add this one.
        registry.setChangeListener(pending::add);
        final List<DataSubscription> changed = new ArrayList<>();
        DataSubscription subscription = new DataSubscription("news", new NewsResponse()) {
        };
        subscription.addObserver(new LiveObjectListener() {
            public void becomeUpToDate(DataSubscription subject) {
            }

            public void becomeNotUpToDate(DataSubscription subject) {
            }

            public void becomeInactive(DataSubscription subject) {
            }

            public void dataChanged(DataSubscription subject) {
                changed.add(subject);
            }
        });
        registry.register(subscription);

        NewsRequest request = (NewsRequest) subscription.getCurrentRequest();
        request.setToken("page-2");
        subscription.request(request);
        // After the request changes, the subscription is no longer up to date and waits in the
        // pending list.
        assertFalse(subscription.isUpToDate());
        assertTrue(pending.contains(subscription));
        // takeNextRequest takes the request as the transport would; its version is what the answer
        // must carry.
        ChangeRequest sent = registry.findSubscription("news").takeNextRequest();
        assertNotNull(sent);

        // the server answers the version it was sent, as a difference from the empty response
        NewsResponse answer = new NewsResponse();
        NewsRequest answered = (NewsRequest) answer.getUpdatedRequest();
        answered.setRequestId("news");
        answered.setToken("page-2");
        // The answer carries the sent request's id, token and version; only after it arrives does
        // the subscription count as up to date.
        answered.setRequestVersion(sent.getRequestVersion());
        answer.markReadOnly();
        final UpdateResponse update = (UpdateResponse) answer.asReplacement();
        // idle() runs the update posted to the main looper before the assertions.
        new Handler(Looper.getMainLooper()).post(() -> registry.findSubscription("news").update(update));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, changed.size());
        assertTrue(subscription.isUpToDate());
        assertEquals(answer, subscription.getSnapshot());
    }

    @Test
    public void subscriptionBuiltFromTheCacheSendsItsNextRequest() {
        // the cache holds the answer to version 3 of a request with nothing chosen
        NewsResponse answer = new NewsResponse();
        ((NewsRequest) answer.getUpdatedRequest()).setRequestId("news");
        ((NewsRequest) answer.getChange()).setRequestVersion(3);
        answer.markReadOnly();
        // The stored answer is kept under the id "news", so the new subscription below starts from
        // it.
        CacheStorer.setStorage(new HashCacheStorage());
        CacheStorer.getStorage().store(answer.asReplacement(), "news");
        DataSubscription subscription = new DataSubscription("news", new NewsResponse()) {
        };

        NewsRequest request = (NewsRequest) subscription.getCurrentRequest();
        request.setToken("page-2");
        subscription.request(request);
        ChangeRequest sent = subscription.takeNextRequest();
        assertNotNull(sent);
        // The cached answer was to version 3, so the changed request goes out as version 4.
        assertEquals(4, sent.getRequestVersion());
    }
}
