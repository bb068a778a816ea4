/*
 * Runs the drawer's Transfers screens after the demo login, with open, openCash, pick and type
 * doing the user's taps and typing. A cash transfer goes through the city, bank and branch
 * searches, a confirm text and a success message before the history must show it. The same form
 * must refuse an empty or too large amount with an error popup and no dialog. The collateral test
 * checks the limit and the available amount after a withdrawal, and the history test narrows the
 * list with the from-date picker.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvetro.dxmarket.client.ui.account.info.AccountInfoFragment;
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.MoneyTransfersCashFragment;
import com.fenvetro.dxmarket.client.ui.moneytransfers.collateral.GlbMoneyTransfersCollateralFragment;
import com.fenvetro.dxmarket.client.ui.moneytransfers.history.MoneyTransfersHistoryFragment;
import com.fenvetro.dxmarket.client.ui.moneytransfers.search.MoneyTransferSearchFragment;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.dxmobile.global.StartDriver;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The drawer's Transfers screens against the stand-in: a cash transfer to a branch picked through
 * the city, bank and branch searches, shown in the history; the cash form's refusals; a collateral
 * withdrawal and its limit; the history's period filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1800dp")
public class MoneyTransfersScreensTest {
    private StartDriver device;

    @Before
    public void setUp() throws Exception {
        device = new StartDriver();
        assertTrue(device.logInAsDemo());
    }

    @After
    public void tearDown() throws Exception {
        device.close();
    }

    @Test
    public void cashTransferToAPickedBranchShowsInTheHistory() {
        openCash();
        // Each pick returns to the cash form showing the chosen value, so the next field is tapped
        // on the same form. The branch search is run with an empty query, and the branch must
        // still be listed.
        pick(R.id.money_transfers_city, "ist", "Istanbul");
        pick(R.id.money_transfers_bank, "north", "North Bank");
        pick(R.id.money_transfers_bank_branch, "", "Levent branch");
        type(R.id.money_transfers_amount, "1500");
        type(R.id.money_transfers_recipient, "Ali Veli");
        type(R.id.money_transfers_bank_account, "11223344");

        // Send only shows a confirm text with the amount and the account; Confirm then sends the
        // transfer.
        device.tap("Send");
        assertTrue(device.shownTexts(), device.shownTexts().contains("Send 1500 to 11223344?"));
        device.tap("Confirm");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("The transfer was sent") != null));
        device.tap("OK");
        // The history row joins the recipient, the branch and the account number, so its text
        // shows that every form field reached the transfer.
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownFragments().contains(MoneyTransfersHistoryFragment.class)
            && device.shownText("To Ali Veli, Levent branch 11223344") != null));
    }

    @Test
    public void cashFormRefusesAnEmptyAmountAndOneAboveTheCash() {
        openCash();
        device.tap("Send");
        // Send with no amount is refused, and the error appears in a popup.
        assertEquals("This field is required", popupText());
        type(R.id.money_transfers_amount, "250000");
        device.tap("Send");
        // 250000 is above what the form shows as sendable, so this second refusal is for the
        // amount, and no confirm dialog opens.
        assertEquals("The amount is more than you can send", popupText());
        assertNull(device.dialog());
    }

    @Test
    public void collateralWithdrawalWithinTheLimitIsSent() {
        open(R.string.menu_collateral, GlbMoneyTransfersCollateralFragment.class);
        TextView available = device.activity().findViewById(R.id.money_transfers_collateral_available_amount);
        // The available amount must read 25000 before typing, so 30000 is over the limit and 4000
        // is under it.
        assertTrue(device.waitFor(() -> "25000".equals(available.getText().toString()) && device.shownText("Send") != null));
        type(R.id.money_transfers_collateral_amount, "30000");
        device.tap("Send");
        assertEquals("The amount must not exceed 25000", popupText());
        assertNull(device.dialog());

        type(R.id.money_transfers_collateral_amount, "4000");
        device.tap("Send");
        assertTrue(device.shownTexts(), device.shownTexts().contains("Withdraw 4000 from collateral?"));
        device.tap("Confirm");
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("The transfer was sent") != null));
        device.tap("OK");
        // After OK the app moves to the account info screen. Reopening collateral reads the amount
        // again, which must now be 25000 minus 4000, that is 21000.
        assertTrue(device.waitFor(() -> device.shownFragments().contains(AccountInfoFragment.class)));
        open(R.string.menu_collateral, GlbMoneyTransfersCollateralFragment.class);
        TextView after = device.activity().findViewById(R.id.money_transfers_collateral_available_amount);
        assertTrue(after.getText().toString(), device.waitFor(() -> "21000".equals(after.getText().toString())));
    }

    @Test
    public void historyFromDateLeavesOutEarlierTransfersOrAll() {
        open(R.string.ab_money_transfers_history, MoneyTransfersHistoryFragment.class);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("To Ayse Demir, TR330006100519786457841326") != null
            && device.shownText("To Mehmet Kaya, Harbor Bank Besiktas branch 87654321") != null));

        // -2 moves the from-date two days back, which drops the older of the two listed transfers.
        // 1 moves it to tomorrow, which leaves none.
        pickFromDate(-2);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("To Ayse Demir, TR330006100519786457841326") == null
            && device.shownText("To Mehmet Kaya, Harbor Bank Besiktas branch 87654321") != null));
        pickFromDate(1);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText("No transfers in this period") != null));
    }

    /** Picks the day (days from today) in the history's from-date picker and taps its OK. */
    private void pickFromDate(int days) {
        device.tap(device.activity().findViewById(R.id.from_date));
        // The picker is found among the activity's support fragments as the visible
        // DatePickerDialog; if several match, the last one wins.
        DatePickerDialog picker = null;
        for (Fragment fragment : ((FragmentActivity) device.activity()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DatePickerDialog && fragment.isVisible()) {
                picker = (DatePickerDialog) fragment;
            }
        }
        // Calendar.add rolls over month and year ends, so two days before the 1st of March gives
        // the 27th or 28th of February.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // onDayOfMonthSelected sets the day as a tap on it would, but the choice only takes effect
        // through the dialog's OK button below.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        device.tap(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
    }

    private void openCash() {
        open(R.string.menu_cash, MoneyTransfersCashFragment.class);
        // The form counts as ready once the sendable amount has some text and Send is shown.
        TextView cash = device.activity().findViewById(R.id.money_transfers_you_can_send_value);
        assertTrue(device.waitFor(() -> cash.getText().length() > 0 && device.shownText("Send") != null));
    }

    /** Opens the drawer's Transfers group and taps the item, as the user does. */
    private void open(int item, Class<?> screen) {
        // Unlike the drawer test's open, the group here is always Transfers, and it is tapped only
        // when the item is not yet visible.
        String name = device.activity().getString(item);
        device.drawer().openDrawer(Gravity.START, false);
        device.idle();
        if (device.shownText(name) == null) {
            device.tap(device.activity().getString(R.string.menu_transfers));
        }
        device.tap(name);
        assertTrue(name + " opened " + device.shownFragments(), device.waitFor(() -> device.shownFragments().contains(screen)));
    }

    /** Taps the form's field, searches and taps the result, back on the cash form. */
    private void pick(int field, String query, String result) {
        // The field opens a search screen. The query is typed there and the result tapped, which
        // must bring the cash form back showing that result.
        device.tap(device.activity().findViewById(field));
        assertTrue(device.waitFor(() -> device.shownFragments().contains(MoneyTransferSearchFragment.class)));
        type(R.id.searchInput, query);
        assertTrue(device.shownTexts(), device.waitFor(() -> device.shownText(result) != null));
        device.tap(result);
        assertTrue(device.waitFor(() -> device.shownFragments().contains(MoneyTransfersCashFragment.class)
            && device.shownText(result) != null));
    }

    private void type(int id, String text) {
        ((TextView) device.activity().findViewById(id)).setText(text);
        // Each text change is followed by idle before the next step reads the screen.
        device.idle();
    }

    /** The text of the form's error popup shown last (on the focused field). */
    private static String popupText() {
        // Robolectric's shadow application keeps the popup window shown last. The assert makes
        // sure it exists and is still showing before its error text is read by id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return ((TextView) popup.getContentView().findViewById(R.id.error_popup_text)).getText().toString();
    }
}
