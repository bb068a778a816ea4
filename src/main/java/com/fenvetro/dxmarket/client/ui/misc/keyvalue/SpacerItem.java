/*
 * An empty View used as a gap inside a group, sized from the SPACING_KEY value given in dp. The
 * spacing sets the width for HORIZONTAL and the height otherwise, and the other side is 1 pixel.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.util.TypeKey;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class SpacerItem extends KeyValueItem {

    public static final TypeKey<Integer> SPACING_KEY = new TypeKey<Integer>(Integer.class);

    private final Orientation orientation;
    /**
     * Kept from createView because applyProperties needs it for the dp-to-pixel conversion.
     */
    private Context context;

    public SpacerItem(ViewKey key, Orientation orientation, ViewProperties properties) {
        super(key, properties);
        this.orientation = orientation;
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        view = new View(context);
        setProperties(properties);
        return view;
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        Integer spacing = properties.get(SPACING_KEY);
        // Before createView there is no view, so the spacing is skipped until the next apply.
        if (spacing != null && view != null) {
            int pSpacing = ViewUtils.dpToPxNonZero(context, spacing);
            int width = pSpacing, height = 1;
            if (orientation != Orientation.HORIZONTAL) {
                width = 1;
                height = pSpacing;
            }

            ViewGroup.LayoutParams lp = view.getLayoutParams();

            if (lp == null) {
                lp = new ViewGroup.LayoutParams(width, height);
            } else {
                // Existing params are edited in place and then set again, so layout picks up the
                // new size.
                lp.width = width;
                lp.height = height;
            }

            view.setLayoutParams(lp);
        }
    }
}
