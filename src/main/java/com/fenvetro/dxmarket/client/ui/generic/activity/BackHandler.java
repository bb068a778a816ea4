package com.fenvetro.dxmarket.client.ui.generic.activity;

/**
 * Callback interface to support navigating back.
 *
 */
public interface BackHandler {

    /**
     * Handles back navigation.
     *
     * @return true if handled, else false.
     */
    boolean handleBack();
}
