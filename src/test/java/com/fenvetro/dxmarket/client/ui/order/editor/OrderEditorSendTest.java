package com.fenvetro.dxmarket.client.ui.order.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Orders entered in the editor that the drawer's Buy/Sell opens, confirmed and sent to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class OrderEditorSendTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        device.logInAsDemo();
        device.openFromDrawer("Buy/Sell");
        device.waitFor(() -> device.shownTexts().contains("Bid 118,4 / Ask 118,5"));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    private void typeSize(String text) {
        ((EditText) device.activity().findViewById(R.id.editText)).setText(text);
        device.idle();
    }

    /** Sends the order: the confirmation shows it, Confirm issues it and the app opens the orders. */
    private String send() {
        android.view.View button = device.activity().findViewById(R.id.order_editor_send_btn);
        // the button is enabled once the server has validated the entered order
        assertTrue(device.waitFor(button::isEnabled));
        device.tap(button);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.dialog() != null));
        String confirmation = device.shownTexts();
        device.tap("Confirm");
        assertTrue(device.shownTexts(), device.waitFor(() -> !device.shownFragments().contains(OrderEditorFragment.class)));
        return confirmation;
    }

    @Test
    public void aMarketOrderIsConfirmedAndIssued() {
        typeSize("10");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Confirm buy order | TCELL:TR | Side | BUY | Order type | MARKET"));
        // the issued order's status: the app opens the orders screen on its working orders
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Working | Filled")));
    }

    @Test
    public void aLimitOrderChosenOnTheTypeSliderWorksUntilCancelledFromTheOrdersList() {
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        device.waitFor(() -> device.shownTexts().contains("| 118,50 |"));
        typeSize("10");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Order type | LIMIT") && confirmation.contains("Price | 118,50"));

        // the stock orders (the app opens on the derivatives), the working order's row, Cancel order
        device.waitFor(() -> device.shownTexts().contains("Working | Filled"));
        device.tap(">");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| TCELL |")
            && device.shownTexts().contains("| 1 | Working |")));
        device.tap("TCELL");
        device.tap("Cancel order");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Confirm order | TCELL:TR")));
        device.tap("Confirm");
        // the cancelled order leaves the working orders
        assertTrue(device.shownTexts(), device.waitFor(() -> !device.shownTexts().contains("| TCELL |")));
    }

    @Test
    public void anOffStepSizeIsRewrittenByTheFieldInsteadOfLooping() {
        typeSize("0,001");
        EditText size = device.activity().findViewById(R.id.editText);
        assertTrue(size.getText().toString(), !"0,001".equals(size.getText().toString()));
        assertEquals(true, device.shownFragments().contains(OrderEditorFragment.class));
    }
}
