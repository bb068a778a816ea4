/*
 * A label/value pair inflated from a given layout, which must contain TextViews with the ids label
 * and value. createView inflates the layout, finds both views, gives subclasses onBindViews, then
 * applies the shared keys plus text and color for each side.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.util.TypeKey;
import com.fenvetro.dxmarket.resources.R;

public class TextItem extends KeyValueItem {

    /**
     * Text and color are set separately for each side through four distinct key objects.
     */
    public static final TypeKey<CharSequence> VALUE_TEXT_KEY = new TypeKey<CharSequence>(CharSequence.class);
    public static final TypeKey<CharSequence> LABEL_TEXT_KEY = new TypeKey<CharSequence>(CharSequence.class);
    public static final TypeKey<Integer> VALUE_COLOR_KEY = new TypeKey<Integer>(Integer.class);
    public static final TypeKey<Integer> LABEL_COLOR_KEY = new TypeKey<Integer>(Integer.class);

    private final int layoutId;

    protected TextView labelView;
    protected TextView valueView;

    public TextItem(ViewKey key, int layoutId) {
        this(key, layoutId, ViewProperties.EMPTY);
    }

    public TextItem(ViewKey key, int layoutId, ViewProperties properties) {
        super(key, properties);
        this.layoutId = layoutId;
    }

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        labelView = (TextView) view.findViewById(R.id.label);
        valueView = (TextView) view.findViewById(R.id.value);
        // Runs before the properties are applied, so any text or color a subclass sets here is
        // overwritten by values present in the bag.
        onBindViews();
        setProperties(properties);
        return view;
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        CharSequence valueText = properties.get(VALUE_TEXT_KEY);
        if (valueText != null) {
            valueView.setText(valueText);
        }

        Integer valueColor = properties.get(VALUE_COLOR_KEY);
        if (valueColor != null) {
            valueView.setTextColor(valueColor);
        }

        CharSequence labelText = properties.get(LABEL_TEXT_KEY);
        if (labelText != null) {
            labelView.setText(labelText);
        }

        Integer labelColor = properties.get(LABEL_COLOR_KEY);
        if (labelColor != null) {
            labelView.setTextColor(labelColor);
        }
    }

    /**
     * Empty by default; subclasses override it to grab extra child views from view.
     */
    protected void onBindViews() {

    }

    @Override
    public ViewKey getKey() {
        return key;
    }

}
