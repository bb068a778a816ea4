/*
 * Holds one address string that starts empty; only code in this package can change it.
 */
package com.fenvetro.dxmarket.client.net;

public class AddressHolder {
    private String address = "";

    public AddressHolder() {
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
