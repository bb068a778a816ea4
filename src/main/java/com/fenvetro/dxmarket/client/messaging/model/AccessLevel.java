/*
 * A closed set of four access levels, compared by identity.
 */
package com.fenvetro.dxmarket.client.messaging.model;

public class AccessLevel {
    public static final AccessLevel MEMBER     = new AccessLevel("member");
    public static final AccessLevel VIEWER     = new AccessLevel("viewer");
    public static final AccessLevel PREVIEW    = new AccessLevel("preview");
    public static final AccessLevel NOT_LOGIN  = new AccessLevel("not-login");

    private final String value;

    /**
     * The constructor is private, so only these four instances exist and the == checks in
     * composeKey and accessFor are exact.
     */
    private AccessLevel(String val) {
        value = val;
    }
}
