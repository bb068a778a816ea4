/*
 * Builds GlbSearchActivity from its own search intent, recreates it and then changes the activity
 * stack's mode. Only the instance that is current after the recreation must finish. The old
 * instance shows that a destroyed screen has stopped listening.
 */
package com.fenvetro.dxmarket.client.ui.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The search screen closes when the session turns anonymous; one destroyed for a recreation no
 * longer listens for that.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void onlyTheRecreatedSearchScreenClosesOnAnonymousMode() {
        // The transport service is bound before setup, since the activity needs it as it is built.
        StartDriver.bindTransportService();
        DXMarketApplication app = (DXMarketApplication) RuntimeEnvironment.getApplication();
        ActivityController<GlbSearchActivity> controller =
                Robolectric.buildActivity(GlbSearchActivity.class, GlbSearchActivity.COMPANION.newSearchIntent(app)).setup();
        GlbSearchActivity old = controller.get();
        // recreate destroys the first instance and builds a new one, which controller.get() now
        // returns.
        controller.recreate();

        // The mode is set to 32 and then 16. The test expects these changes to reach only the live
        // instance.
        app.getActivityStack().setMode(32);
        app.getActivityStack().setMode(16);
        // Had the destroyed instance still been listening, it would have been marked finishing as
        // well.
        assertFalse(old.isFinishing());
        assertTrue(controller.get().isFinishing());
    }
}
