/*
 * Tests the sign-up preview opened by the login screen's Sign up. fill writes the first name, last
 * name, e-mail and phone into the form and presses register. A valid e-mail and a phone with its
 * country code reach the completed message, while a malformed e-mail and a phone without one are
 * flagged at once and no dialog follows.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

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

import com.fenvetro.dxmobile.global.R;

/** The login screen's sign-up preview: the form is checked, then the registration sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PreviewRegistrationFragmentTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.toLoginScreen());
        device.tap("Sign up");
        // Waits until the registration fragment is shown, so fill finds its fields.
        assertTrue(device.waitFor(() -> device.shownFragments().contains(PreviewRegistrationFragment.class)));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    private void fill(String email, String phone) {
        ((EditText) device.activity().findViewById(R.id.register_first_name)).setText("Ann");
        ((EditText) device.activity().findViewById(R.id.register_last_name)).setText("Lee");
        ((EditText) device.activity().findViewById(R.id.register_email)).setText(email);
        ((EditText) device.activity().findViewById(R.id.register_phone_number)).setText(phone);
        device.tap(device.activity().findViewById(R.id.register_button));
    }

    @Test
    public void registrationIsSentAndConfirmed() {
        // The phone number carries the leading plus and country code.
        fill("ann@example.com", "+905321234567");

        // Completion is awaited, since the registration is answered asynchronously.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Registration completed")));
    }

    @Test
    public void wrongEmailAndLocalPhoneNumberAreRefusedBeforeSending() {
        fill("ann-at-example", "5321234567");

        assertNotNull(device.shownText("Invalid e-mail address"));
        assertNotNull(device.shownText("Invalid phone number"));
        // A two-second wait gives any sending time to show a dialog; none may appear, so the
        // invalid form was never sent.
        long end = System.currentTimeMillis() + 2000;
        device.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(device.dialog());
    }
}
