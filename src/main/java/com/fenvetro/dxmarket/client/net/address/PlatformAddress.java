/*
 * Holds a platform name and an address, copies both to and from a Bundle under "platform" and
 * "address", derives the encryption scheme from the platform name, and builds a session URL
 * through UrlBuilder.
 */
package com.fenvetro.dxmarket.client.net.address;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.account.session.UrlBuilder;

/**
 * An address grouped with its platform.
 */
public class PlatformAddress {
    private final String platform;
    private final String address;

    public PlatformAddress(final String platform, final String address) {
        this.platform = platform;
        this.address = address;
    }

    public PlatformAddress(final Bundle bundle) {
        platform = bundle.getString("platform");
        address = bundle.getString("address");
    }

    /**
     * A platform ending in ".tls", such as "main.tls", gives "TLS"; any other gives "RSA/AES256".
     * A null platform, which the Bundle constructor leaves when the key is absent, makes endsWith
     * throw NullPointerException.
     */
    String getEncryption() {
        return platform.endsWith(".tls") ? "TLS" : "RSA/AES256";
    }

    /**
     * The app string is joined directly to UrlBuilder's result for this address, platform, the
     * fixed value "android" and the session, with no separator added here.
     */
    public String buildUrl(final String app, final String loginSession) {
        return app + 
                UrlBuilder.buildUrl(getAddress(), getPlatform(),
                        "android",
                        loginSession);
    }

    public void writeToBundle(Bundle bundle) {
        bundle.putString("platform", platform);
        bundle.putString("address", address);
    }

    public String getPlatform() {
        return platform;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlatformAddress that = (PlatformAddress) o;

        // Both fields are dereferenced without null checks, so equals and hashCode need non-null
        // values; hashCode combines the same two fields, so equal objects hash alike.
        return platform.equals(that.platform) && address.equals(that.address);
    }

    @Override
    public int hashCode() {
        int result = platform.hashCode();
        result = 31 * result + address.hashCode();
        return result;
    }
}
