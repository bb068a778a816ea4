package com.fenvetro.dxmarket.client.ui.generic.datasource;

/**
 * A part of a screen that follows the screen's lifecycle: the screen hands its start, resume,
 * pause and stop on to it.
 */
public interface DataSource {
    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
