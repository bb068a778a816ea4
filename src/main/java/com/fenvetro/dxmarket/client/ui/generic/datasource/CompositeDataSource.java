/*
 * Fans each lifecycle call out to a fixed list of sources, front to back, so the first source
 * given is started and stopped first.
 */
package com.fenvetro.dxmarket.client.ui.generic.datasource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hands every lifecycle call on to its sources, in the order given.
 */
public class CompositeDataSource implements DataSource {
    private final List<DataSource> sources;

    public CompositeDataSource(DataSource... sources) {
        this(Arrays.asList(sources));
    }

    public CompositeDataSource(List<? extends DataSource> sources) {
        // The copy keeps later changes to the caller's list or array from reaching this composite.
        this.sources = new ArrayList<DataSource>(sources);
    }

    @Override
    public void onStart() {
        // An exception from one source ends the loop, so later sources miss that call.
        for (DataSource source : sources) {
            source.onStart();
        }
    }

    @Override
    public void onResume() {
        for (DataSource source : sources) {
            source.onResume();
        }
    }

    @Override
    public void onPause() {
        for (DataSource source : sources) {
            source.onPause();
        }
    }

    @Override
    public void onStop() {
        for (DataSource source : sources) {
            source.onStop();
        }
    }
}
