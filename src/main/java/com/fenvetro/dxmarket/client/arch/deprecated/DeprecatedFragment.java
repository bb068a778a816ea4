/*
 * Turns the BaseScreenFragment2 hooks into no-ops and makes its old view-holder, controller and
 * event accessors throw, so ScreenFragment can build on it. Most overrides are final, so
 * subclasses cannot bring those hooks back; onPostCreate, onFirstLoad and onReload stay open.
 * updateActionBar is the only call still passed on, to the host activity.
 */
package com.fenvetro.dxmarket.client.arch.deprecated;

import android.os.Bundle;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.ContentStateController;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;

public abstract class DeprecatedFragment extends BaseScreenFragment2 {
    /**
     * The numbered hooks are emptied because ScreenFragment passes start, stop, pause and resume
     * to its view holders and delegate itself.
     */
    @Override
    protected final void onStart2() {}

    @Override
    protected final void onStop2() {}

    @Override
    protected final void onPause2() {}

    @Override
    protected final void onResume2() {}

    @Override
    protected void onPostCreate () {}

    @Override
    protected void onFirstLoad() {}

    @Override
    protected void onReload() {}

    @Override
    protected final void onRestoreState(Bundle savedInstanceState) {}

    @Override
    protected final BaseViewHolder[] createViewHolders(View rootView) {
        // Any inherited code that still asks for view holders this way fails at runtime.
        return DeprecatedApi.throwDeprecated("newViewHolders");
    }

    @Override
    protected final BaseScreen newViewController() {
        return DeprecatedApi.throwDeprecated("newViewController");
    }

    @Override
    protected final ContentStateController getIndicationHelper() {
        return DeprecatedApi.throwDeprecated("getIndicationHelper");
    }

    @Override
    protected final BaseScreen getController() {
        return DeprecatedApi.throwDeprecated("getIndicationHelper");
    }

    @Override
    public final EventRegistry getPerformer() {
        return DeprecatedApi.throwDeprecated("getPerformer");
    }

    @Override
    public final boolean onEvent(Event event) {
        // The generic result is inferred as Boolean here, but the throw comes before any unboxing.
        return DeprecatedApi.throwDeprecated("onEvent");
    }

    @Override
    protected final void updateActionBar() {
        // instanceof is false for a null activity, so this is a no-op when the fragment is
        // detached or hosted by another activity type.
        if (getActivity() instanceof AbstractActionBarActivity)
            ((AbstractActionBarActivity)getActivity()).updateActionBar();
    }
}
