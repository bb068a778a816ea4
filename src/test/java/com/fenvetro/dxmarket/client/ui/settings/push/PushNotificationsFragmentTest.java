/*
 * Logs in once, on a fresh driver, and waits for the push settings screen that the first login
 * shows. The test ticks Economy and taps Apply, then asks the PushSettingsLO for a fresh snapshot
 * until the server lists Economy among the selected categories. The driver is created inside the
 * test, and tearDown closes it.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.PushSettingsLO;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.push.PushSettingsResponse;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The push settings that the first login shows: the categories chosen are sent and kept by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PushNotificationsFragmentTest {
    private StartDriver device;

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    /**
     * The snapshot is cast to PushSettingsResponse, and each selected category to NewsCategory.
     * The names keep the order the server gives them.
     */
    private static List<String> selected(PushSettingsLO settings) {
        List<String> names = new ArrayList<>();
        for (Object category : ((PushSettingsResponse) settings.getSnapshot()).getSelectedCategories()) {
            names.add(((NewsCategory) category).getName());
        }
        return names;
    }

    @Test
    public void categoryCheckedIsKeptAfterApply() throws Exception {
        device = new StartDriver();
        device.toLoginScreen();
        device.login("demo", "demo123");
        // The test waits for both the fragment and the Economy row, since the categories load
        // after the screen appears.
        assertTrue(device.waitFor(() -> device.shownFragments().contains(PushNotificationsFragment.class)
            && device.shownText("Economy") != null));
        // The checkbox sits in the Economy row and is found there by appcompat's checkbox id.
        CheckBox economy = ((View) device.shownText("Economy").getParent()).findViewById(androidx.appcompat.R.id.checkbox);
        economy.performClick();

        device.tap("Apply");
        // Not asserted: it only gives the screen time to close after Apply.
        device.waitFor(() -> !device.shownFragments().contains(PushNotificationsFragment.class));

        PushSettingsLO settings = PushSettingsLO.getDefault(((DXMarketApplication) RuntimeEnvironment.getApplication()).getTransportRegistry());
        // requestUpdate asks for a new snapshot, so the test reads what the server kept rather
        // than an earlier copy.
        settings.requestUpdate();
        assertTrue(device.waitFor(() -> selected(settings).contains("Economy")));
        // Markets is expected before Economy: the test only ticked Economy, so Markets must
        // already have been selected.
        assertEquals("[Markets, Economy]", selected(settings).toString());
    }
}
