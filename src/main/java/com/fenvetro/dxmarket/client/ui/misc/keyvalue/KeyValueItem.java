/*
 * Base node of a declarative view tree: each item carries a ViewKey for lookup and a
 * ViewProperties bag, builds its own Android view in createView, and copies the bag onto that view
 * in applyProperties. Subclasses assign view, then call setProperties, and extend applyProperties
 * for their own keys. A key with no value leaves the matching view attribute untouched.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvetro.dxmarket.client.util.TypeKey;

public abstract class KeyValueItem {

    public static final TypeKey<Visibility> VISIBILITY_KEY = new TypeKey<Visibility>(Visibility.class);
    public static final TypeKey<View.OnClickListener> CLICK_LISTENER_KEY = new TypeKey<View.OnClickListener>(View.OnClickListener.class);
    public static final TypeKey<Float> WEIGHT_KEY = new TypeKey<Float>(Float.class);
    public static final TypeKey<Float> ALPHA_KEY = new TypeKey<Float>(Float.class);

    protected View view;
    protected ViewProperties properties;
    protected final ViewKey key;

    protected KeyValueItem(ViewKey key, ViewProperties properties) {
        this.key = key;
        this.properties = properties;
    }

    public abstract View createView(Context context);

    /**
     * The view must already exist whenever the bag holds any of these keys; with EMPTY nothing
     * here touches the view.
     */
    protected void applyProperties() {
        Visibility visibility = properties.get(VISIBILITY_KEY);
        if (visibility != null) {
            view.setVisibility(visibility.getValue());
        }
        View.OnClickListener clickListener = properties.get(CLICK_LISTENER_KEY);
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        Float alpha = properties.get(ALPHA_KEY);
        if (alpha != null) {
            view.setAlpha(alpha);
        }
        Float weight = properties.get(WEIGHT_KEY);
        // A NaN weight is ignored, and the weight is applied only when this item's own view is a
        // LinearLayout, whose existing params must then be LinearLayout.LayoutParams for the cast
        // to succeed.
        if (weight != null && !Float.isNaN(weight)) {
            if (view instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                lp.weight = weight;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Replaces the bag and reapplies it at once; attributes set by the old bag stay on the view
     * unless the new bag overrides them.
     */
    public void setProperties(ViewProperties properties) {
        this.properties = properties;
        applyProperties();
    }

    public ViewKey getKey() {
        return key;
    }
}
