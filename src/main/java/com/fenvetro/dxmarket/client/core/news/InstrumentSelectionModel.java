/*
 * Drives a NewsLO from a selection of categories or instruments and caches the returned items per
 * selection. Each selection becomes a SyncPayload. switchPayload pushes its mode, ids, labels and
 * stored token into the live object and requests an update, while dataChanged writes incoming
 * items and tokens into the TokenSession kept for that payload in the SessionStore. Item changes
 * reach the view through ModelListener callbacks, and the inactive state is sent to it only when
 * it flips. setCategories, setInstruments and setLocale throw until setLiveObject has supplied a
 * live object.
 */
package com.fenvetro.dxmarket.client.core.news;

import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.format.ListUtils;
import com.fenvetro.dxmarket.client.live.NewsLO;
import com.fenvetro.dxmarket.client.token.session.HashSessionStore;
import com.fenvetro.dxmarket.client.token.session.SessionStore;
import com.fenvetro.dxmarket.client.token.session.SyncPayload;
import com.fenvetro.dxmarket.client.token.session.SyncPayloadFactory;
import com.fenvetro.dxmarket.client.token.session.TokenSession;
import com.fenvetro.dxmarket.client.sorted.model.ModelListener;
import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.news.NewsItem;
import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.dxmarket.model.news.NewsResponse;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.request.AbstractInsistentAction;

/**
 * Keeps item buffers synchronized with the live object and forwards their changes to the view.
 */
public class InstrumentSelectionModel implements ModelListener, LiveObjectListener {
    private final InstrumentSelectionListener listener;
    private InstrumentSelectionView view;

    /**
     * Null until setLiveObject supplies one.
     */
    private NewsLO liveObject;

    // Stores a buffer and its token per payload
    private final SessionStore stateful;
    private final SyncPayloadFactory payloadFactory;

    private ElementList categories;
    /**
     * The current selection; getSize and getItem read the session stored for it.
     */
    private SyncPayload payload;

    private AbstractInsistentAction request;

    /**
     * Cached result of computeInactive, so the view hears only transitions.
     */
    private boolean inactive;
    /**
     * Set by reload and cleared when the live object becomes up to date.
     */
    private boolean loadPending;

    public InstrumentSelectionModel() {
        this(new DefaultInstrumentSelection());
    }

    public InstrumentSelectionModel(InstrumentSelectionListener listener) {
        this.stateful = new HashSessionStore();
        this.payloadFactory = new SyncPayloadFactory();
        this.categories = ElementList.EMPTY_LIST;
        // With no live object yet, this is true.
        this.inactive = computeInactive();
        // Starts on the empty payload, the same one reload switches to.
        this.payload = payloadFactory.createEmpty();

        this.listener = listener;
    }

    private void handleStatus(ErrorInfo status) {
        onStatusChanged(status);
    }

    private void applyPayload(SyncPayload payload) {
        // Selecting the current payload again does nothing, so no request is resent.
        if(payload.equals(this.payload)) {
            return;
        }

        switchPayload(payload);
    }

    /**
     * The steps run in order: cancel a running request, store the payload, reattach this model to
     * the payload's session, reset the view, configure and refresh the live object, then recompute
     * the inactive state. liveObject is used without a null check, so callers must ensure it is
     * set.
     */
    private void switchPayload(SyncPayload payload) {
        if(request != null && request.isRunning()) {
            request.reset();
        }

        request = null;
        this.payload = payload;

        TokenSession buffer = stateful.getSession(payload);
        // Only the current payload's session reports to this model; the setters detach the old one
        // before switching.
        buffer.getSession().setListener(this);

        resetView();

        liveObject.setRequestType(this.payload.getMode());
        liveObject.setCategories(this.payload.toIdRecords());
        liveObject.setInstruments(this.payload.toLabelRecords());
        // Sends the token last stored for this payload's session.
        liveObject.setToken(buffer.getToken());
        liveObject.requestUpdate();

        refreshInactive();
    }

    private void updateCategories(ElementList categories) {
        if (!this.categories.equals(categories)) {
            this.categories = categories;
            showCategories();
        }
    }

    /**
     * Inactive when there is no live object, when the token is empty or "0", or when the type
     * is DEFAULT. Because && binds tighter than ||, the last clause needs both type ALL and no
     * categories.
     */
    private boolean computeInactive() {
        return
                liveObject == null ||
                liveObject.getToken().isEmpty() ||
                "0".equals(liveObject.getToken()) ||
                liveObject.getRequestType() == NewsRequestType.DEFAULT ||
                liveObject.getRequestType() == NewsRequestType.ALL && categories.isEmpty();
    }

    /**
     * For example, with type ALL and non-empty categories, a token changing from "0" to another
     * value flips inactive to false and fires onActiveChanged(false).
     */
    private void refreshInactive() {
        boolean nowInactive = computeInactive();
        if (inactive != nowInactive) {
            inactive = nowInactive;
            notifyActiveChanged();
        }
    }

    private void resetView() {
        if (view != null) {
            view.onReset();
        }
    }

    private void notifyActiveChanged() {
        if (view != null) {
            view.onActiveChanged(inactive);
        }
    }

    /**
     * Pushes a stored error to a newly set view. Does nothing without a live object or when the
     * response error is ErrorInfo.INSTANCE.
     */
    private void checkStatus() {
        if (liveObject != null) {
            ErrorInfo status = liveObject.getNewsResponse().getError();
            if (!ErrorInfo.INSTANCE.equals(status)) {
                handleStatus(status);
            }
        }
    }

    private void showCategories() {
        if (view != null) {
            view.showInstruments(categories);
        }
    }

    /**
     * Counts the items in the current payload's session.
     */
    public int getSize() {
        return stateful.getSession(payload).getSession().getSize(0);
    }

    public NewsItem getItem(ItemRef ref) {
        return (NewsItem) stateful.getSession(payload).getSession().getItemAt(ref);
    }

    /**
     * Goes through setInstruments, so it also throws without a live object.
     */
    public void setInstrument(Instrument instrument) {
        setInstruments(ListUtils.singletonList(instrument));
    }

    /**
     * The old live object is detached, reset and asked for an update before being replaced. Every stored session
     * is cleared.
     */
    public void setLiveObject(NewsLO newLiveObject) {
        if (liveObject != null) {
            liveObject.removeObserver(this);
            // The old object is reset and asked to update only after it stops reporting here, so
            // its callbacks no longer reach this model.
            liveObject.reset();
            liveObject.requestUpdate();
        }

        liveObject = newLiveObject;

        // The categories come from the new object's current response, or are the empty list when
        // it is null.
        updateCategories(newLiveObject != null ? newLiveObject.getNewsResponse().getCategories(): ElementList.EMPTY_LIST);

        // All sessions are dropped, but the current payload is kept.
        stateful.clear();

        if (view != null) {
            view.onReset();
        }

        if (newLiveObject != null) {
            liveObject.requestUpdate();

            // inactive is set directly, so the refreshInactive below sees no change on this path.
            // When the new object is null, refreshInactive can still report the switch to
            // inactive.
            inactive = computeInactive();
            newLiveObject.addObserver(this);
        }

        refreshInactive();
    }

    /**
     * A new view is brought up to date in order: active flag, categories, a reset when active,
     * then any stored error. Setting the same view again does nothing.
     */
    public void setView(InstrumentSelectionView view) {
        if (this.view != view) {
            this.view = view;

            notifyActiveChanged();
            showCategories();
            if (!inactive) {
                resetView();
            }
            checkStatus();
        }
    }

    /**
     * Throws without a live object. Unless the type is DEFAULT, identical categories are skipped.
     */
    public void setCategories(ElementList categories) {
        if (liveObject == null) {
            throw new IllegalStateException("Can't update categories without LO");
        } else if (!liveObject.getRequestType().equals(NewsRequestType.DEFAULT) && ListUtils.listsEqual(liveObject.getCategories(), categories)) {
            return;
        }

        TokenSession state = stateful.getSession(payload);
        // Detaches the outgoing session before the switch so it stops forwarding to this model.
        state.getSession().setListener(null);
        applyPayload(payloadFactory.fromIds(categories));
    }

    @Override
    public void onItemsChanged(ObjectList newItems, Refreshable refreshable) {

    }

    /**
     * Without a view, the change is answered by resetting the given refreshable.
     */
    @Override
    public void onItemsUpdated(ObjectList added, ObjectList removed, Refreshable refreshable) {
        if (view != null) {
            view.onItemsUpdated(added, removed, refreshable);
        } else {
            refreshable.onReset();
        }
    }

    /**
     * Builds an Instrument that holds only the symbol.
     */
    public void setInstrument(String instrumentSymbol) {
        Instrument instrument = new Instrument();
        instrument.setSymbol(instrumentSymbol);
        setInstrument(instrument);
    }

    @Override
    public void onActiveChanged(boolean active) {
        InstrumentSelectionView view = this.view;
        if (view != null) {
            view.onActiveChanged(active);
        }
    }

    @Override
    public void onStatusChanged(ErrorInfo warningInfo) {
        if (view != null) {
            // The insufficient-permissions code shows the empty state instead of an error. Without
            // a view, the status is dropped.
            if ("error_insufficient_permissions".equals(warningInfo.getErrorCode())) {
                view.showEmpty();
            } else {
                view.onStatusChanged(warningInfo);
            }
        }
    }

    public void setInstruments(ElementList newInstruments) {
        if (liveObject == null) {
            throw new IllegalStateException("Can't update symbols without LO");
        }

        // Unlike setCategories, equal instrument lists are skipped whatever the request type.
        if (ListUtils.listsEqual(liveObject.getInstruments(), newInstruments)) {
            return;
        }

        TokenSession buffer = stateful.getSession(payload);
        buffer.getSession().setListener(null);

        applyPayload(payloadFactory.fromLabels(newInstruments));
    }

    /**
     * A locale change keeps the payload; it only asks the live object for an update and refreshes the inactive
     * state.
     */
    public void setLocale(String locale) {
        if (liveObject == null) {
            throw new IllegalStateException("Can't update categories without LO");
        } else if (liveObject.getLocale().equals(locale)) {
            return;
        }

        liveObject.setLocale(locale);
        liveObject.requestUpdate();

        refreshInactive();
    }

    public boolean isInactive() {
        return inactive;
    }

    /**
     * Asks the live object for all news (the empty payload, type ALL), also when that payload is
     * already the current one but not yet sent; the view is shown loading, and the model is loading
     * until the live object is up to date.
     */
    public void reload() {
        if (liveObject != null) {
            loadPending = true;
            if (view != null) {
                view.showLoading();
            }
            // Detaches the current session before switchPayload attaches the empty payload's
            // session.
            stateful.getSession(payload).getSession().setListener(null);
            switchPayload(payloadFactory.createEmpty());
        }
    }

    public boolean isLoading() {
        return loadPending;
    }

    @Override
    public void becomeInactive(DataSubscription liveObject) {

    }

    @Override
    public void becomeNotUpToDate(DataSubscription liveObject) {
        // Callbacks from a live object other than the current one are ignored.
        if (liveObject == this.liveObject) {
            refreshInactive();
        }
    }

    @Override
    public void becomeUpToDate(DataSubscription liveObject) {
        if (liveObject == this.liveObject) {
            // Ends the loading state started by reload.
            loadPending = false;

            refreshInactive();
        }
    }

    @Override
    public void onReset() {
        if (view != null) {
            view.onReset();
        }
    }

    public ElementList getCategories() {
        // Reads the live object's requested categories, not the response categories cached in the
        // field.
        return liveObject != null ? liveObject.getCategories() : ElementList.EMPTY_LIST;
    }

    @Override
    public void dataChanged(DataSubscription liveObject) {
        // On an error response, the session for the response's kind is cleared, its token stored
        // and the status forwarded. Categories and the inactive state stay as they were.
        if (liveObject == this.liveObject) {
            NewsResponse current = this.liveObject.getNewsResponse();
            if (!ErrorInfo.INSTANCE.equals(current.getError())) {
                // The session is chosen by the kind echoed in the response, so data lands with the
                // selection it was requested for, even when that is not the current payload.
                TokenSession state = stateful.getSession(payloadFactory.fromSyncRecord(current.getKind()));
                state.getSession().clear();
                state.setToken(current.getToken());
                handleStatus(current.getError());
            } else {
                updateCategories(current.getCategories());

                TokenSession state = stateful.getSession(payloadFactory.fromSyncRecord(current.getKind()));
                // An update appends items, while a full response replaces the session's contents.
                if (current.isUpdate()) {
                    state.getSession().addItems(new ObjectArrayList(current.getItems()));
                } else {
                    state.getSession().replaceAll(new ObjectArrayList(current.getItems()));
                }

                state.setToken(current.getToken());
                // The token is written back and a new update asked for only when it differs.
                if (!this.liveObject.getToken().equals(current.getToken())) {
                    this.liveObject.setToken(current.getToken());
                    this.liveObject.requestUpdate();
                }

                refreshInactive();
            }
        }
    }

    /**
     * Same as setCategories with an empty list, so it throws without a live object.
     */
    public void clearCategories() {
        setCategories(ElementList.EMPTY_LIST);
    }
}
