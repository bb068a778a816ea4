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

/**
 * The alert editor opened from the alerts list: an alert saved, listed, cancelled from its row; one whose condition the
 * quote meets fired as the app's notification and listed as triggered; all conditions needed once its label is tapped;
 * Save refused without a notification kind.
 */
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
        // the editor is drawn as a device draws it, its mini chart with the chart that came with the quote
        StartDriver.draw(device.activity().getWindow().getDecorView());
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    private void typeValue(String value) {
        ((android.widget.EditText) device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.alert_value_input)).setText(value);
    }

    @Test
    public void savedAlertIsListedAndCancelledFromItsRow() {
        typeValue("100");
        device.tap("Save");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Last  100,00") != null));
        assertNotNull(device.shownText("TCELL"));

        device.tap("TCELL");
        View title = device.dialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Cancel this alert?", ((android.widget.TextView) title).getText().toString());
        device.tap("Cancel alert");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("No alerts") != null));
    }

    @Test
    public void alertWhoseConditionIsMetFiresAsTheAppsNotification() {
        // the value the editor starts with is the last price, and its condition (<=) is met at once
        device.tap("Save");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Alert triggered\nTCELL: Change  <=  118,45")));
        assertNotNull(device.shownText("No alerts"));

        // the notification, tapped, shows the triggered alerts
        device.tap(device.activity().findViewById(com.fenvetro.dxmarket.resources.R.id.snackbar_text));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("TCELL") != null));
        assertNotNull(device.shownText("Last  118,45"));
    }

    @Test
    public void allConditionsTappedNeedsEachConditionMet() {
        device.tap("Add condition");
        device.tap("All conditions");
        typeValue("100");
        device.tap("Save");
        // the second condition is met, the first (<= 100) isn't: the alert stays active
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("and") != null));
        assertNotNull(device.shownText("Last  100,00"));
        assertFalse(device.shownTexts().contains("Alert triggered"));
    }

    @Test
    public void valueStepsUpAndDownFromItsSteppers() {
        android.widget.EditText value = device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.alert_value_input);
        value.requestFocus();
        device.tap(device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.alert_value_up));
        assertEquals("118,46", value.getText().toString());
        device.tap(device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.alert_value_down));
        assertEquals("118,45", value.getText().toString());
    }

    @Test
    public void logicSwitcherSidesStayInsideTheSwitcher() {
        // the switcher sits inside the content's padding, so its own left edge is not 0
        android.view.ViewGroup switcher = device.activity().findViewById(com.fenvetro.dxmarket.app.R.id.logic_switcher);
        assertTrue(switcher.getLeft() > 0);
        assertTrue(switcher.getChildAt(1).getRight() <= switcher.getWidth());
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
