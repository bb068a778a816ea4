/*
 * Holds subscriptions in a Hashtable keyed by their id and pushes one shared StateChangeListener
 * into each, both when the listener is set and when a subscription registers. It can refresh or
 * restore every subscription and reports whether every current request is persistent. restoreAll
 * walks a copy of the map, while the other bulk operations enumerate the live Hashtable.
 */
package com.fenvetro.mobtr.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class DataRegistry {
    private final Hashtable subscriptions = new Hashtable();
    private StateChangeListener changeListener;
    private static final DataRegistry instance = new DataRegistry();

    public DataRegistry() {
    }

    public DataSubscription findSubscription(String id) {
        return (DataSubscription) subscriptions.get(id);
    }

    /**
     * Returns a new Vector, so registrations or removals made afterwards don't change it.
     */
    public Vector getAllSubscriptions() {
        Vector v = new Vector(subscriptions.size());
        Enumeration e = subscriptions.elements();
        while (e.hasMoreElements()) {
            v.addElement(e.nextElement());
        }
        return v;
    }

    public void restoreAll(CacheStorage cache) {
        Vector v = getAllSubscriptions();
        for (int i = 0; i < v.size(); i++) {
            DataSubscription so = (DataSubscription) v.elementAt(i);
            so.restore(cache);
        }
    }

    /**
     * At most one non-null listener at a time: setting one while another is set throws, so pass
     * null first to replace it. The new listener, or null, goes to every subscription; refreshAll
     * then marks each one pending. For a non-null listener, each subscription is also asked to
     * notify, which reaches the listener only where a request is pending.
     */
    public void setChangeListener(StateChangeListener listener) {
        if (this.changeListener != null && listener != null) {
            throw new IllegalStateException("Change request listner is already set -- it can be only one in the system!");
        }
        changeListener = listener;
        Enumeration e;
        e = subscriptions.elements();
        while (e.hasMoreElements()) {
            DataSubscription dataSubscription = (DataSubscription) e.nextElement();
            if (dataSubscription != null) {
                dataSubscription.setStateListener(changeListener);
            }
        }
        refreshAll();
        if (listener != null) {
            e = subscriptions.elements();
            while (e.hasMoreElements()) {
                DataSubscription dataSubscription = (DataSubscription) e.nextElement();
                if (dataSubscription != null) {
                    dataSubscription.notifyChangeListener();
                }
            }
        }
    }

    /**
     * The listener is set before the notify call, so a request left pending by the constructor
     * reaches it at once. An existing entry with the same id is replaced in the map, and a null id
     * makes Hashtable throw NullPointerException.
     */
    public void register(DataSubscription dataObject) {
        dataObject.setStateListener(changeListener);
        subscriptions.put(dataObject.getId(), dataObject);
        dataObject.notifyChangeListener();
    }

    public void refreshAll() {
        Enumeration e = subscriptions.elements();
        while (e.hasMoreElements()) {
            DataSubscription dataSubscription = (DataSubscription) e.nextElement();
            if (dataSubscription != null) {
                dataSubscription.refresh();
            }
        }
    }

    /**
     * An unknown id does nothing; the removed subscription loses its listener and stops reporting.
     */
    public void unregister(String id) {
        DataSubscription dataObject = (DataSubscription) subscriptions
            .remove(id);
        if (dataObject != null) {
            dataObject.setStateListener((StateChangeListener) null);
        }
    }

    /**
     * Checks isPersistent on each current request and returns false at the first non-persistent
     * one; an empty registry gives true.
     */
    public boolean isAllUpToDate() {
        Enumeration e = subscriptions.elements();
        while (e.hasMoreElements()) {
            DataSubscription dataSubscription = (DataSubscription) e.nextElement();
            if (dataSubscription != null) {
                if (!dataSubscription.getRequest().isPersistent()) {
                    return false;
                }
            }
        }
        return true;
    }
}
