/*
 * Feed sink that turns incoming events into clickable notification messages and records the last
 * processed sequence in the app's cache. append walks the new elements from startPos and asks the
 * FeedSubscriber listener to render each one into a TextAccumulator. When that produces text, it
 * dispatches an IconMessage through its own EventDispatcher. It then forwards the whole batch to
 * app.notifyStatus and stores the sequence, which getSequence returns. Before append runs with
 * notifications enabled, setListener must have been called, since notifyItem calls the listener
 * directly.
 */
package com.fenvetro.dxmarket.client.ui.notification;

import android.text.TextUtils;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.feed.FeedSink;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.ui.account.event.AccountValueEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter;
import com.fenvetro.dxmarket.client.util.TextAccumulator;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.order.OrderEventTO;
import com.fenvetro.mobtr.api.ElementList;

import java.util.HashMap;
import java.util.Map;

public class OrderNotifier implements FeedSink {

    private final DXMarketApplication app;
    private final EventRegistry queue;
    /**
     * Renders events into text; it is also passed to app.notifyStatus with each batch.
     */
    private FeedSubscriber listener;

    public OrderNotifier(DXMarketApplication app) {
        this.app = app;
        this.queue = new EventDispatcher();
    }

    /**
     * Instruments that use last price count as stocks and all others as derivatives; this picks
     * the tab the orders screen opens on.
     */
    private InstrumentType getInstrumentType(OrderEventTO event) {
        if (event.getOrder().getInstrument().usesLastPrice()) {
            return InstrumentType.STOCK;
        } else {
            return InstrumentType.DERIVATIVES;
        }
    }

    @Override
    public long getSequence() {
        // Reports the sequence stored after the last batch, read from the app's cache.
        return app.getCacheManagerField().lastEventTimestamp().get();
    }

    public void setListener(FeedSubscriber listener) {
        this.listener = listener;
    }

    protected void notifyItem(final TextAccumulator textAccumulator, final EventTO item) {
        if (app.getActiveConfig().userPlatformNotificationsEnabled().get()) {
            listener.writeRow(textAccumulator, item);
            // If the listener writes no text, no message is sent, so the listener decides which
            // events produce a notification.
            if (!TextUtils.isEmpty(textAccumulator.getText())) {
                View.OnClickListener clickListener = null;
                // Events that are not orders still produce a message, but with a null click
                // listener.
                if (item instanceof OrderEventTO) {
                    final OrderEventTO orderEvent = (OrderEventTO) item;
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("param_order_filter", OrderStatusFilter.fromOrderState(app, orderEvent.getOrder()));
                            map.put("param_order_instrument_type", getInstrumentType(orderEvent));
                            // Before navigating, this announces the order's account id, with
                            // OrderNotifier.class as the source, so receivers of this queue can
                            // switch to that account.
                            queue.dispatch(new AccountValueEvent(OrderNotifier.class, orderEvent.getOrder().getAccountId()));
                            app.getNavigator().navigate("orders", map);
                        }
                    };
                }
                // The source is this notifier, which lets NotificationQueue place the message
                // according to the configured position.
                IconMessage message = new IconMessage(this, textAccumulator.getText(), clickListener);
                this.queue.dispatch(message);
            }
        }
    }

    @Override
    public void append(ElementList elements, int startPos, long sequence) {
        for (int i = startPos; i < elements.size(); i++) {
            // A fresh accumulator for each element keeps one event's text from carrying over into
            // the next.
            final TextAccumulator acc = new TextAccumulator();
            notifyItem(acc, (EventTO) elements.get(i));
        }
        // Runs after every new element has been handled, and receives the full list with the same
        // start position.
        app.notifyStatus(listener, elements, startPos);
        // Stored only after the batch is handled, so getSequence then reports this batch's
        // sequence.
        app.getCacheManagerField().lastEventTimestamp().set(sequence);
    }

    @Override
    public void reset() {
    }

    public EventRegistry getQueue() {
        return queue;
    }
}
