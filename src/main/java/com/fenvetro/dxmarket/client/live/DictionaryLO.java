/*
 * Registry-backed subscription whose snapshot starts as a SignUpResponseTO. getOrCreate reuses or
 * registers the instance for a name, and getSignUpRequest returns the current request cast to
 * SignUpRequestTO.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.signup.request.SignUpRequestTO;
import com.fenvetro.dxmarket.signup.response.SignUpResponseTO;
import com.fenvetro.mobtr.core.DataRegistry;

public class DictionaryLO extends BaseSubscription {
    private DictionaryLO(String name) {
        super(name, new SignUpResponseTO());
    }

    public static DictionaryLO getOrCreate(DataRegistry registry, String name) {
        DictionaryLO result = (DictionaryLO) registry.findSubscription(name);
        if (result == null) {
            result = new DictionaryLO(name);
            registry.register(result);
        }
        return result;
    }

    public SignUpRequestTO getSignUpRequest() {
        return (SignUpRequestTO) getCurrentRequest();
    }

}
