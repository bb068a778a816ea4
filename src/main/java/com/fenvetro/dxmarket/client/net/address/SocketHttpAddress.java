/*
 * Pairs a socket address with an HTTP address and copies both to and from a Bundle under "skt" and
 * "http". Unlike PlatformAddress, equals and hashCode accept null in either field.
 */
package com.fenvetro.dxmarket.client.net.address;

import android.os.Bundle;

/**
 * A group of the socket address of the server and the related HTTP address.
 */
public class SocketHttpAddress {
    private final String socketAddress;
    private final String httpAddress;

    public SocketHttpAddress(final String socketAddress, final String httpAddress) {
        this.socketAddress = socketAddress;
        this.httpAddress = httpAddress;
    }

    public SocketHttpAddress(final Bundle b) {
        // An absent key leaves its field null, and writeToBundle then stores null under that key.
        socketAddress = b.getString("skt");
        httpAddress = b.getString("http");
    }

    public String getSocketAddress() {
        return socketAddress;
    }

    public void writeToBundle(final Bundle bundle) {
        bundle.putString("skt", socketAddress);
        bundle.putString("http", httpAddress);
    }

    public String getHttpAddress() {
        return httpAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocketHttpAddress that = (SocketHttpAddress) o;

        // A null field equals only a null field; two non-null fields are compared with
        // String.equals.
        if (socketAddress != null ? !socketAddress.equals(that.socketAddress) : that.socketAddress != null) return false;
        return !(httpAddress != null ? !httpAddress.equals(that.httpAddress) : that.httpAddress != null);

    }

    @Override
    public int hashCode() {
        // A null field contributes 0, which matches equals treating two nulls as equal.
        int result = socketAddress != null ? socketAddress.hashCode() : 0;
        result = 31 * result + (httpAddress != null ? httpAddress.hashCode() : 0);
        return result;
    }
}
