package com.fenvetro.dxmarket.client.ui.alert.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alert editor opened from the alerts list: an alert saved, listed, cancelled from its row; Save refused without a notification kind. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class AlertEditorJobsTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        device.toLoginScreen();
        device.login("demo", "demo123");
        assertTrue(device.waitFor(() -> device.shownText("Apply") != null));
        device.openFromDrawer("Alerts");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("No alerts") != null));
        device.tap("New alert");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Last: 118,45") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void savedAlertIsListedAndCancelledFromItsRow() {
        device.tap("Save");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Last  118,45") != null));
        assertNotNull(device.shownText("TCELL"));

        device.tap("TCELL");
        View title = device.dialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Cancel this alert?", ((android.widget.TextView) title).getText().toString());
        device.tap("Cancel alert");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("No alerts") != null));
    }

    @Test
    public void saveIsRefusedWithoutANotificationKind() {
        device.tap("Notify in the platform");
        device.tap("Push notification");
        assertFalse(device.shownText("Save").isEnabled());
        device.tap("Save");
        assertNotNull(device.shownText("Add condition"));
    }
}
