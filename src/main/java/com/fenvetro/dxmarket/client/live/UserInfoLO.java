/*
 * User-info subscription built on DependentLO, so its request goes out when the first observer is
 * added. Its snapshot is SessionData, which getSessionData returns. getCurrentRequest flips the
 * toggle against the request behind the current snapshot, and requestUpdate sends a freshly built
 * request.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.user.SessionData;
import com.fenvetro.dxmarket.model.user.UserInfoRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class UserInfoLO extends DependentLO {
    protected UserInfoLO(String name) {
        super(name, new SessionData());
    }

    public static UserInfoLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "UserInfo");
    }

    public static UserInfoLO getOrCreate(DataRegistry registry, String name) {
        UserInfoLO result = (UserInfoLO) registry.findSubscription(name);
        if (result == null) {
            result = new UserInfoLO(name);
            registry.register(result);
        }
        return result;
    }

    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        UserInfoRequest request = (UserInfoRequest) super.getCurrentRequest();
        // A snapshot request with toggle "a" gives "b"; any other value gives "a".
        request.setToggle(((UserInfoRequest) getSnapshot().getChange()).getToggle().equals("a") ? "b" : "a");
        return request;
    }

    public void requestUpdate() {
        request(getCurrentRequest());
    }

    public SessionData getSessionData() {
        return (SessionData) getSnapshot();
    }

}
