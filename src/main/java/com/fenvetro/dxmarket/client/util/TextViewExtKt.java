package com.fenvetro.dxmarket.client.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

public final class TextViewExtKt {

    /**
     * Sets {@link TextView} text color from a theme attribute.
     *
     * <p>Warning: {@code colorAttrRes} must resolve to a color, otherwise a {@link RuntimeException} is thrown.
     */
    public static final void setTextColorAttribute(TextView $this$textColorAttribute, int colorAttrRes) {
        TypedValue typedValue = new TypedValue();
        boolean resolveRefs = true;
        Context context = $this$textColorAttribute.getContext();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs set to true, references are followed to their final value. An unknown
        // attribute leaves the type as TYPE_NULL and reaches the exception below.
        theme.resolveAttribute(colorAttrRes, typedValue, resolveRefs);
        // Only plain int color types pass. A reference that does not resolve to a color int, such
        // as a color state list, throws.
        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            $this$textColorAttribute.setTextColor(typedValue.data);
        } else {
            throw new RuntimeException("Seems like attrId is not color: " + $this$textColorAttribute.getContext().getResources().getResourceName(colorAttrRes));
        }
    }
}
