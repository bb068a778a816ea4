/*
 * Drives the add-server dialog in a Robolectric activity, fills its three fields and confirms it.
 * It then builds a fresh ServerAddressDataHolder over the same application and resolves the stored
 * entry for the demo environment. The visitor records which branch resolve takes, so the assertion
 * checks both that a plain transport address came back and that it is the demo one.
 */
package com.fenvetro.dxmarket.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.PlatformAddress;
import com.fenvetro.dxmarket.client.net.address.ServerAddressDataHolder;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.ui.generic.event.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A server added through the add-server dialog is kept in the app's preferences and, read back by
 * a new ServerAddressDataHolder (as after a restart), resolves to the address that was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAddressDialogsTest {

    @Test
    public void addedServerIsReadBackByTheConnectingCode() {
        com.fenvetro.dxmobile.global.StartDriver.bindTransportService();
        // setup() takes the activity through create, start and resume, so it can host the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DXMarketApplication app = (DXMarketApplication) activity.getApplication();
        app.getCacheManagerField().debugMode().set(true);

        new ServerAddressDialogs(app, activity, new EventDispatcher()).showEditServerDialog();
        // the dialog's own button handler is set when it shows
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.server_name)).setText("Local");
        ((EditText) dialog.findViewById(R.id.server_live_address)).setText("127.0.0.1:64001");
        ((EditText) dialog.findViewById(R.id.server_demo_address)).setText("127.0.0.1:64000");
        // Clicking the positive button runs the handler that was installed during the idle above.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // A newly built holder stands in for the app after a restart. The entry is looked up under
        // the typed name with [fixed] appended.
        AddressConfig stored = new ServerAddressDataHolder(app).getAddress("Local[fixed]");
        // A one-element array is used because the anonymous visitor can only capture effectively
        // final locals.
        final String[] resolved = new String[1];
        stored.resolve("demo", new AddressConfig.AddressVisitor() {
            @Override
            public void visitTransport(SocketHttpAddress address, String encryption) {
                resolved[0] = address.getSocketAddress();
            }

            @Override
            public void visitPlatform(AddressConfig config, PlatformAddress platform, String encryption) {
                fail("a fixed address resolved to a balancer platform");
            }
        });
        // The demo port 64000, not the live 64001, shows that resolve picked the address for the
        // environment it was asked for.
        assertEquals("127.0.0.1:64000", resolved[0]);
    }
}
