/*
 * Tracks one versioned data stream keyed by request id: the desired ChangeRequest
 * (currentRequest), the last one handed out for sending (lastRequest, lastVersion), the newest
 * received UpdateResponse (latestSnapshot) and the last one whose version matched the desired one
 * (snapshot). request and refresh change what is wanted and tell the StateChangeListener;
 * takeNextRequest hands out the next request, merged with the previous one; update accepts
 * responses and promotes them only when versions match. Observers get StateNotification events on
 * state changes, and applied snapshots may be saved to the CacheStorer storage.
 */
package com.fenvetro.mobtr.core;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;

public abstract class DataSubscription {
    /**
     * Read only in update: turning it off stops saves, not the cache read in the constructor.
     */
    static public boolean cachingEnabled = true;

    /**
     * Read in the constructor before any subclass constructor or field initializer runs, so there
     * it is always true; saveToCache reads it again later.
     */
    protected boolean useCache = true;

    private StateChangeListener stateListener;

    private DataListener listener;

    /**
     * Version of the last request returned by takeNextRequest; applyUpdate rejects responses newer
     * than this, and an older latest response means a reply is still outstanding.
     */
    private int lastVersion;

    private final UpdateResponse initialSnapshot;
    /**
     * Last response applied while its version matched currentRequest; isUpToDate compares against
     * it.
     */
    private UpdateResponse snapshot;
    /**
     * Newest response received, possibly for an older version than currentRequest.
     */
    private UpdateResponse latestSnapshot;
    private ChangeRequest currentRequest;
    private ChangeRequest lastRequest;
    /**
     * Set by refresh and by a non-persistent starting request; takeNextRequest clears it.
     */
    private boolean requestPending;
    private boolean ready = true; // subscription is ready for update by default
    private ListenerList changeNotifier = new ListenerList();
    private ListenerList observers = new ListenerList(); // list of observers of live data

    /**
     * CacheStorer must already hold a storage, or the load below throws IllegalStateException.
     * initialSnapshot is a read-only clone, used by restore when the cache has no entry.
     */
    protected DataSubscription(String id, UpdateResponse initial) {
        initialSnapshot = (UpdateResponse) initial.clone();
        initialSnapshot.getUpdatedRequest().setRequestId(id);
        initialSnapshot.markReadOnly();
        UpdateResponse loaded = (UpdateResponse) CacheStorer.getStorage()
            .load(id);
        // isCacheable is a virtual call made during construction, so an override runs before the
        // subclass's own fields are set.
        if (useCache && loaded != null && isCacheable(loaded)) {
            loaded.clearContent();
            snapshot = loaded;
        } else {
            // Here the caller's object itself, not the clone, becomes the snapshot and gets the id
            // and markReadOnly.
            snapshot = initial;
            initial.getUpdatedRequest().setRequestId(id);
            snapshot.markReadOnly();
        }
        latestSnapshot = snapshot;
        currentRequest = snapshot.getChange();
        lastRequest = snapshot.getChange();
        // Version tracking starts from the initial request.
        lastVersion = currentRequest.getRequestVersion();
        // A non-persistent starting request still has to be sent, so it starts pending.
        requestPending = !currentRequest.isPersistent();
    }

    public static void setCachingEnabled(boolean enabled) {
        cachingEnabled = enabled;
    }

    protected boolean isCacheable(UpdateResponse loaded) {
        return true;
    }

    public synchronized String getId() {
        return snapshot.getChange().getRequestId();
    }

    public synchronized UpdateResponse getSnapshot() {
        return snapshot;
    }

    public synchronized ChangeRequest getRequest() {
        return currentRequest;
    }

    /**
     * Used to determine if request should be sent immediately.
     *
     * @return false if request should not be sent
     */
    protected boolean isRefreshable() {
        // by default all data is refreshable
        return true;
    }

    /**
     * False only after restore found isRefreshable false, and only until request runs again.
     */
    public boolean isActive() {
        return ready;
    }

    private void postEvent(int eventType) {
        observers.fire(new StateNotification(this, eventType));
    }

    /**
     * Used to determine if request should be cached.
     *
     * @return false if request should not be cached
     */
    protected boolean isPersistent() {
        // by default all data is persistent
        return true;
    }

    synchronized void setStateListener(StateChangeListener listener) {
        stateListener = listener;
    }

    // Used by DataRegistry
    synchronized void restore(CacheStorage cache) {
        // With no cache entry, the read-only initialSnapshot clone is used.
        UpdateResponse loaded = (UpdateResponse) cache.load(getId());

        if (loaded != null) {
            loaded.clearContent();
        } else {
            loaded = initialSnapshot;
        }

        // computeRequest runs before the fields are replaced, so it copies the pre-restore desired
        // request, stamped with the loaded version; requesting it below puts that request back on
        // top of the restored data.
        ChangeRequest newRequest = computeRequest(loaded);
        snapshot = loaded;
        latestSnapshot = loaded;
        currentRequest = loaded.getChange();
        lastRequest = loaded.getChange();
        lastVersion = currentRequest.getRequestVersion();
        if (newRequest != null && !newRequest.isMultiPart()) {
            request(newRequest);
        }

        // request has just set ready to true; this overrides it, so a non-refreshable subscription
        // becomes inactive and shouldNotify returns false until request is called again, even with
        // an unchanged request.
        ready = isRefreshable();
        refresh();
        postEvent(ready ? (isUpToDate() ? StateNotification.BECOME_UP_TO_DATE :
            StateNotification.BECOME_NOT_UP_TO_DATE) : StateNotification.BECOME_INACTIVE);

    }

    /**
     * ObserverAdapter compares the wrapped observer, so adding one twice keeps a single entry, and
     * the new wrapper built by removeObserver finds the stored one.
     */
    public void addObserver(LiveObjectListener listener) {
        observers.add(new ObserverAdapter(listener));
    }

    public void removeObserver(LiveObjectListener listener) {
        observers.remove(new ObserverAdapter(listener));
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike getRequest, hands back a clone rather than the stored request.
     */
    public synchronized ChangeRequest getCurrentRequest() {
        return (ChangeRequest) currentRequest.clone();
    }

    /**
     * The two checks always leave a request equal to currentRequest: the snapshot's request or
     * lastRequest survives only if it is non-persistent and equal to currentRequest. A writable
     * copy then takes defaultValue's version.
     */
    protected ChangeRequest computeRequest(UpdateResponse defaultValue) {
        ChangeRequest request = getSnapshot().getChange();
        if (request.isPersistent() || !lastRequest.equals(request)) {
            request = lastRequest;
        }
        if (request.isPersistent() || !currentRequest.equals(request)) {
            request = currentRequest;
        }
        ChangeRequest copy = (ChangeRequest) request.writableCopy();
        copy.setRequestVersion(defaultValue.getChange().getRequestVersion());
        return copy;
    }

    protected void onSnapshotChanged(UpdateResponse oldSnapshot,
                                     UpdateResponse newSnapshot) {
        // empty implementation - may be overridden in subclasses
    }

    /**
     * Rejects incomplete requests and foreign ids, and returns false without any event when the
     * subscription is active, the call is not a refresh and the request matches currentRequest.
     */
    private synchronized boolean applyRequest(ChangeRequest request,
                                              boolean refresh) {
        if (!request.isComplete()) {
            throw new IllegalStateException("must be complete");
        }
        if (!getId().equals(request.getRequestId())) {
            throw new IllegalArgumentException("Request with wrong id: " + getId() + " != " + request.getRequestId());
        }
        if (!refresh && ready && isSameRequest(request, currentRequest)) {
            return false;
        }
        // A new or forced request gets the next version. Going back to the request already sent
        // reuses lastRequest and its version: A sent as v5, then B becomes v6, then A again leaves
        // currentRequest at A v5, and nothing new is sent. The caller's object itself is stored
        // and marked read-only.
        if (refresh || !request.equals(lastRequest)) {
            request.setRequestVersion(currentRequest.getRequestVersion() + 1);
            currentRequest = request;
            request.markReadOnly();
        } else {
            currentRequest = lastRequest;
        }
        ready = true;
        postEvent(isUpToDate() ? StateNotification.BECOME_UP_TO_DATE : StateNotification.BECOME_NOT_UP_TO_DATE);
        return true;

    }

    protected boolean isSameRequest(ChangeRequest req1, ChangeRequest req2) {
        return req1.equals(req2);
    }

    private boolean shouldNotify() {
        if (!isActive()) {
            return false;
        }
        // After a refresh, a plain request is always sent again, while a multi-part or persistent
        // one is sent only if the snapshot lags currentRequest.
        if (requestPending) {
            if (currentRequest.isMultiPart() || currentRequest.isPersistent()) {
                return !isUpToDate();
            } else {
                return true;
            }
        }
        // Otherwise, send only when the last sent version has been answered and the snapshot still
        // lags, e.g. lastVersion 6, latest response 6, currentRequest 7.
        return lastVersion == latestSnapshot.getChange().getRequestVersion()
            && !isUpToDate();
    }

    private synchronized boolean applyUpdate(UpdateResponse data) {
        if (!getId().equals(data.getChange().getRequestId())) {
            throw new IllegalArgumentException("Update with wrong id: "
                + getId() + " != " + data.getChange().getRequestId());
        }
        // A response can never be for a version newer than the last one sent.
        if (lastVersion < data.getChange().getRequestVersion()) {
            throw new IllegalStateException(
                "Update for unexpected version: " + lastVersion + " != "
                    + data.getChange().getRequestVersion());
        }
        // applyFrom gets the previous latest snapshot before data takes its place.
        data.applyFrom(latestSnapshot);
        latestSnapshot = data;
        // A response for an older version only becomes latestSnapshot, which lets a queued newer
        // request go out, while snapshot stays unchanged.
        if (data.getChange().getRequestVersion() != currentRequest
            .getRequestVersion()) {
            return false;
        }
        onSnapshotChanged(snapshot, latestSnapshot);
        snapshot = latestSnapshot;
        return true;
    }

    public void notifyObservers() {
        changeNotifier.fire(this);
    }

    /**
     * Any new request version makes this false until the response for that version is applied.
     */
    public synchronized boolean isUpToDate() {
        return snapshot.getChange().getRequestVersion() == currentRequest
            .getRequestVersion();
    }

    public void request(ChangeRequest request) {
        request(request, false);
    }

    public void request(ChangeRequest request, boolean refresh) {
        if (applyRequest(request, refresh)) {
            notifyChangeListener();
        }
    }

    public void update(UpdateResponse data) {
        // Recorded first, so an event is posted only on a real change of state.
        boolean lastStateUpToDate = isUpToDate();

        if (applyUpdate(data)) {
            // Fired directly: a subclass may make notifyObservers send a request instead.
            changeNotifier.fire(this);
            postEvent(StateNotification.DATA_CHANGED);
        }

        // Runs even when the response was not applied, since its arrival can make a waiting
        // request sendable.
        notifyChangeListener();

        if (cachingEnabled) {
            saveToCache();
        }

        boolean newStateUpToDate = isUpToDate();
        if (lastStateUpToDate != newStateUpToDate) {
            int state = lastStateUpToDate ? StateNotification.BECOME_NOT_UP_TO_DATE :
                StateNotification.BECOME_UP_TO_DATE;
            postEvent(state);
        }
    }

    /**
     * Saves snapshot, not latestSnapshot, under its request id, as a replacement built from a
     * clone; nothing is stored when useCache is off or isPersistent returns false.
     */
    private synchronized void saveToCache() {
        // creates replacement object
        UpdateResponse response = (UpdateResponse) ((UpdateResponse) snapshot.clone()).asReplacement();

        // Some responses should not be cached
        if (!useCache || !isPersistent()) {
            return;
        }

        CacheStorer.getStorage().store(response,
            snapshot.getChange().getRequestId());
    }

    /**
     * Returns the next request to send, or null. A non-null result becomes lastRequest and sets
     * lastVersion, which is what later responses are checked against.
     */
    public synchronized ChangeRequest takeNextRequest() {
        if (!shouldNotify()) {
            return null;
        }
        // A refresh swaps the latest snapshot and the sent request for empty instances. If the
        // snapshot is up to date, currentRequest is also bumped, e.g. from v4 to v5, so the
        // refresh goes out as a new version and isUpToDate stays false until the v5 reply.
        if (requestPending) {
            requestPending = false;
            latestSnapshot = (UpdateResponse) latestSnapshot.emptyInstance();

            lastRequest = (ChangeRequest) currentRequest.emptyInstance();
            if (isUpToDate()) {
                // Force next version
                currentRequest = (ChangeRequest) currentRequest.clone();
                currentRequest.setRequestVersion(currentRequest
                    .getRequestVersion() + 1);
                currentRequest.markReadOnly();
            }
        } else {
            // On this branch shouldNotify already requires lastVersion to equal the latest
            // response's version, so these checks only restate that invariant.
            if (lastVersion < latestSnapshot.getChange().getRequestVersion()) {
                throw new IllegalStateException(
                    "This cannot happen: "
                        + lastVersion
                        + " < "
                        + snapshot.getChange().getRequestVersion());
            } else if (lastVersion > latestSnapshot.getChange()
                .getRequestVersion()) {
                // still waiting for response
                return null;
            }
            if (currentRequest.getRequestVersion() < lastVersion) {
                throw new IllegalStateException(
                    "This cannot happen: "
                        + currentRequest.getRequestVersion() + " < "
                        + lastVersion);
            } else if (currentRequest.getRequestVersion() == lastVersion) {
                return null;
            }
        }
        // The clone is merged with the previous sent request, and lastRequest then holds
        // currentRequest itself.
        ChangeRequest ret = (ChangeRequest) currentRequest.clone();
        ret.mergeWith(lastRequest);
        lastRequest = currentRequest;
        // update last version to one which we are going to send
        lastVersion = ret.getRequestVersion();
        return ret;
    }

    public synchronized boolean hasPendingRequest() {
        return shouldNotify();
    }

    protected synchronized void markPending() {
        requestPending = true;
    }

    /**
     * Marks the subscription pending before notifying, so hasPendingRequest can report true. The
     * DataListener is read once into a local, so the null check and the call use the same object.
     */
    public void refresh() {
        markPending();
        notifyChangeListener();

        DataListener listener = this.listener;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    protected ListenerList getObservers() {
        return observers;
    }

    /**
     * Reaches the StateChangeListener only when hasPendingRequest is true; DataRegistry and the
     * request, update and refresh paths call it.
     */
    void notifyChangeListener() {
        StateChangeListener listener = stateListener;
        if (listener != null && hasPendingRequest()) {
            listener.onStateChanged(this);
        }
    }
}
