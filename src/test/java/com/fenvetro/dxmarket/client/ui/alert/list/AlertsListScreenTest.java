package com.fenvetro.dxmarket.client.ui.alert.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;


import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import com.fenvetro.dxmarket.client.ui.alert.editor.AlertEditorFragment2;

/** The alerts screen from the drawer, its new-alert button opening the editor, and an alert saved for an instrument chosen there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class AlertsListScreenTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        device.toLoginScreen();
        device.login("demo", "demo123");
        assertTrue(device.waitFor(() -> device.shownText("Apply") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void drawerOpensTheListAndItsButtonTheEditorForAnInstrument() {
        device.openFromDrawer("Alerts");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("No alerts") != null));
        assertNotNull(device.shownText("Triggered"));
        assertNull(device.dialog());

        device.tap("New alert");

        assertTrue(device.waitFor(() -> device.shownFragments().contains(AlertEditorFragment2.class)));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Add condition") != null));
        assertNotNull(device.shownText("Push notification"));
        device.tap(device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.search_hint));
        ((android.widget.EditText) device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.searchInput)).setText("EUR");
        assertTrue(device.waitFor(() -> device.shownText("EURUSD") != null));
        device.tap("EURUSD");

        // back in the editor, the instrument's condition row shows its price from the server
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Bid: 1,08512") != null));

        // the search left the session able to act: the alert is saved and listed (a bid <= 1 doesn't fire at once)
        ((android.widget.EditText) device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.alert_value_input)).setText("1");
        device.tap("Save");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("EURUSD") != null
            && device.shownFragments().contains(AlertsListScreen.class)));
    }
}
