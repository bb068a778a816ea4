/*
 * Pulls event batches from an EventsSubscription and appends each to one growing buffer. The whole
 * buffer goes to a FeedSink with the previous size and the batch's sequence, and that sequence is
 * then passed back to the subscription. The constructor registers with the StateModel and the
 * subscription, and seeds the subscription from the sink's stored sequence. writeRow renders one
 * event through a factory chosen by event type, and subclasses swap the number view and the
 * factories.
 */
package com.fenvetro.dxmarket.client.feed;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.model.events.EventsResponse;
import com.fenvetro.dxmarket.model.events.EventTO;
import com.fenvetro.dxmarket.model.events.EventType;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.feed.format.FeedFormatter;
import com.fenvetro.dxmarket.client.feed.format.FeedRowWriter;
import com.fenvetro.dxmarket.client.feed.format.FeedRowWriterFactory;
import com.fenvetro.dxmarket.client.feed.format.impl.FeedRowFactory;
import com.fenvetro.dxmarket.client.feed.format.impl.FeedRowWriterFactoryImpl;
import com.fenvetro.dxmarket.client.format.PlainNumberFormat;
import com.fenvetro.dxmarket.client.live.EventsSubscription;
import com.fenvetro.dxmarket.client.util.TextSink;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Collects events from an EventsSubscription into a buffer and passes them to a FeedSink. It
 * clears both when the bus owner is not logged in.
 */
public class FeedSubscriber implements StateListener, LiveObjectListener {
    private final ElementList buffer = new ElementList();

    private final StateModel bus;
    private final FeedSink sink;
    /**
     * Set by calling the overridable createView while the superclass constructor runs. An override
     * therefore must not rely on its own class's fields, which are still unset at that point.
     */
    protected final NumberFormatBase view = createView();
    private final FeedFormatter formatter;
    private final EventsSubscription dataSource;

    public FeedSubscriber(FeedSink sink, EventsSubscription dataSource, StateModel bus, FeedFormatter formatter) {
        this.bus = bus;
        bus.addListener(this);
        this.sink = sink;
        this.formatter = formatter;
        this.dataSource = dataSource;
        // Seeds the source with the sink's sequence before observing it; dataChanged later
        // advances it with each batch's sequence.
        dataSource.setPeriod(sink.getSequence());
        dataSource.addObserver(this);
    }

    protected NumberFormatBase createView() {
        return new PlainNumberFormat();
    }

    /**
     * The four ORDER_ types get FeedRowBuilder rows and the four POSITION_ORDER_ types get
     * FullFeedRow rows. Any other type, including null, gives null, which writeRow treats as
     * nothing to write.
     */
    protected FeedRowWriterFactory createRowFactory(FeedFormatter formatter, EventType type) {
        if (EventType.ORDER_PLACED.equals(type) || EventType.ORDER_FILLED.equals(type)
                || EventType.ORDER_UPDATED.equals(type) || EventType.ORDER_REJECTED.equals(type)) {
            return new FeedRowFactory(formatter, view);
        } else if (EventType.POSITION_ORDER_PLACED.equals(type) || EventType.POSITION_ORDER_FILLED.equals(type)
                || EventType.POSITION_ORDER_UPDATED.equals(type) || EventType.POSITION_ORDER_REJECTED.equals(type)) {
            return new FeedRowWriterFactoryImpl(formatter, view);
        }

        return null;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        // Any state change while the owner is not logged in drops the buffer and resets the sink,
        // whatever the old and new states are.
        if (!bus.getOwner().isAuthenticated()) {
            buffer.clear();
            sink.reset();
        }
    }

    public void writeRow(TextSink writer, EventTO event) {
        FeedRowWriterFactory fact = createRowFactory(formatter, event.getType());
        if (fact != null) {
            FeedRowWriter rw = fact.create(event);
            rw.write(writer);
        }
    }

    /**
     * Inactive, stale and up-to-date notices need no action here; only dataChanged moves events.
     */
    @Override
    public void becomeInactive(DataSubscription task) {

    }

    @Override
    public void becomeNotUpToDate(DataSubscription task) {

    }

    @Override
    public void becomeUpToDate(final DataSubscription task) {

    }

    @Override
    public void dataChanged(DataSubscription task) {
        EventsResponse batch = dataSource.saveToCache();
        ElementList objectArrayList = batch.getEvents();
        // An empty batch leaves the buffer, the sink and the source's sequence untouched.
        if (objectArrayList.size() == 0) {
            return;
        }
        long newSequence = batch.getSequence();
        // oldSize marks where the new events start. With 5 buffered and 3 arriving, the sink gets
        // the 8-element buffer and 5, so entries 5 to 7 are new.
        int oldSize = buffer.size();
        buffer.addAll(objectArrayList);
        sink.append(buffer, oldSize, newSequence);
        // The source is advanced only after the sink has taken the batch.
        dataSource.setPeriod(newSequence);
    }
}
