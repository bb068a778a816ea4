/*
 * Checks every ThemeType against the attributes that shared screens read. For each theme the
 * resolver's style is wrapped around the application context, each colour attribute is resolved
 * through ThemeResources, and each menu icon attribute must lead to a drawable. The second test
 * compares normalTextColor between LIGHT and DARK, so the two themes must not share that colour.
 */
package com.fenvetro.dxmarket.client.ui.settings.theme;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalThemeAttributesTest {

    /** Colour attributes the shared widgets and notifications read through ThemeResources. */
    private static final int[] COLOR_ATTRS = {
            R.attr.normalTextColor, R.attr.normalHintTextColor, R.attr.tableTextColor,
            R.attr.sliderItemTextColor, R.attr.snackbar_text_color, R.attr.snackbar_background_color,
            R.attr.mini_chart_metrics_green, R.attr.errorTextColor, R.attr.positiveColor,
            R.attr.negativeColor, R.attr.neutralColor, R.attr.divider_color,
    };

    /** Icons of the side navigation's items. */
    private static final int[] MENU_ICON_ATTRS = {
            R.attr.global_menu_news_icon, R.attr.global_menu_markets_icon, R.attr.global_menu_depth_icon,
            R.attr.global_menu_orders_icon, R.attr.global_menu_portfolio_icon, R.attr.global_menu_alarms_icon,
            R.attr.global_menu_help_icon,
    };

    /**
     * ContextThemeWrapper applies the style that GlobalThemeStyleResolver picks for the type, so
     * attributes resolve as a themed screen would resolve them.
     */
    private static Context themed(ThemeType type) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                new GlobalThemeStyleResolver().resolveStyle(type));
    }

    @Test
    public void eachThemeGivesTheColoursAndIconsTheScreensRead() {
        // The loop covers ThemeType.values(), so any new theme must define every attribute in both
        // arrays.
        for (ThemeType type : ThemeType.values()) {
            Context context = themed(type);
            for (int attr : COLOR_ATTRS) {
                // Throws when the theme lacks the attribute or gives no colour.
                ThemeResources.getColorAttr(context, attr);
            }
            for (int attr : MENU_ICON_ATTRS) {
                // The attribute resolves to a resource id, and getDrawable must give a non-null
                // drawable for it.
                assertNotNull(ContextCompat.getDrawable(context, ThemeResources.getAttrResourceId(context, attr)));
            }
        }
    }

    @Test
    public void darkThemeDiffersFromLight() {
        // The resolved colour ints are compared, so two themes with the same colour value fail
        // this test.
        assertNotEquals(ThemeResources.getColorAttr(themed(ThemeType.LIGHT), R.attr.normalTextColor),
                ThemeResources.getColorAttr(themed(ThemeType.DARK), R.attr.normalTextColor));
    }
}
