/*
 * Lifecycle contract for cached repositories: setup, teardown, and whether a user session owns the
 * repository.
 */
package com.fenvetro.dxmarket.client.data;

public interface Repository {

    void init();

    boolean isUserDependent();

    void retire();
}
