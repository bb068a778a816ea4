/*
 * Holds a login and password in memory for a password change. isFilled reports whether both are
 * non-empty, and clear resets both to empty. The repository is user dependent, so RepositoryCache
 * drops it when user-dependent repositories are retired.
 */
package com.fenvetro.dxmarket.client.data;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public final class ChangePasswordRepository implements Repository {
    private String login;
    private String password;

    @Override
    public void init() {}

    @Override
    public void retire() {}

    @Override
    public boolean isUserDependent() {
        return true;
    }

    public final String getLogin() {
        return login;
    }

    public final void setLogin(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        login = value;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        password = value;
    }

    /**
     * Neither field can be null here, since the constructor and clear set "" and both setters
     * reject null. For example, login "bob" with password "" gives false.
     */
    public final boolean isFilled() {
        return !(login.isEmpty()) && !(password.isEmpty());
    }

    public final void clear() {
        login = "";
        password = "";
    }

    public ChangePasswordRepository(DXMarketApplication app) {
        Intrinsics.checkNotNullParameter(app, "app");
        login = "";
        password = "";
    }
}
