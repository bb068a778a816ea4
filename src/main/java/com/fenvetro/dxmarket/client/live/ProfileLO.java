package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.profile.ProfileResponse;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class ProfileLO extends BaseTokenLO {
    private ProfileLO(String name) {
        this(name, new ProfileResponse());
    }

    protected ProfileLO(String name, UpdateResponse response) {
        super(name, response);
    }

    /**
     * Asks for the whole profile again (a request that differs from the last), as the list that
     * takes this object as its source expects.
     */
    @Override
    public void notifyObservers() {
        restart();
    }

    /**
     * The constructor is private and uses a ProfileResponse. This returns the instance registered
     * for name or registers a new one.
     */
    public static ProfileLO getOrCreate(DataRegistry registry, String name) {
        ProfileLO lo = (ProfileLO) registry.findSubscription(name);
        if (lo == null) {
            lo = new ProfileLO(name);
            registry.register(lo);
        }
        return lo;
    }
}
