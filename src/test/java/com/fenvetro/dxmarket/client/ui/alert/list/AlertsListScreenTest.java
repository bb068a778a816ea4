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

import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.alert.editor.AlertEditorFragment2;

/** The alerts screen from the drawer, its new-alert button opening the editor, and an instrument chosen there. */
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

    /** The toolbar's icon-only item, found as a user's screen reader finds it. */
    private static View described(View view, String description) {
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void drawerOpensTheListAndItsButtonTheEditorForAnInstrument() {
        device.openFromDrawer("Alerts");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("No alerts") != null));
        assertNotNull(device.shownText("Triggered"));
        assertNull(device.dialog());

        device.tap(described(device.activity().getWindow().getDecorView(), "New alert"));

        assertTrue(device.waitFor(() -> device.shownFragments().contains(AlertEditorFragment2.class)));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Add condition") != null));
        assertNotNull(device.shownText("Push notification"));
        device.tap(device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.search_hint));
        ((android.widget.EditText) device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.searchInput)).setText("EUR");
        assertTrue(device.waitFor(() -> device.shownText("EURUSD") != null));
        device.tap("EURUSD");

        // back in the editor, the instrument's condition row shows its price from the server
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Bid: 1,08512") != null));
    }
}
