/*
 * Matches indicator items that report themselves visible; any other object type fails the cast.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.dxmarket.client.util.Matcher;

public class VisibilityFilter implements Matcher {
    @Override
    public boolean matches(Object obj) {
        return ((IndicatorItem) obj).isVisible();
    }
}
