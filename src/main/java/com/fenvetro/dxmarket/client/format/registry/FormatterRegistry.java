/*
 * Keeps, per target object, an ordered list of StringTransforms and resolves an input by running
 * them in registration order until one returns non-null.
 */
package com.fenvetro.dxmarket.client.format.registry;

import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.Hashtable;

public class FormatterRegistry {
    private final Hashtable handlers = new Hashtable();

    public String resolve(Object target, String input) {
        // Returns null when nothing was registered for the target or when every transform returned
        // null.
        if (!handlers.containsKey(target)) {
            return null;
        }
        ObjectArrayList candidates = (ObjectArrayList) handlers.get(target);
        for (int i = 0; i < candidates.size(); i++) {
            StringTransform transform = (StringTransform) candidates.get(i);
            String result = transform.transform(input);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Later registrations for the same target are appended, so they run after earlier ones; a null
     * target throws NullPointerException from Hashtable.
     */
    public void register(Object target, StringTransform transform) {
        if (handlers.containsKey(target)) {
            ((ObjectArrayList) handlers.get(target)).add(transform);
            return;
        }
        ObjectArrayList list = new ObjectArrayList();
        list.add(transform);
        handlers.put(target, list);
    }
}
