/*
 * Caches one DataHolder per class. The first request for a class asks the subclass's createHolder
 * for an instance, and later requests return that same cached instance.
 */
package com.fenvetro.dxmarket.client.conf.data;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class DataHolderRegistry {

    private final Map<Class<? extends DataHolder>, DataHolder> holders = new HashMap<Class<? extends DataHolder>, DataHolder>();

    protected abstract DataHolder createHolder(Class<? extends DataHolder> cls);

    /**
     * If createHolder returns a subclass of the requested class, the holder is cached under both
     * classes, so a later request for the concrete class yields the same object. A null result is
     * logged and returned without caching, so the next call tries to create it again.
     */
    public <T extends DataHolder> T getHolder(Class<? extends T> cls) {
        DataHolder holder = holders.get(cls);
        if (holder == null) {
            holder = createHolder(cls);
            if (holder != null) {
                holders.put(cls, holder);
                if (!holder.getClass().equals(cls)) {
                    holders.put(holder.getClass(), holder);
                }
            } else {
                Log.w("DXM-UI", "No data holder for " + cls.getName() + " class");
            }
        }
        // The cast is unchecked. A holder cached under another key with an unexpected type would
        // fail at the caller, not here.
        return (T) holder;
    }

}
