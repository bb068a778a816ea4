/*
 * A container item that inflates a LinearLayout, sets its divider flags and orientation, builds
 * each child item's view in list order and adds it, then applies its own properties. ViewTree
 * walks getChildren to reach nested items. The of() factories give a vertical group from the
 * default layout with no properties.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvetro.dxmarket.resources.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinearGroup extends KeyValueItem {

    protected final List<KeyValueItem> children;
    protected final int layoutId;
    protected final Orientation orientation;
    protected final DividerMode dividers;

    @SuppressWarnings("unchecked")
    public LinearGroup(ViewKey key, int layoutId, Orientation orientation, DividerMode dividers, ViewProperties properties, List<? extends KeyValueItem> children) {
        super(key, properties);
        this.layoutId = layoutId;
        this.orientation = orientation;
        this.dividers = dividers;
        // Views the wildcard list as List<KeyValueItem> without copying it; outside the class the
        // list is exposed only read-only through getChildren.
        this.children = (List<KeyValueItem>) children;
    }

    public LinearGroup(ViewKey key, int layoutId, Orientation orientation, DividerMode dividers, ViewProperties properties, KeyValueItem... children) {
        // Arrays.asList wraps the varargs array as a fixed-size list.
        this(key, layoutId, orientation, dividers, properties, Arrays.asList(children));
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout;

        // The cast sits inside the try, so a layout whose root is not a LinearLayout also ends in
        // the wrapping RuntimeException that names the resource.
        try {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
        } catch (Exception e) {
            throw new RuntimeException("Failed to inflate:  " + context.getResources().getResourceName(layoutId), e);
        }
        layout.setShowDividers(dividers.getFlags());
        layout.setOrientation(orientation.getOrientation());

        for (KeyValueItem item : children) {
            View itemView = item.createView(context);
            addChild(layout, itemView);
        }

        view = layout;
        // view must be assigned before setProperties, because applyProperties reads it.
        setProperties(properties);
        return view;
    }

    /**
     * Hook that lets subclasses change how each child is attached; it is called once per child,
     * after that child's view is built.
     */
    protected void addChild(LinearLayout layout, View view) {
        layout.addView(view);
    }

    public List<KeyValueItem> getChildren() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public ViewKey getKey() {
        return key;
    }

    public static LinearGroup of(ViewKey key, DividerMode dividers, List<KeyValueItem> children) {
        return new LinearGroup(key, R.layout.key_value_group, Orientation.VERTICAL, dividers, ViewProperties.EMPTY, children);
    }

    public static LinearGroup of(ViewKey key, DividerMode dividers, KeyValueItem... children) {
        return new LinearGroup(key, R.layout.key_value_group, Orientation.VERTICAL, dividers, ViewProperties.EMPTY, children);
    }

}
