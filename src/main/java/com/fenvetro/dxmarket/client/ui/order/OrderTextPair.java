/*
 * Read-only pair of title and description strings, exposed through getters only.
 */
package com.fenvetro.dxmarket.client.ui.order;

public class OrderTextPair {
    private String title;

    private String description;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
