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
        return send(true);
    }

    private String send(boolean issued) {
        return send(device.activity().findViewById(R.id.order_editor_send_btn), issued);
    }

    private String send(android.view.View button, boolean issued) {
        // the button is enabled once the server has validated the entered order
        assertTrue(device.waitFor(button::isEnabled));
        device.tap(button);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.dialog() != null));
        String confirmation = device.shownTexts();
        device.tap("Confirm");
        assertTrue(device.shownTexts(), !issued || device.waitFor(() -> !device.shownFragments().contains(OrderEditorFragment.class)));
        return confirmation;
    }

    @Test
    public void aMarketOrderIsConfirmedAndIssued() {
        typeSize("10");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Confirm buy order | TCELL:TR | Side | BUY | Order type | MARKET | Quantity | 10 |"));
        // the issued order's status: the app opens the orders screen on the stock orders (TCELL's kind), working ones first
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Orders of Stocks | Working | Filled")));
    }

    @Test
    public void aSellOrderChosenWithTheSideSwitchIsConfirmedAsASell() {
        device.tap("SELL");
        typeSize("5");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Confirm sell order | TCELL:TR | Side | SELL | Order type | MARKET | Quantity | 5 |"));
    }

    /** The size goes out with the order: the stand-in refuses an order without one, and the editor shows why. */
    @Test
    public void anOrderWithoutASizeIsRefusedWithTheServersMessage() {
        String confirmation = send(false);
        assertTrue(confirmation, confirmation.contains("Quantity | 0 |"));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("The quantity must be above zero")));
        assertTrue(device.shownFragments().contains(OrderEditorFragment.class));
    }

    @Test
    public void aStopOrderIsConfirmedAndWorks() {
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        device.waitFor(() -> device.shownTexts().contains("| 118,50 |"));
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| Size | - | 0,00 | + |")));
        typeSize("3");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Order type | STOP | Quantity | 3 | Price | 118,50 |"));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| Working |")
            && device.shownTexts().contains("| TCELL")));
    }

    /** XAUUSD's stops trail (the stand-in's data): the stop price is taken from the offset, the ask and a hundred steps. */
    @Test
    public void aTrailingStopTakesItsPriceFromTheOffsetAndWorks() {
        device.openFromDrawer("Markets");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Gainers") != null));
        device.tap("Gainers");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("XAUUSD") != null));
        device.tap("XAUUSD");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| 2331,85 |")));
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        device.waitFor(() -> device.shownTexts().contains("| 2331,85 |"));
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| 2332,85 |")));
        typeSize("2");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Order type | STOP | Quantity | 2 | Price | 2.332,85 | Total | 4.665,70"));
        // it works at that price
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| Working |")
            && device.shownTexts().contains("| XAUUSD") && device.shownTexts().contains("| 2.332,85 |")));
    }

    @Test
    public void aLimitOrderChosenOnTheTypeSliderWorksUntilCancelledFromTheOrdersList() {
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        device.waitFor(() -> device.shownTexts().contains("| 118,50 |"));
        typeSize("10");
        String confirmation = send();
        assertTrue(confirmation, confirmation.contains("Order type | LIMIT | Quantity | 10 | Price | 118,50 | Total | 1.185,00"));

        // the stock orders, the working order's row with its size and cost, Cancel order
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| TCELL")
            && device.shownTexts().contains("| Working |")));
        assertTrue(device.shownTexts(), device.shownTexts().contains("| 10 |") && device.shownTexts().contains("| 1.185"));
        device.tap("TCELL");
        device.tap("Cancel order");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("Confirm order | TCELL:TR")));
        device.tap("Confirm");
        // the cancelled order leaves the working orders
        assertTrue(device.shownTexts(), device.waitFor(() -> !device.shownTexts().contains("| TCELL |")));
    }

    /** The time in force is chosen on the editor's expiration slider, and the working order keeps it. */
    @Test
    public void aLimitOrderKeepsTheTimeInForceChosenOnTheExpirationSlider() {
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        device.waitFor(() -> device.shownTexts().contains("| 118,50 |"));
        assertTrue(device.shownTexts(), device.shownText("Day") != null && device.shownText("Good till cancel") != null);
        device.tap(device.activity().findViewById(R.id.order_editor_time_in_force_expiration_slider_right));
        typeSize("4");
        send();
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| TCELL | 4 |")
            && device.shownTexts().contains("| Good till cancel |")));
    }

    /** Modify from the working order's row opens the editor with its type, side, size and price; a new price reaches the list. */
    @Test
    public void aWorkingOrderModifiedFromItsRowKeepsItsValuesAndTakesTheNewPrice() {
        device.tap(device.activity().findViewById(R.id.order_editor_order_type_slider_right));
        device.waitFor(() -> device.shownTexts().contains("| 118,50 |"));
        typeSize("7");
        send();
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("TCELL") != null));
        device.tap("TCELL");
        device.tap("Modify");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| BUY | Size | - | 7 | + |")
            && device.shownTexts().contains("| Price | - | 118,50 | + |")));
        ((EditText) device.activity().findViewById(R.id.price_value)).setText("117,5");
        device.idle();
        String confirmation = send(device.activity().findViewById(R.id.actionButton), true);
        assertTrue(confirmation, confirmation.contains("Order type | LIMIT | Quantity | 7 | Price | 117,50 | Total | 822,50"));
        // the order works at the new price, with its size and cost
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("| 117,50 |")
            && device.shownTexts().contains("| 822,50 |") && device.shownTexts().contains("| 7 |")));
    }

    @Test
    public void anOffStepSizeIsRewrittenByTheFieldInsteadOfLooping() {
        typeSize("0,001");
        EditText size = device.activity().findViewById(R.id.editText);
        assertTrue(size.getText().toString(), !"0,001".equals(size.getText().toString()));
        assertEquals(true, device.shownFragments().contains(OrderEditorFragment.class));
    }
}
