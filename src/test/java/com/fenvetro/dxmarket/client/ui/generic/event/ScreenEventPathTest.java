/*
 * Builds a bare BaseScreen and hangs listeners on its event bus, each one passing events to a
 * visitor through visitIssueDetails. The first test sends a WatchlistEvent and checks that a
 * DefaultEventProcessor handles it while the catch-all visit of a DefaultEventVisitor is not
 * called, also when dispatchExcept skips the processor. The second test sends a ResultEvent to
 * three listeners in order and checks that dispatch stops after the first one that returns true.
 */
package com.fenvetro.dxmarket.client.ui.generic.event;

import android.view.View;

import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType;
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An event sent from a screen travels its event bus to the other listeners, and each visitor gets
 * it through the overload of its own type.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenEventPathTest {

    /**
     * Records, in order, what each visitor saw, so the tests check both which visitors ran and in
     * what order.
     */
    private final List<Object> received = new ArrayList<Object>();
    /** The bus holds its listeners weakly; the test keeps them. */
    private final List<EventListener> listeners = new ArrayList<EventListener>();

    /**
     * The lifecycle hooks do nothing and the view is empty, because only the screen's event bus
     * and onEvent are used.
     */
    private final BaseScreen screen = new BaseScreen(RuntimeEnvironment.getApplication()) {
        @Override
        protected void onInitialize() {
        }

        @Override
        protected void refreshData() {
        }

        @Override
        protected View createView() {
            return new View(getContext());
        }
    };

    /**
     * Wraps a visitor in a listener whose result is the visitor's return value, and stores the
     * listener in listeners before handing it back.
     */
    private EventListener listenerOf(final Visitor visitor) {
        EventListener listener = new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                return event.visitIssueDetails(visitor);
            }
        };
        listeners.add(listener);
        return listener;
    }

    @Test
    public void processorEventReachesTheProcessorOverloadAndNotAPlainVisitor() {
        EventListener plain = listenerOf(new DefaultEventVisitor() {
            @Override
            protected boolean visit(Event event) {
                received.add("plain");
                return true;
            }
        });
        EventListener processor = listenerOf(new DefaultEventProcessor() {
            @Override
            public boolean visit(WatchlistEvent event) {
                received.add(event.getWatchlistType());
                return event.isClearStack();
            }
        });
        screen.getEventBus().addListener(plain);
        screen.getEventBus().addListener(processor);

        WatchlistEvent event = new WatchlistEvent(screen, WatchlistType.CUSTOM, true);
        // onEvent returns true here because the processor returns isClearStack, and the event was
        // built with true.
        assertTrue(screen.onEvent(event));
        // The plain visitor is never called for a processor-only event.
        assertEquals(1, received.size());
        assertSame(WatchlistType.CUSTOM, received.get(0));

        received.clear();
        // dispatchExcept skips the given listener. With only the plain visitor left, nothing
        // handles the event, so the result is false and nothing is recorded.
        assertFalse(screen.getEventBus().dispatchExcept(processor, event));
        assertTrue(received.isEmpty());
    }

    @Test
    public void typedEventStopsAtTheFirstListenerThatHandlesIt() {
        EventListener others = listenerOf(new DefaultEventVisitor() {
            @Override
            protected boolean visit(Event event) {
                received.add("fallback");
                return false;
            }
        });
        EventListener results = listenerOf(new DefaultEventVisitor() {
            @Override
            public boolean visit(ResultEvent event) {
                received.add(event.getPayload());
                // Returns true only for code 7, which the event below carries, so this listener
                // handles it.
                return event.getCode() == 7;
            }
        });
        EventListener last = listenerOf(new DefaultEventVisitor() {
            @Override
            protected boolean visit(Event event) {
                received.add("after");
                return true;
            }
        });
        screen.getEventBus().addListener(others);
        screen.getEventBus().addListener(results);
        screen.getEventBus().addListener(last);

        // With null as the excluded listener, all three take part. The first records fallback and
        // returns false, so dispatch goes on. The second records the payload and returns true, so
        // the third never runs, which leaves two entries.
        assertTrue(screen.getEventBus().dispatchExcept(null, new ResultEvent(screen, "data", 7)));
        assertEquals(2, received.size());
        assertEquals("fallback", received.get(0));
        assertEquals("data", received.get(1));
    }
}
