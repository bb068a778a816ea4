/*
 * Turns each update into a single string key and passes it to the subclass's deliver.
 */
package com.fenvetro.dxmarket.client.messaging;

import com.fenvetro.dxmarket.client.messaging.model.AccessLevel;

public abstract class AbstractMessageListener implements MessageListener   {


    protected String composeKey(String aKey, String newValue, AccessLevel level, String delimiter) {

        if (AccessLevel.NOT_LOGIN == level)
            return "unauthenticated";

        if (AccessLevel.PREVIEW == level)
            return "preview";

        return aKey + delimiter + newValue;
    }

    public abstract void deliver(String key);

    public final void onUpdate(String aKey, String newValue, AccessLevel level) {
        deliver(composeKey(aKey, newValue, level, "@@"));
    }
}
