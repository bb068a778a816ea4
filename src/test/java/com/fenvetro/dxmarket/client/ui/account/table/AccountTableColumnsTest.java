/*
 * Drives the portfolio's column setup through StartDriver. Each test logs in as the demo user,
 * opens the portfolio, fires toolbar menu item 521 and waits for "Table columns". The tests then
 * delete or drag columns, go back, and call showStocksAgain so the table redraws before its text
 * is checked. Views are found by walking the decor view tree: deleteButtons gathers the visible
 * delete buttons and toolbar finds the first Toolbar.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.fenvetro.dxmobile.global.ShadowXml;
import com.fenvetro.dxmobile.global.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The portfolio's settings item opens the setup of its table's columns (AccountTableFragment): a
 * column taken off there is gone from the portfolio's table; the last three columns stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class, qualifiers = "w411dp-h1800dp")
public class AccountTableColumnsTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
        openPortfolio();
        // the portfolio's settings item in the toolbar
        assertTrue(toolbar(device.activity().getWindow().getDecorView()).getMenu().performIdentifierAction(521, 0));
        device.idle();
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("Table columns") != null));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void columnTakenOffIsGoneFromThePortfolioTable() {
        assertTrue(device.shownTexts(), device.shownTexts().contains("| Avg cost | Delete | P/L |"));
        // the delete buttons of the columns after Symbol: Avg cost's
        device.tap(deleteButtons().get(1));
        // Back returns to the portfolio, but its table takes the new columns only on a later draw,
        // hence showStocksAgain.
        device.activity().onBackPressed();
        device.idle();
        showStocksAgain();

        String texts = device.shownTexts();
        // With Avg cost gone, the stock header reads Symbol, Size, P/L, and AAPL's row loses its
        // 185: 50, then 247,5.
        assertTrue(texts, texts.contains("| Symbol | Size | P/L |"));
        assertTrue(texts, texts.contains("| AAPL | 50 | 247,5 |"));
    }

    @Test
    public void columnDraggedByItsHandleTakesItsPlaceInThePortfolioTable() {
        // Drags the Ask label onto Size's; the setup list then shows Ask ahead of Size, each with
        // its delete button.
        device.drag(device.shownText("Ask"), device.shownText("Size"));
        assertTrue(device.shownTexts(), device.shownTexts().contains("| Symbol | Delete | Ask | Delete | Size |"));
        device.activity().onBackPressed();
        device.idle();
        showStocksAgain();

        assertTrue(device.shownTexts(), device.shownTexts().contains("| Symbol | Ask | Size |"));
    }

    @Test
    public void theLastThreeColumnsCannotBeTakenOff() {
        java.util.List<View> buttons = deleteButtons();
        // Taps every delete button, last first; the test expects the setup to stop with three
        // columns left and show its notice.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            device.tap(buttons.get(i));
        }

        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownTexts().contains("At least 3 columns must be shown")));
        device.activity().onBackPressed();
        device.idle();
        showStocksAgain();
        // The three columns left are the first three, Symbol, Size and Avg cost, and P/L no longer
        // shows.
        assertTrue(device.shownTexts(), device.shownTexts().contains("| Symbol | Size | Avg cost | AAPL |"));
        assertFalse(device.shownTexts(), device.shownTexts().contains("| P/L |"));
    }

    private void openPortfolio() {
        device.openFromDrawer("Portfolio");
        // the drawer's closing, which the host doesn't animate
        device.drawer().closeDrawer(Gravity.START, false);
        assertTrue(device.waitFor(() -> device.shownText("AAPL") != null));
    }

    /**
     * The setup keeps the columns as its view goes, after the portfolio came back and drew its
     * table: the table takes them when it is drawn again (the next quotes, or another page).
     */
    private void showStocksAgain() {
        assertTrue(device.waitFor(() -> device.shownText("AAPL") != null));
        // Moving to the next page and back forces a redraw with the setup's columns; each wait
        // makes sure the page changed before the next tap.
        device.tap(">");
        assertTrue(device.waitFor(() -> device.shownText("XAUUSD") != null));
        device.tap("<");
        assertTrue(device.waitFor(() -> device.shownText("AAPL") != null));
    }

    private java.util.List<View> deleteButtons() {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(device.activity().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, java.util.List<View> found) {
        // Keeps only shown delete buttons, so hidden ones elsewhere in the tree don't shift the
        // indexes the tests use; the walk is depth-first, in child order.
        if (view.getId() == com.fenvetro.dxmobile.global.R.id.delete_button && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static Toolbar toolbar(View view) {
        // Depth-first, it returns the first Toolbar found, or null; setUp calls getMenu on the
        // result directly, so a screen without a Toolbar fails with an exception.
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
