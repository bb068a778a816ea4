/*
 * Resolves theme attributes of the given Context into color values or resource ids. Each method
 * follows references while resolving and throws a RuntimeException naming the attribute when the
 * value cannot be used.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ThemeResources {

    /**
     * Returns the data only when the resolved type lies in the color-int range; any other type,
     * including an attribute that did not resolve, throws.
     */
    public static int getColorAttr(Context ctx, int attrId) {
        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(attrId, typedValue, true);
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        throw new RuntimeException("Seems like attrId is not color: " + ctx.getResources().getResourceName(attrId));
    }

    /**
     * Throws if the attribute is not defined in the theme. The color is loaded through the
     * resolved resource id, or taken directly when the theme defines a color literal.
     */
    public static int resolveColor(Context ctx, int attrId) {
        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(attrId, typedValue, true);
        if (!ctx.getTheme().resolveAttribute(attrId, typedValue, true)) {
            throw new RuntimeException("Resource not found " + ctx.getResources().getResourceName(attrId));
        }
        // A color literal in the theme has no resource id and is returned as is. A color resource
        // reference has an id and is loaded through ContextCompat.getColor.
        if (typedValue.resourceId == 0 && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        return ContextCompat.getColor(ctx, typedValue.resourceId);
    }

    /**
     * Returns the id of the resource the attribute ends at, which is 0 when the theme gives an
     * inline value rather than a resource reference.
     */
    public static int getAttrResourceId(Context ctx, int styleId) {
        TypedValue typedValue = new TypedValue();
        if (!ctx.getTheme().resolveAttribute(styleId, typedValue, true)) {
            throw new RuntimeException("Resource not found " + ctx.getResources().getResourceName(styleId));
        }
        return  typedValue.resourceId;
    }

    public static int getThemeAttrId(Context ctx, int styleId) {
        TypedValue typedValue = new TypedValue();
        if (!ctx.getTheme().resolveAttribute(styleId, typedValue, true)) {
            throw new RuntimeException("Resource not found " + ctx.getResources().getResourceName(styleId));
        }
        return typedValue.resourceId;
    }

}
