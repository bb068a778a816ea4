/*
 * Logs in, then asks the app's navigator for the pinRequest route directly, which opens a PIN
 * dialog over the main screen. A wrong PIN sent with the positive button leaves the dialog up with
 * a count of attempts left. The negative button logs out, after which the login activity comes
 * back.
 */
package com.fenvetro.dxmarket.client.ui.common;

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

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.auth.GlbLoginActivity;
import com.fenvetro.dxmobile.global.R;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/** The PIN request that the app's router shows over the main screen: wrong PINs counted, log out back to the login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PinRequestDialogTest {
    private StartDriver device;

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void wrongPinIsCountedAndLogOutLeadsToTheLogin() throws Exception {
        device = new StartDriver();
        device.toLoginScreen();
        device.login("demo", "demo123");
        assertTrue(device.waitFor(() -> device.shownText("Apply") != null));
        ((DXMarketApplication) RuntimeEnvironment.getApplication()).getNavigator().navigate("pinRequest", Collections.emptyMap());
        device.idle();
        AlertDialog dialog = (AlertDialog) device.dialog();
        assertTrue(device.shownTexts(), device.shownTexts().contains("Enter your PIN"));

        ((EditText) dialog.findViewById(R.id.login_pin)).setText("0000");
        // One wrong entry leaves 2 attempts, as the next check expects.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.idle();
        assertTrue(device.shownTexts(), device.shownTexts().contains("Wrong PIN. 2 attempts left."));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        device.idle();

        // The return to the login is awaited, since it isn't there straight after the click.
        assertTrue(device.waitFor(() -> device.activity() instanceof GlbLoginActivity));
    }
}
