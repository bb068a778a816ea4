package com.fenvetro.dxmarket.client.ui.generic.datasource;

/**
 * The data source of a screen that has nothing to follow its lifecycle.
 */
public class EmptyDataSource implements DataSource {
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
