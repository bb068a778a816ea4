/*
 * Checks DashboardStackManager inside a minimal activity. Host builds the manager with Root as its
 * root fragment, and the test pushes, repeats and pops a Details fragment while counting
 * back-stack entries. Each look at the top fragment goes through top, which first idles the main
 * looper so that pending fragment transactions are committed. The transport service is bound
 * before the activity is built.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController;
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard stack of the main screen: the root screen comes first, a screen is pushed over
 * it, back pops it, and back on the root leaves the stack as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardStackManagerTest {

    /**
     * Root gives no title and a bare View, so the test exercises stack handling without any real
     * screen content.
     */
    public static class Root extends BaseFragment {
        @Override
        protected int getTitleResId() {
            return 0;
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    /**
     * Shares Root's empty content but has its own class, which lets the test tell the pushed
     * screen from the root.
     */
    public static class Details extends Root {
    }

    /**
     * Host wires an event dispatcher and the stack manager under test into
     * AbstractActionBarActivity, using the side navigation layout whose fl_content container top
     * reads from.
     */
    public static class Host extends AbstractActionBarActivity<ActivityController<Host>> {
        @Override
        protected ActivityController<Host> createActivityController() {
            return new ActivityController<Host>(this) {
                @Override
                public Visitor createEventHandler() {
                    return new ActivityEventDispatcher();
                }
            };
        }

        @Override
        protected ActivityDelegate createFragmentStack() {
            return new DashboardStackManager(this) {
                @Override
                protected BaseFragment createRootFragment() {
                    return new Root();
                }
            };
        }

        @Override
        protected int getLayoutId() {
            return R.layout.global_activity_side_navigation;
        }
    }

    private static Fragment top(Host host) {
        // Fragment transactions are committed on the main looper, so without idling, the lookup
        // could still return the previous top.
        shadowOf(getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void screenIsPushedOverTheRootAndPoppedByBack() {
        // Robolectric's setup takes the activity through create to resume, so the transport
        // service is bound before that.
        com.fenvetro.dxmobile.global.StartDriver.bindTransportService();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();

        assertEquals(Root.class, top(host).getClass());
        // The root counts as one back-stack entry, so pushing Details gives two.
        assertEquals(1, fragments.getBackStackEntryCount());

        host.showFragment(new Details());
        assertEquals(Details.class, top(host).getClass());
        assertEquals(2, fragments.getBackStackEntryCount());

        // A screen of the class already on top is not stacked twice.
        host.showFragment(new Details());
        // top is called here only to idle the looper, so the repeated show has been processed
        // before the entries are counted.
        top(host);
        assertEquals(2, fragments.getBackStackEntryCount());

        host.onBackPressed();
        assertEquals(Root.class, top(host).getClass());
        assertEquals(1, fragments.getBackStackEntryCount());

        // Back on the root sends the task to the background; the root stays.
        host.onBackPressed();
        assertEquals(Root.class, top(host).getClass());
        assertFalse(host.isFinishing());
    }
}
