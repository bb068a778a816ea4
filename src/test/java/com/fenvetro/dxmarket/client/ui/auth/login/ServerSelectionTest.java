/*
 * Exercises the login screen's server footer. setUp long-presses it to open the add-server dialog;
 * addServer fills the name and both addresses and presses the positive button, and the tests read
 * whether the dialog stayed open as the sign of refusal. A tap on the footer then lists the
 * servers, and choosing one changes the footer's text.
 */
package com.fenvetro.dxmarket.client.ui.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.Gravity;

import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmobile.global.R;

/** The login screen's server footer: the add-server dialog (a long press) and the server list (a tap). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class ServerSelectionTest {
    private StartDriver device;
    private TextView footer;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.toLoginScreen());
        // Kept for the whole test, since both the long press and the later tap act on it.
        footer = device.activity().findViewById(R.id.footer_change_button);
        footer.performLongClick();
        device.idle();
        assertTrue(device.shownTexts(), device.shownTexts().contains("Add server"));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    /**
     * Returns the dialog it filled, so callers can ask whether it closed (accepted) or stayed
     * showing (refused); the same address goes into both the live and demo fields.
     */
    private Dialog addServer(String name, String address) {
        Dialog dialog = device.dialog();
        ((EditText) dialog.findViewById(R.id.server_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.server_live_address)).setText(address);
        ((EditText) dialog.findViewById(R.id.server_demo_address)).setText(address);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.idle();
        return dialog;
    }

    @Test
    public void serverAddedIsListedAndChosen() {
        assertFalse(addServer("local", "127.0.0.1:9").isShowing());

        device.tap(footer);
        // A server added here is listed with the [fixed] suffix after its name.
        assertTrue(device.shownTexts(), device.shownTexts().contains("local[fixed]"));
        device.tap("local[fixed]");
        // The list dialog is dismissed by hand after the choice, and idle lets the footer update.
        device.dialog().dismiss();
        device.idle();

        assertTrue(footer.getText().toString(), footer.getText().toString().startsWith("local[fixed]"));
    }

    @Test
    public void emptyNameOrAddressWithoutPortIsRefused() {
        // A blank name is refused with a message and the dialog stays open.
        assertTrue(addServer("", "127.0.0.1:9").isShowing());
        assertTrue(device.shownTexts(), device.shownTexts().contains("Enter a server name"));

        // An address with no port is refused the same way.
        assertTrue(addServer("local", "127.0.0.1").isShowing());
    }
}
