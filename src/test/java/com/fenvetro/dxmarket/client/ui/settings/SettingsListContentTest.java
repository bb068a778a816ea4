/*
 * Builds a SettingsListContent with two settings, shows it in a bare FrameLayout and subscribes a
 * listener to its event bus. A click on one row must produce exactly one SettingSelectedEvent,
 * which the visitor collects. findText walks the built view tree to find rows by their text.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The settings list shows one row per given setting, and a tap on a row tells the screen's
 * listeners which setting was chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsListContentTest {

    /**
     * Settings in the order their events arrived; the final check expects exactly one.
     */
    private final List<SettingItem> chosen = new ArrayList<SettingItem>();
    /** The bus holds its listeners weakly; the test keeps this one. */
    private final EventListener listener = new EventListener() {
        @Override
        public boolean onEvent(Event event) {
            // The visitor overrides only SettingSelectedEvent, so other events fall through to
            // DefaultEventVisitor. Returning true reports the event as handled.
            return event.visitIssueDetails(new DefaultEventVisitor() {
                @Override
                public boolean visit(SettingSelectedEvent event) {
                    chosen.add(event.getSetting());
                    return true;
                }
            });
        }
    };

    @Test
    public void tappedRowSendsItsSetting() {
        // Only LANGUAGE and THEME are given, so a Push notifications row must not be built.
        SettingsListContent content = new SettingsListContent(RuntimeEnvironment.getApplication(),
                Arrays.asList(SettingItem.LANGUAGE, SettingItem.THEME));
        // The listener is added before show, so no event fired during the click can be missed.
        content.getEventBus().addListener(listener);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        content.show(parent);

        assertNotNull(findText(parent, "Language"));
        assertNull(findText(parent, "Push notifications"));
        // The click goes to the text's parent, the row view, which the test expects to carry the
        // click handling.
        TextView theme = findText(parent, "Theme");
        ((View) theme.getParent()).performClick();

        // The list must hold THEME only: one event, for the tapped row, and none for Language.
        assertEquals(Arrays.asList(SettingItem.THEME), chosen);
    }

    /**
     * Searches depth first, the view itself before its children in child order, and returns the
     * first TextView whose text equals the given one. contentEquals compares any CharSequence,
     * including styled text. Returns null when nothing matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
