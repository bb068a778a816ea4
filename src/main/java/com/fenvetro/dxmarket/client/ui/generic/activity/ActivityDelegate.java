package com.fenvetro.dxmarket.client.ui.generic.activity;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.ui.generic.BaseFragment;

/**
 * Interface defines delegate that can handle some activity callback methods.
 *
 */
public interface ActivityDelegate {

    BaseFragment getScreen();

    boolean isResumed();

    void setScreen(BaseFragment screen);

    boolean isActive();

    /**
     * Gets the bundle onSaveState wrote, or null when there is no saved state.
     */
    void onCreate(Bundle savedInstanceState);

    void onSaveState(Bundle outState);

    void onDestroy();
}
