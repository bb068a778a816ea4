/*
 * Maps the group's orientation choice to the LinearLayout constant passed to setOrientation; each
 * constant supplies its own value.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import android.widget.LinearLayout;

public enum Orientation {

    HORIZONTAL {
        int getOrientation() {
            return LinearLayout.HORIZONTAL;
        }
    }, VERTICAL {
        int getOrientation() {
            return LinearLayout.VERTICAL;
        }
    };

    abstract int getOrientation();

}
